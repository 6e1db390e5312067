/*
 * A nested scroll view that stops intercepting and handling touches while a zoom flag is set, so a
 * child receives the whole gesture. The flag is only changed from outside, through
 * setPhotoViewZooming.
 */
package com.lv.chatgpt.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class CustomNestedScrollView extends NestedScrollView {

    public boolean zooming = false;

    public CustomNestedScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the event to the children instead of turning it into a
        // scroll.
        if (zooming) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false reports the event as not consumed, so no scrolling happens while the
        // flag is set.
        if (zooming) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPhotoViewZooming(boolean photoViewZooming) {
        this.zooming = photoViewZooming;
    }
}
