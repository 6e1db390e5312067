/*
 * Image view that dims to 40% alpha while pressed and returns to full alpha when released, updated
 * in refreshDrawableState. Setting disableSetupAlpha stops these alpha changes and makes every
 * later setEnabled call disable the view.
 */
package com.anythink.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyTransableImageView extends AppCompatImageView {
    public MyTransableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyTransableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTransableImageView(Context context) {
        super(context);
    }

    private boolean disableSetupAlpha;

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();

        if(disableSetupAlpha){
            return;
        }

        if(isPressed()){
            setAlpha(0.4f);
        }else {
            setAlpha(1f);
        }
    }

    public void setDisableSetupAlpha(boolean disableSetupAlpha) {
        this.disableSetupAlpha = disableSetupAlpha;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag only affects later calls; a view that is already enabled stays enabled.
        super.setEnabled(!disableSetupAlpha?enabled:false);
    }
}
