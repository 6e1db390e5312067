package com.anythink.sdk.bean;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.sdk.R;
import com.anythink.sdk.TopOnApp;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds one ATInterstitial for one placement. Every method checks for an uninitialized instance,
 * logs, and returns a neutral value instead of throwing.
 */
@Keep
public class InterAd {

    private ATInterstitial atInterstitial;
    // 广告位
    private String placementId = "";
    //广告回调
    private ATInterstitialListener listener = new ATInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded() {
            //广告素材加载完毕
        }

        @Override
        public void onInterstitialAdLoadFail(AdError error) {
            //广告素材加载失败
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {
            //广告被点击
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            //广告展示成功
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            //广告被关闭
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {
            //视频广告开始播放
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            //视频广告播放结束
        }

        @Override
        public void onInterstitialAdVideoError(AdError error) {
            //视频广告播放错误
        }
    };

    /**
     * Extended listener with deeplink and download-confirm hooks. No method in this class installs
     * it.
     */
    private ATInterstitialExListener exListener = new ATInterstitialExListener() {
        @Override
        public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {

        }

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo atNetworkConfirmInfo) {

        }

        @Override
        public void onInterstitialAdLoaded() {

        }

        @Override
        public void onInterstitialAdLoadFail(AdError error) {

        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdVideoError(AdError error) {

        }
    };

    //广告竞价回调
    private ATAdSourceStatusListener sourceStatusListener = new ATAdSourceStatusListener() {
        @Override
        public void onAdSourceBiddingAttempt(ATAdInfo entity) {
            //广告竞价请求的回调
        }

        @Override
        public void onAdSourceBiddingFilled(ATAdInfo entity) {
            //广告竞价成功的回调
        }

        @Override
        public void onAdSourceBiddingFail(ATAdInfo entity, AdError errorMsg) {
            //广告竞价失败的回调
        }

        // 非竞价广告源返回
        @Override
        public void onAdSourceAttempt(ATAdInfo entity) {
            //广告源开始填充的回调
        }

        @Override
        public void onAdSourceLoadFilled(ATAdInfo entity) {
            //广告源填充成功的回调
        }

        @Override
        public void onAdSourceLoadFail(ATAdInfo entity, AdError errorMsg) {
            //广告源填充失败的回调
        }
    };

    /**
     * Uses the application context and the placement id from resources, so TopOnApp must already
     * hold its app before this runs.
     */
    public InterAd() {
        this.placementId = TopOnApp.getInstance().app.getResources().getString(R.string.tp_interstitial_id);
        this.atInterstitial = new ATInterstitial(TopOnApp.getInstance().app, placementId);
        //设置广告监听
        this.setAdListener(listener);
        // 设置竞价源监听
        this.setAdSourceStatusListener(sourceStatusListener);
    }

    /**
     * The caller supplies the placement id. It is stored as given, and an empty id is only
     * replaced later by entryAdScenario().
     */
    public InterAd(Context activity, String placementId) {
        this.placementId = placementId;
        this.atInterstitial = new ATInterstitial(activity, placementId);

        this.setAdListener(listener);
        this.setAdSourceStatusListener(sourceStatusListener);
    }

    /**
     * The placement id comes from the given context's resources, and the ad is bound to that
     * context instead of the application.
     */
    public InterAd(Context activity) {
        this.placementId = activity.getResources().getString(R.string.tp_interstitial_id);
        this.atInterstitial = new ATInterstitial(activity, placementId);

        this.setAdListener(listener);
        this.setAdSourceStatusListener(sourceStatusListener);
    }

    /**
     * Check the status of the current ad request.
     *
     * @return null when the interstitial is not initialized
     */
    public ATAdStatusInfo checkAdStatus(){
        // Returns null when there is no interstitial, so callers must check before reading the
        // status.
        if(atInterstitial != null) {
            return atInterstitial.checkAdStatus();
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "checkAdStatus error: atInterstitial not init");
        }
        return null;
    }


    /**
     * get cache from current Interstitial Ad Request.
     *
     * @return an empty list when the interstitial is not initialized
     */
    public List<ATAdInfo> checkValidAdCaches() {
        if(atInterstitial != null) {
            return atInterstitial.checkValidAdCaches();
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "checkValidAdCaches error: atInterstitial not init");
        }
        // A new empty list is returned in the fallback case, so callers can iterate without a null
        // check.
        return new ArrayList<ATAdInfo>();
    }



    /**
     * Entry Ad scenario for the current placement id.
     * Falls back to the configured interstitial placement id when none is set.
     */
    public void entryAdScenario(){
        // An empty id is replaced with the resource id and also stored back into the field, so
        // later calls reuse it.
        if(placementId == null || placementId.isEmpty() == true) {
            this.placementId = TopOnApp.getInstance().app.getResources().getString(R.string.tp_interstitial_id);
        }
        // The scenario is entered with a null scenario id, meaning only the placement is reported.
        TopOnApp.getInstance().entryInterstitialAdScenario(placementId, null);
    }

    /**
     * Entry Ad scenario for the given placement id.
     *
     * @param placementId placement id, empty to use the current one
     */
    public void entryAdScenario(String placementId){
        // A null argument throws here. Only the empty string falls back to the stored placement
        // id.
        if(placementId.isEmpty()) {
            entryAdScenario();
            return;
        }
        TopOnApp.getInstance().entryInterstitialAdScenario(placementId, null);
    }

    /**
     * Entry Ad scenario for the given placement id and scenario.
     *
     * @param placementId placement id, empty to use the configured one
     * @param extra scenario id; when empty no scenario is passed
     */
    public void entryAdScenario(String placementId, String extra){
        // A null or empty scenario id is handled by the one-argument overload. Only a real
        // scenario id is passed through.
        if(extra != null && extra.isEmpty() == false) {
            // The configured id replaces an empty one only for this call and is not stored in the
            // field, unlike entryAdScenario().
            if(placementId.isEmpty()) {
                placementId = TopOnApp.getInstance().app.getResources().getString(R.string.tp_interstitial_id);
            }
            TopOnApp.getInstance().entryInterstitialAdScenario(placementId, extra);
        } else {
            this.entryAdScenario(placementId);
        }
    }


    /**
     * get TopAdInfo.
     *
     * @return null when no ad status is available
     */
    public ATAdInfo getATTopAdInfo(){
        // If there is no interstitial, this yields null, which then becomes a null result here.
        ATAdStatusInfo atAdStatusInfo = this.checkAdStatus();
        ATAdInfo atAdInfo = null;
        if(atAdStatusInfo != null) {
            atAdInfo = atAdStatusInfo.getATTopAdInfo();
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "ATAdStatus getATTopAdInfo error: atAdStatusInfo is null");
        }
        return atAdInfo;
    }

    /**
     * get whether the Ad Source is loading.
     *
     * @return false when no ad status is available
     */

    public boolean isATAdStatusLoading(){
        ATAdStatusInfo atAdStatusInfo = this.checkAdStatus();
        if(atAdStatusInfo != null) {
            // Returns false both when nothing is loading and when the status is unavailable, so
            // callers cannot tell the two apart.
            return atAdStatusInfo.isLoading();
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "ATAdStatus isLoading error: atAdStatusInfo is null");
        }
        return false;
    }

    /**
     * get whether the Ad Source is ready.
     *
     * @return false when no ad status is available
     */

    public boolean isATAdStatusReady(){
        ATAdStatusInfo atAdStatusInfo = this.checkAdStatus();
        if(atAdStatusInfo != null) {
            return atAdStatusInfo.isReady();
        } else {
            // Unlike the other fallbacks, this one logs through android.util.Log.
            Log.e(ATSDK.class.getSimpleName(), "ATAdStatus isReady error: atAdStatusInfo is null");
        }
        return false;
    }


    /**
     * get whether there is available ads cache in current Interstitial Request.
     *
     * @return false when the interstitial is not initialized
     */
    public boolean isAdReady() {
        // Only checks for a cached ad and does not trigger a load; call load() first.
        if(atInterstitial != null) {
            return atInterstitial.isAdReady();
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "isAdReady error: atInterstitial not init");
        }
        return false;
    }

    /**
     * load current Interstitial Ad Ads
     */
    public void load() {
        if(atInterstitial != null) {
            atInterstitial.load();
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "load error: atInterstitial not init");
        }
    }

    /**
     * load current Interstitial Ad Ads
     *
     * @param context context used for loading
     */
    public void load(Context context) {
        if(atInterstitial != null) {
            // Same as load(), but uses the given context for this request instead of the one used
            // at construction.
            atInterstitial.load(context);
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "load error: atInterstitial not init");
        }
    }

    /**
     * Executing the showing call of current Interstitial Ad Request
     *
     * @param activity activity context
     */
    public void show(Activity activity) {
        if(atInterstitial != null) {
            atInterstitial.show(activity);
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "show error: atInterstitial not init");
        }
    }

    /**
     * Executing the showing call of current Interstitial Ad Request
     *
     * @param activity activity context
     * @param placementId scenario id passed to the show call
     */
    public void show(Activity activity, String placementId) {
        if(atInterstitial != null) {
            // The second argument is the id passed to the SDK's show call for this display.
            atInterstitial.show(activity, placementId);
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "show error: atInterstitial not init");
        }
    }

    /**
     * set the Ads (Interstitial Ad) callback.
     *
     * @param listener: ATInterstitialListener
     */
    public void setAdListener(ATInterstitialListener listener) {
        // The field is updated even when there is no interstitial, so the listener is kept but
        // never reaches the SDK.
        this.listener = listener;
        if(atInterstitial != null) {
            atInterstitial.setAdListener(listener);
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "atInterstitial not init");
        }
    }

    /**
     * set the adsource (Interstitial Ad) callback.
     *
     * @param listener: ATAdSourceStatusListener
     */
    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        // Same as setAdListener: the field is always stored, and it is forwarded only when the
        // interstitial exists.
        this.sourceStatusListener = listener;
        if(atInterstitial != null) {
            atInterstitial.setAdSourceStatusListener(listener);
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "atInterstitial not init");
        }
    }

    /**
     * set local extra for this Ad request
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        // The extras are applied to this interstitial's next request. Without an interstitial they
        // are dropped after logging.
        if(atInterstitial != null) {
            atInterstitial.setLocalExtra(localExtra);
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "atInterstitial not init");
        }
    }


}
