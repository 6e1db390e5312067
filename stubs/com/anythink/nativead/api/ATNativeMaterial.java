/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATNativeMaterial (com.anythink.sdk:core), which the
 * registry does not serve. Ads are not rebuilt: no native ad exists, so nothing implements it.
 */
package com.anythink.nativead.api;

import android.graphics.Bitmap;
import android.view.View;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.ATShakeViewListener;

import java.util.List;
import java.util.Map;

public interface ATNativeMaterial {

    String getTitle();

    String getDescriptionText();

    String getCallToActionText();

    String getAdFrom();

    String getAdType();

    String getAdvertiserName();

    String getAdChoiceIconUrl();

    String getIconImageUrl();

    String getMainImageUrl();

    List<String> getImageUrlList();

    String getVideoUrl();

    String getDomain();

    String getWarning();

    String getAppPrice();

    int getAppCommentNum();

    Double getStarRating();

    int getNativeType();

    int getNativeAdInteractionType();

    int getMainImageWidth();

    int getMainImageHeight();

    int getVideoWidth();

    int getVideoHeight();

    double getVideoDuration();

    int getNativeExpressWidth();

    int getNativeExpressHeight();

    Bitmap getAdLogo();

    View getAdLogoView();

    View getAdIconView();

    /** args: optionally the container the media view goes into. */
    View getAdMediaView(Object... args);

    View getAppDownloadButton();

    View getShakeView(int width, int height, ATShakeViewListener listener);

    ATAdAppInfo getAdAppInfo();

    Map<String, Object> getNetworkInfoMap();

    Object getNativeCustomVideo();
}
