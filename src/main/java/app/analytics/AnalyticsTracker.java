package app.analytics;

import android.os.Bundle;

import com.anythink.sdk.FirebaseEventUtils;

/**
 * Static Firebase side of event tracking, over FirebaseEventUtils. Screens call it under several
 * names; each name logs the event the same way, with or without a parameter bundle. Events are
 * dropped until FirebaseEventUtils.init has run.
 */
public class AnalyticsTracker {

    public static final FirebaseEventUtils firebaseEvents = new FirebaseEventUtils();

    public static void logEvent(String event) {
        firebaseEvents.logEvent(event);
    }

    public static void logEvent(String event, Bundle params) {
        firebaseEvents.logParamsEvent(event, params);
    }

    public static void logEventWithBundle(String event, Bundle params) {
        logEvent(event, params);
    }

    public static void logEventWithParams(String event, Bundle params) {
        logEvent(event, params);
    }

    public static void logBundleEvent(String event, Bundle params) {
        logEvent(event, params);
    }

    public static void track(String event) {
        logEvent(event);
    }

    public static void trackEvent(String event) {
        logEvent(event);
    }

    public static void trackEvent(String event, Bundle params) {
        logEvent(event, params);
    }

    public static void trackEventWithParams(String event, Bundle params) {
        logEvent(event, params);
    }
}
