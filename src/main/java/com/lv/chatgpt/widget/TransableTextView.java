package com.lv.chatgpt.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text button that dims to 40% opacity while pressed or disabled, like MyTransableImageView.
 */
public class TransableTextView extends AppCompatTextView {
    public TransableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TransableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransableTextView(Context context) {
        super(context);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        if (isPressed() || !isEnabled()) {
            setAlpha(0.4f);
        } else {
            setAlpha(1f);
        }
    }
}
