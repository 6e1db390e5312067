/*
 * Wraps an InterAutoAd to preload and show one auto-loading interstitial placement for a
 * FragmentActivity. Either init overload registers the placement list in pids and logs load
 * results, and the second also forwards them to a StringListener. showInterstitialAD later shows
 * the ad only when it is ready and reports a successful show to a ChatStateObserver. Both init
 * overloads and getAdsId resolve to the same admobInterId placement.
 */
package com.anythink.sdk;

import androidx.fragment.app.FragmentActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;
import com.anythink.sdk.bean.InterAutoAd;
import com.blankj.utilcode.util.LogUtils;

import com.anythink.sdk.ChatStateObserver;
import app.callback.StringListener;

import java.lang.ref.WeakReference;

public class ShowAdUtils {

    private InterAutoAd interAutoAd = new InterAutoAd();
    private String admobInterId = "YOUR_TOPON_PLACEMENT_ID";
    /**
     * Stays empty until an init overload fills it; getAdsId then falls back to admobInterId.
     */
    private String[] pids = {};


    public void initAutoInterstitialAD(WeakReference<FragmentActivity>mActivity){
        pids = new String[]{admobInterId};
        interAutoAd.init(mActivity, pids, new ATInterstitialAutoLoadListener() {
            @Override
            public void onInterstitialAutoLoaded(String s) {
                LogUtils.iTag("插页广告","加载成功");
            }

            @Override
            public void onInterstitialAutoLoadFail(String s, AdError adError) {
                LogUtils.iTag("插页广告","加载失败"+adError);
            }
        });
    }

    public void showInterstitialAD(WeakReference<FragmentActivity>mActivity, ChatStateObserver callback) {
        // The readiness check runs again below. When no ad is ready, nothing is shown and the
        // callback is never called.
        LogUtils.iTag("插页广告(填充状态):", String.valueOf(isInterstitialReady()));
        if (isInterstitialReady()) {
            interAutoAd.show(mActivity.get(), getAdsId(), new ATInterstitialAutoEventListener() {
                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    // Only a successful show reaches the callback; close, click and video errors
                    // are ignored.
                    callback.onStatus("STATUS_SUCCESS");
                }
                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                }
                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                }
            });
        }
    }

    public void initAutoInterstitialAD(WeakReference<FragmentActivity> mActivity, StringListener callBack){
        pids = new String[]{admobInterId};
        interAutoAd.init(mActivity, pids, new ATInterstitialAutoLoadListener() {
            @Override
            public void onInterstitialAutoLoaded(String s) {
                // s is the placement id that loaded; on failure, onPair receives it together with
                // the error text.
                callBack.onMessage(s);
                LogUtils.iTag("插页广告","加载成功");
            }

            @Override
            public void onInterstitialAutoLoadFail(String s, AdError adError) {
                callBack.onPair(s,adError.toString());
                LogUtils.iTag("插页广告","加载失败"+adError);
            }
        });
    }

    private String getAdsId(){
        // Example: after init, pids is {admobInterId}, so pids[0] is returned; before init, pids
        // is empty and the fallback gives the same id.
        if (pids!=null&&pids.length>0){
            return pids[0];
        }else {
            return admobInterId;
        }
    }

    public Boolean isInterstitialReady(){
        return interAutoAd.isAdReady(getAdsId());
    }

}
