package app.analytics;

import android.content.Context;

import com.umeng.sdk.UmengUtils;

/**
 * Static Umeng side of event tracking, over UmengUtils.onEvent: each call sends one event with a
 * single key/value attribute. Screens call it under several names that all do the same.
 */
public class ActionTracker {

    public static void track(Context context, String eventId, String key, Object value) {
        UmengUtils.onEvent(context, eventId, key, value);
    }

    public static void trackEvent(Context context, String eventId, String key, Object value) {
        track(context, eventId, key, value);
    }

    public static void onEvent(Context context, String eventId, String key, Object value) {
        track(context, eventId, key, value);
    }

    public static void logEvent(Context context, String eventId, String key, Object value) {
        track(context, eventId, key, value);
    }

    public static void logAction(Context context, String eventId, String key, Object value) {
        track(context, eventId, key, value);
    }

    public static void trackAction(Context context, String eventId, String key, Object value) {
        track(context, eventId, key, value);
    }
}
