/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATNativeAdView (com.anythink.sdk:core), which the
 * registry does not serve. Ads are not rebuilt: an empty container the app lays out; no ad is put
 * in it.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context) {
        super(context);
    }

    public ATNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ATNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
