package app.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Scheduler;

/**
 * Executor that runs each command on the main thread's looper.
 */
public class MainThreadExecutor implements Executor {

    /**
     * Lazily created in getScheduler; shared by every caller afterwards.
     */
    public static MainThreadExecutor instance;

    public final Scheduler dispatcher = rx.schedulers.Schedulers.from(this);
    /**
     * Binds to the main thread's looper, so posted work always runs on the main thread,
     * whichever thread makes the first getScheduler call.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized Scheduler getScheduler() {
        if (instance == null) {
            instance = new MainThreadExecutor();
        }
        return instance.dispatcher;
    }

    @Override
    public void execute(Runnable command) {
        // Posts rather than runs inline, so a command always runs later, even when execute is
        // called on the looper's own thread.
        handler.post(command);
    }
}
