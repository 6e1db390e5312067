/*
 * Relative layout that reports a quick tap anywhere inside it to a CustomNativeAdListener through
 * clickToDismiss, while still passing every touch event on to its children. A down event records
 * the time and position, a move event cancels the tap once the touch drifts, and an up event fires
 * the callback if it comes within the time window.
 */
package com.anythink.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Description:a simple native ad layout to close window on tapping ad ;
 */

public class NativeAdRelativeLayout extends RelativeLayout {
    public NativeAdRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NativeAdRelativeLayout(Context context) {
        super(context);
    }

    public NativeAdRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CustomNativeAdListener mCustomNativeAdListener;

    /**
     * setting callback to close the window ;
     *
     * @param customNativeAdListener listener notified when the ad is tapped
     */
    public void setCustomNativeAdListener(CustomNativeAdListener customNativeAdListener) {
        this.mCustomNativeAdListener = customNativeAdListener;
    }


    private long mLastTouchTime;
    private float mTouchX;
    private float mTouchY;
    private float mTouchDx;
    private float mTouchDy;

    /**
     * notifies the listener on a short tap without much movement, then dispatches the event as usual ;
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastTouchTime = System.currentTimeMillis();
            mTouchX = ev.getX();
            mTouchY = ev.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            // Fires when the up event comes within 500 ms of the down event; after a drift
            // mLastTouchTime is 0, so the difference is the full clock value and the check fails.
            if (System.currentTimeMillis() - mLastTouchTime <= 500) {
                if (mCustomNativeAdListener != null) {
                    mCustomNativeAdListener.clickToDismiss();
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            mTouchDx = Math.abs(ev.getX() - mTouchX);
            mTouchDy = Math.abs(ev.getY() - mTouchY);
            // A drift of 10 px or more on either axis, for example from x 100 to 112, cancels the
            // tap.
            if (mTouchDx >= 10 || mTouchDy >= 10) {
                mLastTouchTime = 0;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
