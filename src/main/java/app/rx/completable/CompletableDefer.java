/*
 * Builds the Completable only when someone subscribes. The supplier is called again for each
 * subscription, so every subscriber receives the source that the supplier returns at that moment.
 */
package app.rx.completable;

import io.reactivex.CompletableSource;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

/**
 * 使用目标的CompletableSource的factory来惰性订阅它。
 */
public final class CompletableDefer extends io.reactivex.Completable {

    public final Callable<? extends CompletableSource> supplier;

    public CompletableDefer(Callable<? extends CompletableSource> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void subscribeActual(io.reactivex.CompletableObserver callback) {
        CompletableSource c = null;
        try {
            c = io.reactivex.internal.functions.ObjectHelper.requireNonNull(supplier.call(), "The completableSupplier returned a null CompletableSource");
        } catch (Throwable ex) {
            // A fatal error such as VirtualMachineError is rethrown here. Any other failure,
            // including a null source, reaches the observer as onSubscribe followed by onError.
            io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
            EmptyDisposable.error(ex, callback);
            return;
        }
        // This call sits outside the try, so an exception thrown while subscribing cannot cause a
        // second onSubscribe and onError on an observer that the source may already have
        // signalled.
        c.subscribe(callback);
    }

}
