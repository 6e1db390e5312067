/*
 * Holds a process-wide FirebaseAnalytics handle that the static init sets and the two instance
 * logging methods share; those methods silently drop events until init has run.
 */
package com.anythink.sdk;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEventUtils {

    private static Application mApplication;
    private static FirebaseAnalytics mFirebaseAnalytics;

    //初始化
    public static void init(Application app) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(app);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(app);
        mApplication = app;
    }

    public void logEvent(String event) {
        // An empty Bundle is sent, so the event carries no parameters.
        Bundle bundle = new Bundle();
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(event, bundle);
        }
    }

    public void logParamsEvent(String event, Bundle bundle) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(event, bundle);
        }
    }
}
