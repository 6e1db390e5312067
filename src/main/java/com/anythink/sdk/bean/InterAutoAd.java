package com.anythink.sdk.bean;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Thin wrapper over the static ATInterstitialAutoAd API. Its state is only the listeners passed to
 * each SDK call, so all instances share one auto-load pool.
 */
@Keep
public class InterAutoAd {

    /**
     * Default load listener with no action. Calling init with a listener replaces it for this
     * wrapper.
     */
    private ATInterstitialAutoLoadListener autoLoadListener = new ATInterstitialAutoLoadListener() {
        @Override
        public void onInterstitialAutoLoaded(String placementId) {
            /**
             * load successfully
             * placementId 广告位
             */
        }

        @Override
        public void onInterstitialAutoLoadFail(String placementId, AdError errorCode) {
            /**
             * load failed
             */
        }
    };

    /**
     * Default event listener with no action. A show overload that takes a listener replaces it,
     * and the replacement stays for later shows.
     */
    private ATInterstitialAutoEventListener autoEventListener = new ATInterstitialAutoEventListener() {
        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            /**
             * The interstitial ad is displayed
             */
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            /**
             * The interstitial ad has been closed
             */
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {
            /**
             * The video has started
             */
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            /**
             * The video object is completed
             */
        }

        @Override
        public void onInterstitialAdVideoError(AdError error) {
            /**
             * The video object error
             */
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {
            /**
             * The interstitial ad is clicked
             */
        }
    };

    /**
     * Init
     *
     * @param mContext
     * @param placementId        Init whole ads , please make sure you have add all the required placement ids.
     * @param autoLoadListener
     */
    public void init(WeakReference<FragmentActivity> mContext, String[] placementId, ATInterstitialAutoLoadListener autoLoadListener) {
        // The listener is stored before delegating, so the two-argument init passes this listener
        // to the SDK.
        this.autoLoadListener = autoLoadListener;
        this.init(mContext, placementId);
    }

    /**
     * Init
     *
     * @param mContext
     * @param placementId    Init whole ads , please make sure you have add all the required placement ids.
     */
    public void init(WeakReference<FragmentActivity> mContext, String[] placementId) {
        // If the activity reference has been cleared, get() returns null and that null is handed
        // to the SDK init.
        ATInterstitialAutoAd.init(mContext.get(), placementId, autoLoadListener);
    }

    /**
     * @param activity     Activity
     * @param placementId Specific ad request placement ids
     * @param scenarioId  scenario id for report and analysis
     */
    public void show(Activity activity, String placementId, String scenarioId) {
        // Uses whichever event listener was last stored, not only one passed in this call.
        ATInterstitialAutoAd.show(activity, placementId, scenarioId, autoEventListener);
    }


    /**
     * @param activity            Activity
     * @param placementId        Specific ad request placement ids
     * @param scenarioId         scenario id for report and analysis
     * @param autoEventListener  Ads Callbacks
     */
    public void show(Activity activity, String placementId, String scenarioId, ATInterstitialAutoEventListener autoEventListener) {
        // The listener is stored first so that the delegated show uses it, and later shows without
        // a listener keep using it.
        this.autoEventListener = autoEventListener;
        this.show(activity, placementId, scenarioId);
    }

    /**
     *
     * @param activity Activity
     * @param placementId Specific ad request placement ids
     */
    public void show(Activity activity, String placementId) {
        // Without a scenario id, the plain show call is used.
        ATInterstitialAutoAd.show(activity, placementId, autoEventListener);
    }

    /**
     *
     * @param activity Activity
     * @param placementId Specific ad request placement ids
     * @param autoEventListener Ads Callbacks
     */
    public void show(Activity activity, String placementId, ATInterstitialAutoEventListener autoEventListener) {
        // The same storing rule as the scenario overload applies, so a listener passed here
        // persists.
        this.autoEventListener = autoEventListener;
        this.show(activity, placementId);
    }

    /**
     * check AdRequest statues
     *
     * @param placementId Specific ad request placement ids
     * @return Ad Status
     */
    public ATAdStatusInfo checkAdStatus(String placementId) {
        // Reads the static auto-load state for this placement, which is shared by all InterAutoAd
        // instances.
        return ATInterstitialAutoAd.checkAdStatus(placementId);
    }

    /**
     *
     * @param placementId Specific ad request placement ids
     * @return the valid ad caches of the placement
     */
    public List<ATAdInfo> checkValidAdCaches(String placementId) {
        return ATInterstitialAutoAd.checkValidAdCaches(placementId);
    }

    /**
     * Entry Ad scenario
     *
     *
     * @param placementId Specific ad request placement ids
     * @param scenarioId  scenario id for report and analysis
     */
    public void entryAdScenario(String placementId, String scenarioId) {
        // Forwards both ids unchanged to the SDK, with no fallback for empty values.
        ATInterstitialAutoAd.entryAdScenario(placementId, scenarioId);
    }

    /**
     * Get TopAdInfo of the placement.
     *
     * @param placementId Specific ad request placement ids
     * @return TopAdInfo
     */
    public ATAdInfo getATTopAdInfo(String placementId) {
        ATAdStatusInfo atAdStatusInfo = this.checkAdStatus(placementId);
        // Unlike InterAd, there is no null check, so a null status would throw here.
        ATAdInfo atAdInfo = atAdStatusInfo.getATTopAdInfo();
        return atAdInfo;
    }

    /**
     * check whether the Ad Source is loading.
     *
     * @param placementId Specific ad request placement ids
     * @return true when the placement is loading
     */
    public boolean isAdLoading(String placementId){
        ATAdStatusInfo atAdStatusInfo = this.checkAdStatus(placementId);
        // There is no null check on the status, so it is dereferenced directly.
        return atAdStatusInfo.isLoading();
    }

    /**
     * check whether the Ad Source is ready.
     *
     * @param placementId
     * @return true when an ad of the placement is ready to show
     */
    public boolean isAdReady(String placementId) {
        // Asks the SDK directly instead of going through checkAdStatus.
        return ATInterstitialAutoAd.isAdReady(placementId);
    }

    /**
     * Adds placements to the shared auto-load pool after init. The varargs array goes to the SDK
     * as is.
     */
    public void addPlacementId(String... placementId) {
        ATInterstitialAutoAd.addPlacementId(placementId);
    }


    public void removePlacementId(String... placementId) {
        // Removes placements from the shared pool, which affects every wrapper instance.
        ATInterstitialAutoAd.removePlacementId(placementId);
    }

    /**
     *
     * @param placementId Specific ad request placement ids
     * @param localMap Local Params
     */
    public void setLocalExtra(String placementId, Map<String, Object> localMap) {
        // The map is applied per placement in the shared auto-load state, not per wrapper
        // instance.
        ATInterstitialAutoAd.setLocalExtra(placementId, localMap);
    }
}
