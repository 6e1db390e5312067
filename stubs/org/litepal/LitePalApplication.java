/*
 * Stand-in for LitePal's LitePalApplication (org.litepal.guolindev:core), which the registry does
 * not serve. It only keeps the application context that the stand-in database and the app use.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    /** Set when the application object is made; an app that does not extend this class sets it itself. */
    public static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication.sContext is not set");
        }
        return sContext;
    }
}
