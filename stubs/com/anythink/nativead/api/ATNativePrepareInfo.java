/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATNativePrepareInfo (com.anythink.sdk:core), which
 * the registry does not serve. Ads are not rebuilt: the views the app registers are accepted and
 * not used.
 */
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class ATNativePrepareInfo {

    public void setTitleView(View view) {
    }

    public void setDescView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setMainImageView(View view) {
    }

    public void setCtaView(View view) {
    }

    public void setAdFromView(View view) {
    }

    public void setAdLogoView(View view) {
    }

    public void setDomainView(View view) {
    }

    public void setWarningView(View view) {
    }

    public void setCloseView(View view) {
    }

    public void setClickViewList(List<View> views) {
    }

    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams params) {
    }
}
