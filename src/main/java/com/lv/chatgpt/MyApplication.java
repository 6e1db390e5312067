package com.lv.chatgpt;

import android.content.Context;

import com.anythink.sdk.FBUtils;
import com.anythink.sdk.FirebaseEventUtils;
import com.anythink.sdk.TopOnApp;
import com.blankj.utilcode.util.Utils;
import com.facebook.FacebookSdk;
import com.umeng.sdk.UmengUtils;

import org.litepal.LitePalApplication;

import app.data.CacheManager;
import app.support.ActivityStayTracker;

/**
 * The application: keeps the instance that the app uses as its Context.
 */
public class MyApplication extends LitePalApplication {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // utilcode starts itself from its manifest's provider, which this build does not merge
        Utils.init(this);
        // Analytics (Firebase, Umeng) and the ad SDK start with the process.
        FirebaseEventUtils.init(this);
        UmengUtils.UmengInit(this);
        TopOnApp.getInstance().init(this);
        // Facebook starts itself from its manifest's provider with the manifest's app id, which this
        // build does not merge either; the id is a placeholder like the other SDK keys.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(this);
        // The new-user registration is reported to Facebook once per install.
        if (!CacheManager.getInstance().isFbRegistered()) {
            new FBUtils().registrationAttribution(this);
            CacheManager.getInstance().setFbRegistered(true);
        }
        // Time spent on the tracked screens is reported when each is destroyed.
        ActivityStayTracker stayTracker = ActivityStayTracker.getInstance();
        stayTracker.initPageKeys();
        stayTracker.setTrackedActivities(stayTracker.getTrackedActivityTypes());
        stayTracker.register(this);
        // A new day starts with a fresh ask quota.
        CacheManager.getInstance().resetDailyAskQuota();
    }
}
