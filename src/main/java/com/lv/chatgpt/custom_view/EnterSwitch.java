/*
 * A switch whose touch handling is replaced: every touch event is consumed, and on finger lift the
 * stored click listener is called directly. SwitchCompat's own touch handling is never reached, so
 * touches do not toggle the switch here and any state change is left to the listener.
 */
package com.lv.chatgpt.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

public class EnterSwitch extends SwitchCompat {
    public EnterSwitch(Context context) {
        super(context);
    }

    public EnterSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnterSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Fires on any lift, even when the finger has moved outside the view.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        }

        return true;
    }

    public View.OnClickListener clickListener;

    /**
     * A separate reference is kept because onTouchEvent bypasses the superclass click dispatch.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        this.clickListener = l;
    }
}
