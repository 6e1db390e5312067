package app.support;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches for screenshots while a screen is shown: each registered activity gets its own
 * MediaStoreObserver, removed again on unregister.
 */
public class ScreenCaptureHelper {

    private static final Map<Activity, MediaStoreObserver> observers = new HashMap<>();

    public static void register(Activity activity, Application application) {
        MediaStoreObserver observer = new MediaStoreObserver(application,
                path -> LogUtil.log("截图(" + activity.getClass().getSimpleName() + ")", path));
        observer.register();
        observers.put(activity, observer);
    }

    public static void unregister(Activity activity, Application application) {
        MediaStoreObserver observer = observers.remove(activity);
        if (observer != null) {
            observer.unregister();
        }
    }
}
