/*
 * Shows one native ad inside a FrameLayout whose inner layout is chosen from an XML attribute. The
 * caller passes setNativeAd an outer container, an ATNativeView host and a self-render layout.
 * setNativeAd then keeps the ad, wires its event and close listeners, renders it and makes the
 * views visible. The stored ad is shared with destroyNativeAd and the close callback. Closing the
 * ad notifies the optional TemplateViewEvent, destroys the ad and hides the container.
 */
package com.anythink.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativeView;
import com.anythink.nativead.api.NativeAd;
import com.anythink.sdk.R;
import com.anythink.sdk.util.SelfRenderViewUtil;

public class TemplateView extends FrameLayout {
    /**
     * Log tag for every message this view writes, taken from the class's simple name.
     */
    private final String TAG = TemplateView.class.getSimpleName();
    /**
     * Ad currently bound to this view; it is null until setNativeAd receives a non-null ad, and it
     * is replaced on later calls.
     */
    private NativeAd mNativeAd;
    /**
     * Layout resource ID inflated into this view, read from the ads_template_type attribute.
     */
    private int templateType;
    /**
     * Optional callback; it may stay null, so the close handler checks it before use.
     */
    private TemplateViewEvent templateViewEvent;

    /**
     * Lets the host react when the user closes the ad, before the ad is destroyed and its
     * container hidden.
     */
    public interface TemplateViewEvent {
        void dislike();
    }

    /**
     * Only this constructor skips initView, so it inflates no template and leaves templateType at
     * 0.
     */
    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Reads the attributes with no default style attribute or resource, so only values set on
        // the tag or in the theme count.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ads_TemplateView, 0, 0);
        try {
            // When the tag does not set ads_template_type, the small native template layout is
            // used.
            templateType = styledAttributes.getResourceId(R.styleable.ads_TemplateView_ads_template_type, R.layout.layout_native_small_template_view);
        } finally {
            // Recycling in finally returns the TypedArray to its pool even if reading it throws.
            styledAttributes.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the template's views as children of this
        // FrameLayout.
        inflater.inflate(templateType, this);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Expects setNativeAd to have stored an ad first; the close handler also calls it after the
     * user dismisses the ad.
     */
    public void destroyNativeAd() {
        mNativeAd.destory();
    }


    /**
     * Logs a material's ad source type, native type and every field it exposes; a null material
     * logs nothing.
     */
    private void printNativeAdMaterial(ATNativeMaterial nativeMaterial) {
        if (nativeMaterial == null) {
            return;
        }
        String adsourceType = nativeMaterial.getAdType();
        // "1" is logged as video together with its duration, "2" as image, and any other string as
        // unknown.
        switch (adsourceType) {
            case "1":
                Log.i(TAG, "Ad source type: Video, video duration: " + nativeMaterial.getVideoDuration());
                break;
            case "2":
                Log.i(TAG, "Ad source type: Image");

                break;
            default:
                Log.i(TAG, "Ad source type: Unknown");
                break;
        }

        int nativeType = nativeMaterial.getNativeType();
        // Native types other than 1 or 2 produce no line here, though the full dump below still
        // includes the raw value.
        switch (nativeType) {
            case 1:
                Log.i(TAG, "Native type: Feed");
                break;
            case 2:
                Log.i(TAG, "Native type: Patch");
                break;
        }

        Log.i(TAG, "show native material:\n"
                + "getTitle:" + nativeMaterial.getTitle() + "\n"
                + "getDescriptionText:" + nativeMaterial.getDescriptionText() + "\n"
                + "getNativeType:" + nativeMaterial.getNativeType() + "\n"
                + "getAdMediaView:" + nativeMaterial.getAdMediaView() + "\n"
                + "getAdIconView:" + nativeMaterial.getAdIconView() + "\n"
                + "getIconImageUrl:" + nativeMaterial.getIconImageUrl() + "\n"
                + "getMainImageUrl:" + nativeMaterial.getMainImageUrl() + "\n"
                + "getMainImageWidth:" + nativeMaterial.getMainImageWidth() + "\n"
                + "getMainImageHeight:" + nativeMaterial.getMainImageHeight() + "\n"
                + "getVideoWidth:" + nativeMaterial.getVideoWidth() + "\n"
                + "getVideoHeight:" + nativeMaterial.getVideoHeight() + "\n"
                + "getAppPrice:" + nativeMaterial.getAppPrice() + "\n"
                + "getAppCommentNum:" + nativeMaterial.getAppCommentNum() + "\n"
                + "getCallToActionText:" + nativeMaterial.getCallToActionText() + "\n"
                + "getStarRating:" + nativeMaterial.getStarRating() + "\n"
                + "getVideoUrl:" + nativeMaterial.getVideoUrl() + "\n"
                + "getAdChoiceIconUrl:" + nativeMaterial.getAdChoiceIconUrl() + "\n"
                + "getAdFrom:" + nativeMaterial.getAdFrom() + "\n"
                + "getImageUrlList:" + nativeMaterial.getImageUrlList() + "\n"
                + "getNetworkInfoMap:" + nativeMaterial.getNetworkInfoMap() + "\n"
                + "getAdAppInfo:" + nativeMaterial.getAdAppInfo() + "\n"
                + "getNativeAdInteractionType:" + nativeMaterial.getNativeAdInteractionType() + "\n"
                + "getVideoDuration:" + nativeMaterial.getVideoDuration() + "\n"
                + "getAdvertiserName:" + nativeMaterial.getAdvertiserName() + "\n"
                + "getNativeType:" + nativeMaterial.getNativeType() + "\n"
                + "getAdType:" + nativeMaterial.getAdType() + "\n"
                + "getNativeCustomVideo:" + nativeMaterial.getNativeCustomVideo() + "\n"
                + "getAdLogo:" + nativeMaterial.getAdLogo() + "\n"
                + "getNativeExpressWidth:" + nativeMaterial.getNativeExpressWidth() + "\n"
                + "getNativeExpressHeight" + nativeMaterial.getNativeExpressHeight() + "\n");
    }

    public void setTemplateViewEvent(TemplateViewEvent templateViewEvent) {
        this.templateViewEvent = templateViewEvent;
    }

    /**
     * With a null ad, only an error is logged and the views and any stored ad are left unchanged.
     */
    public void setNativeAd(View templateContainer, ATNativeView nativeView, View templateLayout, NativeAd nativeAd) {
        if (nativeAd != null) {
            // Passing the same ad again keeps it alive; only a different earlier ad is destroyed
            // before being replaced.
            if (mNativeAd != null && !mNativeAd.equals(nativeAd)) {
                mNativeAd.destory();
            }
            mNativeAd = nativeAd;
            // These listeners only log playback, click, impression and deeplink events.
            mNativeAd.setNativeEventListener(new ATNativeEventExListener() {
                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    Log.i(TAG, "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                    Log.i(TAG, "native ad onAdVideoProgress:" + i);
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    Log.i(TAG, "native ad onAdVideoStart");
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    Log.i(TAG, "native ad onAdClicked:\n" + entity.toString());
                }

                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    Log.i(TAG, "native ad onAdImpressed:\n" + entity.toString());

                }

                @Override
                public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo entity, boolean isSuccess) {
                    Log.i(TAG, "onDeeplinkCallback:" + entity.toString() + "--status:" + isSuccess);
                }
            });

            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    Log.i(TAG, "native ad onAdCloseButtonClick");
                    // The host is told first, while the ad still exists, and then the ad is torn
                    // down and the whole container hidden.
                    if (templateViewEvent != null) {
                        templateViewEvent.dislike();
                    }
                    destroyNativeAd();
                    templateContainer.setVisibility(GONE);
                }
            });
            // Clears any earlier ad's views from the host before the new one is rendered into it.
            nativeView.removeAllViews();
            ATNativePrepareExInfo extInfo = null;
            try {
                extInfo = new ATNativePrepareExInfo();
                // Express ads render into the host by themselves, while self-rendered ads first
                // have their material bound into templateLayout, which is then placed in the host.
                if (mNativeAd.isNativeExpress()) {
                    mNativeAd.renderAdContainer(nativeView, null);
                } else {
                    SelfRenderViewUtil.bindSelfRenderView(getContext(), mNativeAd.getAdMaterial(), templateLayout, extInfo);
                    mNativeAd.renderAdContainer(nativeView, templateLayout);
                }
            } catch (Exception e) {
                // A render failure is only logged, so prepare and the visibility changes below
                // still run.
                Log.e(TAG, "renderAdContainer error:" + e.getMessage());
                e.printStackTrace();
            }
            // prepare runs on both render paths and receives the extInfo that bindSelfRenderView
            // may have filled in for self-rendered ads.
            mNativeAd.prepare(nativeView, extInfo);
            nativeView.setVisibility(VISIBLE);
            // The outer container is shown last, so a container hidden by an earlier close becomes
            // visible again for the new ad.
            templateContainer.setVisibility(VISIBLE);
        } else {
            Log.e(TAG, "this placement no cache!");
        }
    }

}
