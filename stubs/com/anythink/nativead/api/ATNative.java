/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATNative (com.anythink.sdk:core), which the registry
 * does not serve. Ads are not rebuilt: makeAdRequest() answers "no ad available" through
 * onNativeAdLoadFail (posted to the main thread) and getNativeAd() is always null.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {

    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNativeAdLoadFail(AdError.noFill(placementId));
            }
        });
    }

    public NativeAd getNativeAd() {
        return null;
    }

    public NativeAd getNativeAd(String scenarioId) {
        return null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(false, false, null);
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    /** Records that a placement's scenario was entered; with no ads there is nothing to report. */
    public static void entryAdScenario(String placementId, String scenarioId) {
    }
}
