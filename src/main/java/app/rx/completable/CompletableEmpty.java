package app.rx.completable;

import h9.e_2;

/**
 * 订阅时立即完成
 */
public final class CompletableEmpty extends b9.b_2 {

    /** 共享实例 */
    public static final b9.b_2 EMPTY = new CompletableEmpty();

    @Override
    public void f(b9.c_2 c) {
        e_2.complete(c);
    }
}
