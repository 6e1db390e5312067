/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATNativeImageView (com.anythink.sdk:core), which the
 * registry does not serve. Ads are not rebuilt: an ImageView; setImage(url) loads nothing.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {

    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ATNativeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Ad images are not fetched. */
    public void setImage(String url) {
    }
}
