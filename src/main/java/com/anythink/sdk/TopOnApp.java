package com.anythink.sdk;

import android.app.Application;

import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;

/**
 * Starts the TopOn ad SDK for the application and keeps the application, whose resources hold the
 * placement ids the ad wrappers fall back to. Also reports when a placement's ad scenario is
 * entered, so the SDK can count and preload for it.
 */
public class TopOnApp {

    public static final String appId = "YOUR_TOPON_APP_ID";
    public static final String appKey = "YOUR_TOPON_APP_KEY";

    public static TopOnApp instance;

    /**
     * Null until init has run.
     */
    public Application app;

    public static synchronized TopOnApp getInstance() {
        if (instance == null) {
            instance = new TopOnApp();
        }
        return instance;
    }

    public void init(Application application) {
        this.app = application;
        ATSDK.init(application, appId, appKey);
    }

    /**
     * scenarioId may be null: then only the placement is reported.
     */
    public void entryInterstitialAdScenario(String placementId, String scenarioId) {
        ATInterstitial.entryAdScenario(placementId, scenarioId);
    }

    public void entryNativeAdScenario(String placementId, String scenarioId) {
        ATNative.entryAdScenario(placementId, scenarioId);
    }
}
