package app.support;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared executors, created when the class loads and never shut down.
 */
public class ThreadPools {
    /**
     * At most five tasks run at once; extra tasks wait in an unbounded queue.
     */
    public static ExecutorService workerPool = Executors.newFixedThreadPool(5);
    public static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    public static ScheduledExecutorService delayedPool = Executors.newScheduledThreadPool(3);
    /**
     * Runs posted work on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runInBackground(Runnable task) {
        workerPool.execute(task);
    }

}
