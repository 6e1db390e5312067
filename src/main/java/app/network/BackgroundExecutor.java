package app.network;

import java.util.concurrent.Executor;

import app.support.ThreadPools;
import rx.Scheduler;

/**
 * Background counterpart of MainThreadExecutor: the scheduler that requests subscribe on. Each
 * command runs on the app's shared worker pool.
 */
public class BackgroundExecutor implements Executor {

    /**
     * Lazily created in getScheduler; shared by every caller afterwards.
     */
    public static BackgroundExecutor instance;

    public final Scheduler dispatcher = rx.schedulers.Schedulers.from(this);

    public static synchronized Scheduler getScheduler() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance.dispatcher;
    }

    @Override
    public void execute(Runnable command) {
        ThreadPools.workerPool.execute(command);
    }
}
