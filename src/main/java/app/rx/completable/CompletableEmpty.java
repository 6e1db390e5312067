/*
 * A Completable that signals onSubscribe with a no-op disposable and then completes at once;
 * because it holds no state, one shared instance serves all callers.
 */
package app.rx.completable;

import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * 订阅时立即完成
 */
public final class CompletableEmpty extends io.reactivex.Completable {

    /** 共享实例 */
    public static final io.reactivex.Completable EMPTY = new CompletableEmpty();

    @Override
    public void subscribeActual(io.reactivex.CompletableObserver c) {
        EmptyDisposable.complete(c);
    }
}
