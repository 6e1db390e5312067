/*
 * Stand-in for LitePal's FindMultiExecutor (org.litepal.guolindev:core), which the registry does
 * not serve. listen() runs the query on a worker thread and hands the rows to the callback on the
 * main thread; a failed query is rethrown there.
 */
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;

public class FindMultiExecutor<T> {

    private final Callable<List<T>> query;

    public FindMultiExecutor(Callable<List<T>> query) {
        this.query = query;
    }

    public void listen(FindMultiCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                List<T> list = query.call();
                main.post(() -> callback.onFinish(list));
            } catch (Exception e) {
                main.post(() -> {
                    throw new RuntimeException("LitePal query failed", e);
                });
            }
        }, "litepal-find").start();
    }
}
