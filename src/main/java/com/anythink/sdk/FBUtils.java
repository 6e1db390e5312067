/*
 * Activates the Facebook app-events logger for the application and logs one fixed registration
 * event, rethrowing any failure unchecked.
 */
package com.anythink.sdk;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;

public class FBUtils {

    //新用户注册
    public void registrationAttribution(Application app) {
        try {
            AppEventsLogger.activateApp(app);
            AppEventsLogger.newLogger(app).logEvent("新用户注册");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
