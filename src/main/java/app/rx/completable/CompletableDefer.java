package app.rx.completable;

import b9.d_2;

import h9.e_2;

import java.util.concurrent.Callable;

/**
 * 使用目标的CompletableSource的factory来惰性订阅它。
 */
public final class CompletableDefer extends b9.b_2 {

    public final Callable<? extends d_2> supplier;

    public CompletableDefer(Callable<? extends d_2> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void f(b9.c_2 callback) {
        d_2 c = null;
        try {
            // The supplier runs on every subscription, so each subscriber gets its own source.
            c = i9.b_2.e(supplier.call(), "The completableSupplier returned a null CompletableSource");
        } catch (Throwable ex) {
            // Anything thrown here is passed to f9.b_2.b and reported to the callback, and nothing
            // is subscribed.
            f9.b_2.b(ex);
            e_2.error(ex, callback);
            return;
        }
        c.a(callback);
    }

}
