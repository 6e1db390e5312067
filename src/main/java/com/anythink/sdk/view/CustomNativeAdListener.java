/*
 * Callbacks a native ad view fires for tap-dismiss, close, show and pre-display.
 */
package com.anythink.sdk.view;

public interface CustomNativeAdListener {
    void clickToDismiss();

    void clickCloseAd();

    void show();
    void showPre(String placementId,String adSourceId);
}
