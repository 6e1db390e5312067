/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATInterstitialAutoAd (com.anythink.sdk:core), which
 * the registry does not serve. Ads are not rebuilt: each placement given to init() or
 * addPlacementId() is answered "no ad available" through onInterstitialAutoLoadFail (posted to the
 * main thread); nothing is ever ready and show() does nothing.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ATInterstitialAutoAd {

    private static final Set<String> placementIds = new LinkedHashSet<>();
    private static ATInterstitialAutoLoadListener loadListener;

    private ATInterstitialAutoAd() {
    }

    public static void init(Context context, String[] placementIds, ATInterstitialAutoLoadListener listener) {
        loadListener = listener;
        addPlacementId(placementIds);
    }

    public static void addPlacementId(String... ids) {
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            placementIds.add(id);
            ATInterstitialAutoLoadListener listener = loadListener;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(
                        () -> listener.onInterstitialAutoLoadFail(id, AdError.noFill(id)));
            }
        }
    }

    public static void removePlacementId(String... ids) {
        if (ids != null) {
            for (String id : ids) {
                placementIds.remove(id);
            }
        }
    }

    public static boolean isAdReady(String placementId) {
        return false;
    }

    public static ATAdStatusInfo checkAdStatus(String placementId) {
        return new ATAdStatusInfo(false, false, null);
    }

    public static List<ATAdInfo> checkValidAdCaches(String placementId) {
        return new ArrayList<>();
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public static void setLocalExtra(String placementId, Map<String, Object> localExtra) {
    }

    public static void show(Activity activity, String placementId, ATInterstitialAutoEventListener listener) {
    }

    public static void show(Activity activity, String placementId, String scenarioId,
                            ATInterstitialAutoEventListener listener) {
    }
}
