package app.support;

import java.util.concurrent.TimeUnit;

/**
 * Runs work on the main thread (post, postDelayed, runDelayed) or in the background (execute,
 * schedule), over the shared ThreadPools.
 */
public class DelayUtils {

    public static void post(Runnable task) {
        ThreadPools.mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        ThreadPools.mainHandler.postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void execute(Runnable task) {
        ThreadPools.runInBackground(task);
    }

    public static void schedule(Runnable task, long delay, TimeUnit unit) {
        ThreadPools.scheduler.schedule(task, delay, unit);
    }
}
