/*
 * Wraps one ATNative loader for a native ad placement and keeps the NativeAd it last handed out,
 * forwarding material reads, rendering, lifecycle and listener calls to that ad. makeAdRequest
 * starts a load, records the start time and sets isNewAdLoading. After that, each getNativeAd call
 * polls the loader, either directly or through getAd and getAdMaterial. When a fresh ad has
 * arrived, the poll destroys the old ad and swaps in the new one; otherwise it keeps returning the
 * old ad until the wait limit is reached. Most accessors come in a no-argument form and a
 * placement-id form, and each returns a fallback value ("", -1, null or false) and logs when no ad
 * or material exists. Only isNewAdLoading and placementId are written to a Parcel.
 */
package com.anythink.sdk.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Keep;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATShakeViewListener;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.sdk.R;
import com.anythink.sdk.TopOnApp;
import com.blankj.utilcode.util.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * native广告实体类
 */
@Keep
public class NatAd implements Parcelable {

    // true: 已发起加载, 等待取到新广告
    public boolean isNewAdLoading = false;
    // 广告加载成功时间
    public long lastNativeSuccessMills = 0;
    // native广告加载最大时长(秒), 超时后停止等待新广告
    public long nativeLoadMaxMills = 15;
    // 上次native已展示次数
    public int lastNativeShowTimes = 0;
    // native广告展示最大次数
    public int nativeShowMaxTimes = 5;
    // 本次发起加载的时间
    private long nativeLoadStartMills = 0;

    /**
     * Loader built by every Context constructor. It stays null in an instance rebuilt from a
     * Parcel, and then every method that needs it logs and returns its fallback value.
     */
    private ATNative atNative;
    /**
     * Ad currently held for display. Only the getNativeAd overloads replace it, and each destroys
     * the previous ad before storing the new one.
     */
    private NativeAd nativeAd;
    /**
     * Default placement, used by the constructors and by entryAdScenario(). The placement-id
     * overloads below take their own placementId parameter, which hides this field.
     */
    private String placementId;


    /**
     * Rebuilds instances through the Parcel constructor, so only the two written fields come back.
     */
    public static final Parcelable.Creator<NatAd> CREATOR = new Parcelable.Creator<NatAd>() {
        @Override
        public NatAd createFromParcel(Parcel parcel) {
            return new NatAd(parcel);
        }

        @Override
        public NatAd[] newArray(int size) {
            return new NatAd[size];
        }
    };

    /**
     * The placement comes from the tp_native_id string resource. Field initializers run before any
     * constructor body, so the nativeNetworkListener passed here is already the no-op listener
     * declared below.
     */
    public NatAd(Context context) {
        placementId = context.getResources().getString(R.string.tp_native_id);
        atNative = new ATNative(context, placementId, nativeNetworkListener);
    }

    /**
     * A null, empty or whitespace-only id falls back to the resource id. For example "  " trims to
     * "", so tp_native_id is used.
     */
    public NatAd(Context context, String placementId) {
        // trim() makes a blank id count as missing, so the SDK is never given an all-space
        // placement.
        if (null == placementId || placementId.trim().isEmpty()) {
            this.placementId = context.getResources().getString(R.string.tp_native_id);
        } else {
            this.placementId = placementId;
        }
        atNative = new ATNative(context, this.placementId, nativeNetworkListener);
    }

    /**
     * The caller's listener replaces the default no-op one, both in the field and in the ATNative
     * it is handed to.
     */
    public NatAd(Context context, ATNativeNetworkListener nativeNetworkListener) {
        placementId = context.getResources().getString(R.string.tp_native_id);
        this.nativeNetworkListener = nativeNetworkListener;
        atNative = new ATNative(context, placementId, nativeNetworkListener);
    }

    /**
     * Combines both rules: a blank id falls back to the resource id, and the caller's listener
     * replaces the no-op default.
     */
    public NatAd(Context context, String placementId, ATNativeNetworkListener nativeNetworkListener) {
        if (null == placementId || placementId.trim().isEmpty()) {
            this.placementId = context.getResources().getString(R.string.tp_native_id);
        } else {
            this.placementId = placementId;
        }
        this.nativeNetworkListener = nativeNetworkListener;
        atNative = new ATNative(context, this.placementId, nativeNetworkListener);
    }

    /**
     * Default load listener that ignores both load success and failure. This class learns that a
     * load finished only by polling getNativeAd, not from these callbacks.
     */
    private ATNativeNetworkListener nativeNetworkListener = new ATNativeNetworkListener() {
        @Override
        public void onNativeAdLoaded() {

        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {

        }
    };

    // 检查广告加载状态
    public ATAdStatusInfo checkAdStatus() {
        // Returns the SDK's status for this placement, or null when there is no loader. Callers
        // such as isATAdStatusReady turn that null into false.
        if (null != atNative) {
            return atNative.checkAdStatus();
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "NativeAd checkAdStatus error: atNative not null");
            return null;
        }
    }

    // 设置本地扩展参数
    public void setLocalExtra(Map<String, Object> localExtra) {
        // Forwards the extras map to the loader unchanged. When the loader is missing, the map is
        // dropped and only a log line is written.
        if (null != atNative) {
            atNative.setLocalExtra(localExtra);
        } else {
            LogUtils.iTag(NatAd.class.getSimpleName(), "NativeAd setLocalExtra error: atNative is null");
        }
    }

    /**
     * Every no-argument accessor goes through here. It calls getNativeAd(), so reading any
     * property can also swap in a newly loaded ad or end a wait as a side effect. logName is
     * logged only when no ad is available.
     */
    private NativeAd getAd(String logName) {
        NativeAd nativeAd = getNativeAd();
        if (null == nativeAd) {
            LogUtils.iTag(NatAd.class.getSimpleName(), logName);
            return null;
        }
        return nativeAd;
    }

    /**
     * Same as above, but polls the loader with an explicit placement id. That path neither resets
     * the show count nor applies the load timeout.
     */
    private NativeAd getAd(String placementId, String logName) {
        NativeAd nativeAd = getNativeAd(placementId);
        if (null == nativeAd) {
            LogUtils.iTag(NatAd.class.getSimpleName(), logName);
            return null;
        }
        return nativeAd;
    }

    /**
     * Two separate log messages are used. A missing ad always logs the fixed nativeAd-is-null
     * text, while the caller's logName is logged only when the ad exists but has no material.
     */
    public ATNativeMaterial getAdMaterial(String placementId, String logName) {
        NativeAd nativeAd = getAd(placementId, "NativeAd getAdMaterial error: nativeAd is null");
        if (null != nativeAd) {
            ATNativeMaterial atNativeMaterial = nativeAd.getAdMaterial();
            if (null == atNativeMaterial) {
                LogUtils.iTag(NatAd.class.getSimpleName(), logName);
                return null;
            } else {
                return atNativeMaterial;
            }
        } else {
            return null;
        }
    }

    /**
     * Used by every no-argument material getter. It returns null either when no ad is held or when
     * the ad has no material, and each getter maps that null to its own fallback.
     */
    public ATNativeMaterial getAdMaterial(String logName) {
        NativeAd nativeAd = getAd("NativeAd getAdMaterial error: nativeAd is null");
        if (null != nativeAd) {
            ATNativeMaterial atNativeMaterial = nativeAd.getAdMaterial();
            if (null == atNativeMaterial) {
                LogUtils.iTag(NatAd.class.getSimpleName(), logName);
                return null;
            } else {
                return atNativeMaterial;
            }
        } else {
            return null;
        }
    }

    /**
     * Default no-op event listener. It is attached to an ad only by the setNativeADEventListener
     * methods, never automatically.
     */
    private ATNativeEventListener atNativeEventListener = new ATNativeEventListener() {
        @Override
        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

        }

        @Override
        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

        }

        @Override
        public void onAdVideoStart(ATNativeAdView atNativeAdView) {

        }

        @Override
        public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

        }

        @Override
        public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

        }
    };
    /**
     * Default no-op close-button listener. It is attached to an ad only through
     * setNativeADDislikeListener.
     */
    private ATNativeDislikeListener atNativeDislikeListener = new ATNativeDislikeListener() {
        @Override
        public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them: one byte for the flag, then the
     * placement string. atNative and nativeAd stay null, and the limit fields keep their default
     * values of 15 seconds and 5 shows.
     */
    public NatAd(Parcel src) {
        // Any non-zero byte counts as true, which matches the 1 or 0 written by writeToParcel.
        this.isNewAdLoading = src.readByte() != 0;
        this.placementId = src.readString();
    }

    /**
     * -1 means no material. Any value the SDK returns is passed through unchanged.
     */
    public int getNativeType() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getNativeType error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return -1;
        }
        return atNativeMaterial.getNativeType();
    }

    // 以下方法全调用SDK提供的方法
    public String getTitle() {
        // Text getters return "" when nothing is available, so a caller can set it on a view
        // without a null check. getDomain, getAdType and getWarning return null instead.
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getTitle error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getTitle();
    }

    public String getAdFrom() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getAdFrom error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getAdFrom();
    }

    public String getIconImageUrl() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getIconImageUrl error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getIconImageUrl();
    }

    public String getMainImageUrl() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getMainImageUrl error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getMainImageUrl();
    }

    public int getMainImageWidth() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getMainImageWidth error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return -1;
        }
        return atNativeMaterial.getMainImageWidth();
    }

    public int getMainImageHeight() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getMainImageHeight error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return -1;
        }
        return atNativeMaterial.getMainImageHeight();
    }

    public String getDescriptionText() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getDescriptionText error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getDescriptionText();
    }

    public String getCallToActionText() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getCallToActionText error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getCallToActionText();
    }

    /**
     * Returns a boxed Double so that "no material" can be told apart from a zero rating: it
     * returns null rather than 0.0.
     */
    public Double getStarRating() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getStarRating error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getStarRating();
    }

    public String getAdvertiserName() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getAdvertiserName error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getAdvertiserName();
    }

    public String getAdChoiceIconUrl() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getAdChoiceIconUrl error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getAdChoiceIconUrl();
    }

    public int getVideoWidth() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getVideoWidth error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return -1;
        }
        return atNativeMaterial.getVideoWidth();
    }

    public double getVideoDuration() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getVideoDuration error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            // The int literal -1 widens to -1.0 as the fallback duration.
            return -1;
        }
        return atNativeMaterial.getVideoDuration();
    }

    public int getVideoHeight() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getVideoHeight error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return -1;
        }
        return atNativeMaterial.getVideoHeight();
    }

    public List<String> getImageUrlList() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getImageUrlList error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getImageUrlList();
    }

    public String getDomain() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getDomain error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            // Unlike the other URL and text getters, this one returns null rather than "" when
            // material is missing.
            return null;
        }
        return atNativeMaterial.getDomain();
    }

    public boolean isNativeExpress() {
        // Polls getNativeAd() directly rather than through getAd, so a missing ad gives false
        // without a log line.
        NativeAd nativeAd = getNativeAd();
        if (null != nativeAd) {
            return nativeAd.isNativeExpress();
        } else {
            return false;
        }
    }

    /**
     * Returns null rather than "" when material is missing, so callers must check for null before
     * using the type.
     */
    public String getAdType() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getAdType error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getAdType();
    }

    public int getNativeAdInteractionType() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getNativeAdInteractionType error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return -1;
        }
        return atNativeMaterial.getNativeAdInteractionType();
    }

    public Bitmap getAdLogo() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getAdLogo error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getAdLogo();
    }

    public View getAdLogoView() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getAdLogoView error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getAdLogoView();
    }

    public View getShakeView(int width, int height, ATShakeViewListener listener) {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getShakeView error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getShakeView(width, height, listener);
    }

    public View getAdIconView() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getAdIconView error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getAdIconView();
    }

    public View getAdMediaView() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getAdMediaView error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getAdMediaView();
    }

    public ATAdAppInfo getAdAppInfo() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getAdAppInfo error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getAdAppInfo();
    }

    public String getWarning() {
        ATNativeMaterial atNativeMaterial = getAdMaterial("NativeAd getWarning error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getWarning();
    }

    /**
     * Placement-id form of isNativeExpress. It polls through getNativeAd(placementId) and returns
     * false without logging when no ad is held.
     */
    public boolean isNativeExpress(String placementId) {
        NativeAd nativeAd = getNativeAd(placementId);
        if (null != nativeAd) {
            return nativeAd.isNativeExpress();
        } else {
            return false;
        }
    }

    /**
     * Each placement-id getter from here on mirrors its no-argument twin, with the same fallback
     * value. The difference is that the lookup goes through getAdMaterial(placementId, ...).
     */
    public String getAdType(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getAdType error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getAdType();
    }

    public int getNativeAdInteractionType(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getNativeAdInteractionType error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return -1;
        }
        return atNativeMaterial.getNativeAdInteractionType();
    }

    public Bitmap getAdLogo(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getAdLogo error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getAdLogo();
    }

    public View getAdLogoView(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getAdLogoView error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getAdLogoView();
    }

    public View getShakeView(String placementId, int width, int height, ATShakeViewListener listener) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getShakeView error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getShakeView(width, height, listener);
    }

    public View getAdIconView(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getAdIconView error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getAdIconView();
    }

    public View getAdMediaView(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getAdMediaView error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getAdMediaView();
    }

    public ATAdAppInfo getAdAppInfo(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getAdAppInfo error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getAdAppInfo();
    }

    public String getWarning(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getWarning error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getWarning();
    }

    public int getNativeType(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getNativeType error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return -1;
        }
        return atNativeMaterial.getNativeType();
    }

    public String getTitle(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getTitle error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getTitle();
    }

    public String getAdFrom(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getAdFrom error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getAdFrom();
    }

    public String getIconImageUrl(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getIconImageUrl error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getIconImageUrl();
    }

    public String getMainImageUrl(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getMainImageUrl error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getMainImageUrl();
    }

    public int getMainImageWidth(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getMainImageWidth error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return -1;
        }
        return atNativeMaterial.getMainImageWidth();
    }

    public int getMainImageHeight(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getMainImageHeight error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return -1;
        }
        return atNativeMaterial.getMainImageHeight();
    }

    public String getDescriptionText(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getDescriptionText error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getDescriptionText();
    }

    public String getCallToActionText(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getCallToActionText error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getCallToActionText();
    }

    public Double getStarRating(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getStarRating error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getStarRating();
    }

    public String getAdvertiserName(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getAdvertiserName error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getAdvertiserName();
    }

    public int getVideoWidth(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getVideoWidth error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return -1;
        }
        return atNativeMaterial.getVideoWidth();
    }

    public double getVideoDuration(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getVideoDuration error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return -1;
        }
        return atNativeMaterial.getVideoDuration();
    }

    public int getVideoHeight(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getVideoHeight error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return -1;
        }
        return atNativeMaterial.getVideoHeight();
    }

    public List<String> getImageUrlList(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getImageUrlList error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getImageUrlList();
    }

    public String getDomain(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getDomain error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return null;
        }
        return atNativeMaterial.getDomain();
    }

    /**
     * Writes only the loading flag, as 1 or 0, and the placement id. The order must stay the same
     * as in the Parcel constructor, or the fields would be read back into the wrong places.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(isNewAdLoading ? (byte) 1 : (byte) 0);
        dest.writeString(placementId);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * 获取广告信息
     *
     * @return 广告ATAdInfo对象
     */
    public ATAdInfo getAdInfo(String placementId) {
        // Returns null when no ad is held. Otherwise it returns the info of the ad this object
        // currently holds, which may have just been swapped in by the poll.
        NativeAd nativeAd = getAd(placementId, "NativeAd getAdInfo error: nativeAd is null");
        if (null == nativeAd) {
            return null;
        }
        return nativeAd.getAdInfo();
    }

    public ATAdInfo getAdInfo() {
        NativeAd nativeAd = getAd("NativeAd getAdInfo error: nativeAd is null");
        if (null == nativeAd) {
            return null;
        }
        return nativeAd.getAdInfo();
    }

    /**
     * 获取广告ATAdInfo
     *
     * @return 广告ATAdInfo对象
     */
    public ATAdInfo getATTopAdInfo() {
        // Read from the loader's status, not from the ad held in nativeAd, so it can describe a
        // cached ad that has not been swapped in yet.
        ATAdStatusInfo atAdStatusInfo = checkAdStatus();
        if (null != atAdStatusInfo) {
            return atAdStatusInfo.getATTopAdInfo();
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "ATAdStatus getATTopAdInfo error: atAdStatusInfo is null");
            return null;
        }
    }

    /**
     * Returns false both when the SDK reports no load in progress and when there is no loader, so
     * false alone cannot tell these cases apart.
     */
    public boolean isATAdStatusLoading() {
        ATAdStatusInfo atAdStatusInfo = checkAdStatus();
        if (null != atAdStatusInfo) {
            return atAdStatusInfo.isLoading();
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "NativeAd isLoading error: atAdStatusInfo is null");
            return false;
        }
    }

    /**
     * Readiness comes from the loader's cache through checkAdStatus. It does not tell whether
     * nativeAd has been swapped yet.
     */
    public boolean isATAdStatusReady() {
        ATAdStatusInfo atAdStatusInfo = checkAdStatus();
        if (null != atAdStatusInfo) {
            return atAdStatusInfo.isReady();
        } else {
            LogUtils.iTag(ATSDK.class.getSimpleName(), "NativeAd isReady error: atAdStatusInfo is null");
            return false;
        }
    }

    // 载入广告
    public void makeAdRequest() {
        // Without a loader, nothing is requested and the flag stays unchanged.
        if (null != atNative) {
            // 通过ATNative加载广告
            LogUtils.iTag(NatAd.class.getSimpleName(), "NativeAd makeAdRequest");
            atNative.makeAdRequest();
            // Records the start time after the request call. The timeout check in getNativeAd()
            // measures from this value.
            nativeLoadStartMills = System.currentTimeMillis();
            // Setting the flag arms the swap. Until it is set, getNativeAd only returns the ad
            // already held and never asks the loader for a new one. The show count is not reset
            // here; the swap or the timeout in getNativeAd() resets it.
            isNewAdLoading = true;
        } else {
            LogUtils.iTag(NatAd.class.getSimpleName(), "NativeAd makeAdRequest error: atNative is null");
        }
    }

    /**
     * 绑定广告View
     *
     * @param nativeAdView   广告容器
     * @param selfRenderView 自渲染时使用
     */
    public void renderAdContainer(String placementId, ATNativeAdView nativeAdView, View selfRenderView) {
        // Explicit-placement form of the method below. The ad is looked up through
        // getNativeAd(placementId) before rendering.
        NativeAd nativeAd = getAd(placementId, "NativeAd renderAdContainer error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        // A self-rendered ad (not native express) needs a selfRenderView, so a null view is logged
        // and nothing is rendered. An express ad is rendered even when selfRenderView is null.
        if (!nativeAd.isNativeExpress() && null == selfRenderView) {
            LogUtils.iTag(NatAd.class.getSimpleName(), "NativeAd renderAdContainer error: nativeAd isNativeExpress and selfRenderView is null");
        } else {
            nativeAd.renderAdContainer(nativeAdView, selfRenderView);
        }
    }

    public void renderAdContainer(ATNativeAdView nativeAdView, View selfRenderView) {
        NativeAd nativeAd = getAd("NativeAd renderAdContainer error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        if (!nativeAd.isNativeExpress() && null == selfRenderView) {
            LogUtils.iTag(NatAd.class.getSimpleName(), "NativeAd renderAdContainer error: nativeAd isNativeExpress and selfRenderView is null");
        } else {
            nativeAd.renderAdContainer(nativeAdView, selfRenderView);
        }
    }

    /**
     * 加热&时机策略入口
     *
     * @param placementId 聚合id
     */
    public void entryAdScenario(String placementId) {
        // A null placementId is not checked and makes isEmpty throw a NullPointerException. An
        // empty id defers to the no-argument form, which uses the stored field.
        if (placementId.isEmpty()) {
            entryAdScenario();
        } else {
            // A non-empty id is forwarded with a null scenario id to
            // TopOnApp.entryInterstitialAdScenario.
            TopOnApp.getInstance().entryInterstitialAdScenario(placementId, null);
        }
    }


    /**
     * 加热&时机策略入口
     *
     * @param placementId 聚合id, 为空时使用默认id
     * @param scenarioId  场景id(没有传null)
     */
    public void entryAdScenario(String placementId, String scenarioId) {
        // A null or empty scenario id falls back to the single-argument form, so a null
        // placementId can still throw there.
        if (scenarioId == null || scenarioId.isEmpty()) {
            entryAdScenario(placementId);
        } else {
            if (placementId.isEmpty()) {
                // Only the local parameter is replaced with the resource id. The placementId field
                // is left unchanged.
                placementId = TopOnApp.getInstance().app.getResources().getString(R.string.tp_native_id);
            }
            TopOnApp.getInstance().entryInterstitialAdScenario(placementId, scenarioId);
        }

    }

    /**
     * 加热&时机策略入口
     */
    public void entryAdScenario() {
        // Unlike the overloads above, this fills the field itself. Once this has run, later calls
        // reuse the resource id without reading resources again.
        if (null == placementId || placementId.isEmpty()) {
            // Reached only when the field is null or empty. After the Parcel constructor, that
            // happens if a null string was written.
            placementId = TopOnApp.getInstance().app.getResources().getString(R.string.tp_native_id);
        }
        TopOnApp.getInstance().entryInterstitialAdScenario(placementId, null);
    }

    /**
     * Placement-id poll. It swaps in a new ad only while isNewAdLoading is true and one is
     * available. Unlike getNativeAd(), it neither resets the show count nor records the success
     * time, and it never ends a wait on timeout, so the flag stays true until an ad arrives here
     * or the no-argument poll gives up.
     */
    public NativeAd getNativeAd(String placementId) {
        if (null != atNative) {
            // While no load is pending, the loader is not asked, so repeated reads keep returning
            // the same held ad.
            if (isNewAdLoading) {
                NativeAd nativeAd = atNative.getNativeAd(placementId);
                if (null != nativeAd) {
                    // Clearing the flag first means later polls stop pulling ads until
                    // makeAdRequest sets it again.
                    isNewAdLoading = false;
                    if (null != this.nativeAd) {
                        this.nativeAd.destory();
                    }
                    this.nativeAd = nativeAd;
                }
            }
            return this.nativeAd;
        } else {
            LogUtils.iTag(NatAd.class.getSimpleName(), "NativeAd getNativeAd error: atNative is null");
            return null;
        }
    }

    /**
     * Main poll that drives the load cycle. It has three outcomes: swap in a new ad, give up
     * waiting, or keep waiting. In every case it returns whatever ad is held afterwards.
     */
    public NativeAd getNativeAd() {
        if (null != atNative) {
            // With no pending load, the held ad is returned as is, and no timeout or show-limit
            // check happens.
            if (isNewAdLoading) {
                // Asks the loader for an ad loaded under its own placement.
                NativeAd nativeAd = atNative.getNativeAd();
                if (null != nativeAd) {
                    // 取到新广告, 替换旧广告
                    isNewAdLoading = false;
                    // A new ad starts with zero shows. This class only ever resets the count;
                    // because the field is public, any increase comes from outside this class.
                    lastNativeShowTimes = 0;
                    // Records when the current ad arrived.
                    lastNativeSuccessMills = System.currentTimeMillis();
                    if (null != this.nativeAd) {
                        this.nativeAd.destory();
                    }
                    this.nativeAd = nativeAd;
                } else {
                    // 获取到广告为空, 判断是否超时
                    if (System.currentTimeMillis() - nativeLoadStartMills >= nativeLoadMaxMills * 1000 || lastNativeShowTimes >= nativeShowMaxTimes) {
                        // 加载超时或展示次数达到上限, 停止等待新广告
                        isNewAdLoading = false;
                        // Waiting stops when the load has taken at least nativeLoadMaxMills
                        // seconds, or when the held ad has reached nativeShowMaxTimes shows.
                        // nativeLoadMaxMills is in seconds and is multiplied by 1000 for the
                        // check. With the default of 15 and a start at 1,000,000 ms, a poll at
                        // 1,014,999 keeps waiting, and a poll at 1,015,000 stops.
                        lastNativeShowTimes = 0;
                        // This is also stamped when the wait ends without a new ad, so the field
                        // marks when the last cycle finished, not only when an ad arrived. The old
                        // ad stays held.
                        lastNativeSuccessMills = System.currentTimeMillis();
                        LogUtils.iTag(NatAd.class.getSimpleName(), "NativeAd getNativeAd timeout: atNative get time more than " + nativeLoadMaxMills + "s");
                    }
                }
            }
            // This may still be the previous ad, or null if no load has ever produced one.
            return this.nativeAd;
        } else {
            LogUtils.iTag(NatAd.class.getSimpleName(), "NativeAd getNativeAd error: atNative is null");
            return null;
        }
    }

    /**
     * Exposes the loader, or null for an instance rebuilt from a Parcel.
     */
    public ATNative getAtNative() {
        return atNative;
    }

    /**
     * Same value as the public field. It is cleared only by the getNativeAd overloads.
     */
    public boolean isNewAdLoading() {
        return isNewAdLoading;
    }

    /**
     * Resolving the ad here can also swap in a new one as a side effect of the poll.
     */
    public void onResume(String placementId) {
        NativeAd nativeAd = getAd(placementId, "NativeAd onResume error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        nativeAd.onResume();
    }


    public void onPause(String placementId) {
        NativeAd nativeAd = getAd(placementId, "NativeAd onPause error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        nativeAd.onPause();
    }


    /**
     * Forwards the view to the held ad's clear. Nothing is cleared when no ad is held.
     */
    public void clear(String placementId, ATNativeAdView nativeAdView) {
        NativeAd nativeAd = getAd(placementId, "NativeAd clear error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        nativeAd.clear(nativeAdView);
    }

    // 手动渲染时使用
    public void prepare(String placementId, ATNativeAdView nativeAdView, ATNativePrepareInfo ATNativePrepareInfo) {
        // Used with self rendering: the prepare info is passed to the held ad as given. Nothing
        // happens when no ad is found.
        NativeAd nativeAd = getAd(placementId, "NativeAd prepare error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        nativeAd.prepare(nativeAdView, ATNativePrepareInfo);
    }


    /**
     * 广告事件监听, 包括广告曝光 广告点击
     */
    public void setNativeADEventListener(ATNativeEventListener atNativeEventListener) {
        // Stores the listener and attaches it to the ad held now. An ad swapped in later by
        // getNativeAd does not get it automatically, so this must be called again after each new
        // ad.
        this.atNativeEventListener = atNativeEventListener;
        setNativeADEventListener();
    }

    public void setNativeADEventListener() {
        NativeAd nativeAd = getAd("NativeAd setNativeADEventListener error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        nativeAd.setNativeEventListener(atNativeEventListener);
    }

    public void setNativeADEventListener(String placementId) {
        NativeAd nativeAd = getAd(placementId, "NativeAd setNativeADEventListener error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        nativeAd.setNativeEventListener(atNativeEventListener);
    }

    public void onResume() {
        NativeAd nativeAd = getAd("NativeAd onResume error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        nativeAd.onResume();
    }

    public void onPause() {
        NativeAd nativeAd = getAd("NativeAd onPause error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        nativeAd.onPause();
    }

    public void clear(ATNativeAdView nativeAdView) {
        NativeAd nativeAd = getAd("NativeAd clear error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        nativeAd.clear(nativeAdView);
    }

    /**
     * Destroys the held ad without clearing the nativeAd reference. Accessors keep reaching this
     * instance until a later poll swaps in a new ad.
     */
    public void destroy(String placementId) {
        NativeAd nativeAd = getAd(placementId, "NativeAd onPause error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        nativeAd.destory();
    }

    /**
     * No-argument form. It also keeps the destroyed instance in nativeAd.
     */
    public void destroy() {
        NativeAd nativeAd = getAd("NativeAd onPause error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        nativeAd.destory();
    }

    // 手动渲染时使用
    public void prepare(ATNativeAdView nativeAdView, ATNativePrepareInfo ATNativePrepareInfo) {
        // No-argument form of prepare for self rendering. It hands the prepare info to whichever
        // ad the poll returns.
        NativeAd nativeAd = getAd("NativeAd prepare error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        nativeAd.prepare(nativeAdView, ATNativePrepareInfo);
    }

    /**
     * Stores the listener and attaches it to the current ad. Like the event listener, it must be
     * set again after a new ad is swapped in.
     */
    public void setNativeADDislikeListener(ATNativeDislikeListener atNativeDislikeListener) {
        this.atNativeDislikeListener = atNativeDislikeListener;
        setNativeADDislikeListener();
    }

    /**
     * 用户点击了"x"事件后的回调
     */
    public void setNativeADDislikeListener() {
        // Attaches the stored dislike listener, which is the no-op default unless one was set, to
        // the ad returned by the no-argument poll.
        NativeAd nativeAd = getAd("NativeAd setNativeADDislikeListener error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        nativeAd.setDislikeCallbackListener(atNativeDislikeListener);
    }

    /**
     * Attaches the stored dislike listener to the ad resolved through the placement-id poll.
     */
    public void setNativeADDislikeListener(String placementId) {
        NativeAd nativeAd = getAd(placementId, "NativeAd setNativeADDislikeListener error: nativeAd is null");
        if (null == nativeAd) {
            return;
        }
        nativeAd.setDislikeCallbackListener(atNativeDislikeListener);
    }

    /**
     * Returns "" rather than null when material is missing, the same as the no-argument form.
     */
    public String getAdChoiceIconUrl(String placementId) {
        ATNativeMaterial atNativeMaterial = getAdMaterial(placementId, "NativeAd getAdChoiceIconUrl error: atNativeMaterial is null");
        if (null == atNativeMaterial) {
            return "";
        }
        return atNativeMaterial.getAdChoiceIconUrl();
    }

}
