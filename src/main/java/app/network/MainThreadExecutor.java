package app.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Scheduler;

/**
 * Executor that runs each command on the looper of the thread that created it.
 */
public class MainThreadExecutor implements Executor {

    /**
     * Lazily created in getScheduler; shared by every caller afterwards.
     */
    public static MainThreadExecutor instance;

    public final Scheduler dispatcher = rx.schedulers.Schedulers.from(this);
    /**
     * Binds to the current thread's looper, so the first getScheduler call decides which thread
     * receives the posted work.
     */
    public final Handler handler = new Handler(Looper.myLooper());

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
