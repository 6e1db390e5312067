/*
 * A Completable that, on every subscription, sends onSubscribe and then onError with the same
 * stored Throwable, without doing any work.
 */
package app.rx.completable;

import io.reactivex.internal.disposables.EmptyDisposable;

public final class CompletableError extends io.reactivex.Completable {

    public final Throwable error;

    public CompletableError(Throwable error) {
        this.error = error;
    }


    @Override
    public void subscribeActual(io.reactivex.CompletableObserver callback) {
        EmptyDisposable.error(error, callback);
    }
}
