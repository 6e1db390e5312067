/*
 * Stand-in for the TopOn (AnyThink) ad SDK's NativeAd (com.anythink.sdk:core), which the registry
 * does not serve. Ads are not rebuilt: ATNative.getNativeAd() is always null, so no instance is
 * ever made; the members exist for the app's code to compile.
 */
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {

    private NativeAd() {
    }

    public boolean isNativeExpress() {
        return false;
    }

    public ATNativeMaterial getAdMaterial() {
        return null;
    }

    public ATAdInfo getAdInfo() {
        return null;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
    }

    public void prepare(ATNativeAdView view, ATNativePrepareInfo prepareInfo) {
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void clear(ATNativeAdView view) {
    }

    public void destory() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
