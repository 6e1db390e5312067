/*
 * Base frame view that loads and shows one native ad for a placement from a NatAd cache.
 * Subclasses inflate their layout in createView, which the constructors call, and wire up child
 * views in onViewCreated, which runs on the first onFinishInflate. showAd picks or builds the
 * cache, and showNativeAd takes an ad from it. popNativeAd then calls showPre and hands the ad to
 * setNativeAd, and a new request follows unless the cache is already loading. After onDestroy,
 * loading and popping do nothing.
 */
package com.anythink.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativeView;
import com.anythink.nativead.api.NativeAd;
import com.anythink.sdk.R;
import com.anythink.sdk.bean.NatAd;

import java.lang.ref.WeakReference;

public abstract  class CustomNativeTemplateView extends FrameLayout {
    public NatAd mAdCacheBean;
    public NativeAd mAdBean;

    public NativeAdRelativeLayout mAdParentLayout;
    public CustomNativeAdListener mCustomNativeAdListener;

    public View mPanel;
    public TemplateView mNativeAdView;
    public ATNativeView mATNativeView;
    public View mSelfRenderView;

    private boolean hasInit = false;

    public WeakReference<Activity> mActivityWeakReference;

    public String mPlacementId;
    public boolean isDestroyed = false;

    public View mRootView;

    public CustomNativeTemplateView(Context context) {
        super(context);
        // createView runs inside the constructor, before subclass field initializers, so it must
        // not depend on subclass fields.
        mRootView = createView(context);
    }

    public CustomNativeTemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNativeTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRootView = createView(context);
    }

    public abstract View createView(Context context);

    private void releaseAd() {
        // Exceptions from destroying are swallowed; if destory throws, mAdBean keeps its
        // reference.
        try {
            if (mAdBean != null) {
                mAdBean.destory();
                mAdBean = null;
            }
        } catch (Exception e) {

        }
    }

    public NativeAd getAdBean() {
        return mAdBean;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public void onDestroy() {
        // Once the flag is set, later showNativeAd and popNativeAd calls return without doing any
        // work.
        isDestroyed = true;
        releaseAd();
    }

    /**
     * 加载广告数据
     */
    private void showNativeAd(String adSourceId) {
        // An ad is taken by adSourceId when one is given, otherwise through the overload without
        // an id. Any exception, including one from makeAdRequest, is reported as clickToDismiss.
        try {
            if (mAdCacheBean != null && !isDestroyed) {
                if (adSourceId != null && !adSourceId.isEmpty()) {
                    mAdBean = mAdCacheBean.getNativeAd(adSourceId);
                } else {
                    mAdBean = mAdCacheBean.getNativeAd();
                }

                if (mAdBean != null) {
                    popNativeAd(mAdBean, adSourceId);
                }
                if (!mAdCacheBean.isNewAdLoading) {
                    Log.e(NatAd.class.getSimpleName(), "CNTV NativeAd makeAdRequest");
                    mAdCacheBean.makeAdRequest();
                }else {
                    Log.e(NatAd.class.getSimpleName(), "CNTV NativeAd makeAdRequest cancel");
                }
            }
        } catch (Exception e) {
            if (mCustomNativeAdListener != null) {
                mCustomNativeAdListener.clickToDismiss();
            }
        }
    }

    /**
     * 显示原生广告
     */
    public void showAd(Activity context, NatAd natAd, String placementId, String adSourceId) {
        if (context == null) {
            return;
        }
        try {
            // Blank ids fall back to the tp_native_id string resource, for both the stored
            // placement and the requested one.
            if (mPlacementId == null || mPlacementId.trim().isEmpty()) {
                mPlacementId = context.getResources().getString(R.string.tp_native_id);
            }
            if (placementId == null || placementId.trim().isEmpty()) {
                placementId = context.getResources().getString(R.string.tp_native_id);
            }
            if (natAd != null) {
                mAdCacheBean = natAd;
            }
            // A new NatAd with empty callbacks is built when there is no cache or the requested
            // placement differs from the stored one; for example, stored A and requested B
            // rebuilds for B. Only then is the activity remembered weakly.
            if (mAdCacheBean == null || mPlacementId == null || !mPlacementId.trim().equals(placementId)) {
                mActivityWeakReference = new WeakReference<>(context);
                mPlacementId = placementId;
                mAdCacheBean = new NatAd(context, mPlacementId, new ATNativeNetworkListener() {
                    @Override
                    public void onNativeAdLoaded() {

                    }

                    @Override
                    public void onNativeAdLoadFail(AdError adError) {

                    }
                });
            }
            showNativeAd(adSourceId);
        } catch (Exception e) {
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // hasInit limits onViewCreated to a single run, even if onFinishInflate fires again.
        if (!hasInit) {
            hasInit = true;
            onViewCreated(mRootView);
        }
    }

    public abstract void onViewCreated(View view);

    public abstract void setNativeAd(NativeAd nativeAd);

    public void setCustomNativeAdListener(CustomNativeAdListener customNativeAdListener) {
        this.mCustomNativeAdListener = customNativeAdListener;
        // Forwarded so the parent layout's tap detection calls the same listener; this needs
        // mAdParentLayout to be set already, which subclasses do in onViewCreated.
        if (mAdParentLayout != null) {
            mAdParentLayout.setCustomNativeAdListener(customNativeAdListener);
        }
    }

    /**
     * Does nothing here; subclasses with a close view override it.
     */
    public void setCloseVisible(boolean visible) {

    }

    public void popNativeAd(NativeAd nativeAd, String adSourceId) {
        if (isDestroyed) {
            return;
        }
        // mNativeAdView is null until onViewCreated assigns it, so ads that arrive earlier are
        // dropped; showPre fires before setNativeAd.
        if (mNativeAdView == null || nativeAd == null) {
            return;
        }
        if (mCustomNativeAdListener != null) {
            mCustomNativeAdListener.showPre(mPlacementId, adSourceId);
        }
        setNativeAd(nativeAd);
    }
}
