/*
 * Small native ad template that inflates its layout into itself. Once inflated, it finds the
 * panel, the ATNativeView and the self-render view, and setNativeAd hands all three plus the ad to
 * the TemplateView. It installs its own listener, which hides the template on a tap or close,
 * shows it on show, and launches a scenario before display.
 */
package com.anythink.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.anythink.nativead.api.ATNativeView;
import com.anythink.nativead.api.NativeAd;
import com.anythink.sdk.R;

public class NativeSmallTemplateView extends CustomNativeTemplateView {
    private MyTransableImageView mVipClose;

    public NativeSmallTemplateView(Context context) {
        super(context);
    }

    public NativeSmallTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeSmallTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public View createView(Context context) {
        // Inflating with this as the root makes the layout's views the template's own children,
        // and the returned view is this template.
        return LayoutInflater.from(context).inflate(R.layout.layout_native_small_collect, this);
    }

    @Override
    public void onViewCreated(View view) {
        mAdParentLayout = ((NativeAdRelativeLayout) view.findViewById(R.id.native_small_rela_parent));
        mPanel = view.findViewById(R.id.rl_panel);
        mATNativeView = view.findViewById(R.id.native_ad_view);
        mSelfRenderView = view.findViewById(R.id.native_selfrender_view);
        // The same view id serves as both the self-render view and the TemplateView.
        mNativeAdView = view.findViewById(R.id.native_selfrender_view);
        mNativeAdView.setTemplateViewEvent(() -> {
            if (mCustomNativeAdListener != null) {
                mCustomNativeAdListener.clickCloseAd();
            }
        });
        mVipClose = view.findViewById(R.id.native_small_vip_close);
        // Installed after mAdParentLayout is found, so the parent layout's quick taps also hide
        // the template; a later external setCustomNativeAdListener call replaces this listener.
        setCustomNativeAdListener(new CustomNativeAdListener() {
            @Override
            public void clickToDismiss() {
                NativeSmallTemplateView.this.setVisibility(GONE);
            }

            @Override
            public void clickCloseAd() {
                NativeSmallTemplateView.this.setVisibility(GONE);
            }

            @Override
            public void show() {
                NativeSmallTemplateView.this.setVisibility(VISIBLE);
            }

            @Override
            public void showPre(String placementId, String adSourceId) {
                // Inside this anonymous class, this refers to the listener, not the template.
                NativeAdScenarioLauncher.launchScenario(this, placementId, adSourceId);
            }
        });
    }

    @Override
    public void setCloseVisible(boolean visible) {
        // Needs onViewCreated to have found mVipClose first.
        mVipClose.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setNativeAd(NativeAd nativeAd) {
        mNativeAdView.setNativeAd(mPanel, mATNativeView, mSelfRenderView, nativeAd);
    }
}
