package app.rx.completable;

import h9.e_2;

public final class CompletableError extends b9.b_2 {

    public final Throwable error;

    public CompletableError(Throwable error) {
        this.error = error;
    }


    @Override
    public void f(b9.c_2 callback) {
        // Every subscriber receives this same Throwable object.
        e_2.error(error, callback);
    }
}
