/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATInterstitial (com.anythink.sdk:core), which the
 * registry does not serve. Ads are not rebuilt: load() answers "no ad available" through
 * onInterstitialAdLoadFail (posted to the main thread), isAdReady() is false and show() does
 * nothing.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ATInterstitial {

    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /** Kept for the SDK's shape; no ad source is ever tried. */
    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialAdLoadFail(AdError.noFill(placementId));
            }
        });
    }

    public void load(Context context) {
        load();
    }

    public boolean isAdReady() {
        return false;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(false, false, null);
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return new ArrayList<>();
    }

    public void show(Activity activity) {
    }

    public void show(Activity activity, String scenarioId) {
    }

    /** Records that a placement's scenario was entered; with no ads there is nothing to report. */
    public static void entryAdScenario(String placementId, String scenarioId) {
    }
}
