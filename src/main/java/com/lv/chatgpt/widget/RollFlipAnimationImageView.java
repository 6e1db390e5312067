/*
 * Loops two drawables by sliding them vertically. rollOutAnimator moves translationY from 0 to the
 * view height; its end listener shows the back drawable and starts rollInAnimator from the height
 * back to 0. rollInAnimator's end listener shows the front drawable and starts rollOutAnimator
 * again. The loop begins when rollOutAnimator is started, and onAttachedToWindow restarts it only
 * if it was running at the last detach.
 */
package com.lv.chatgpt.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * 实现一个可以循环滚动的ImageView，先向下滚动消失，然后向上滚动显示另一个图片
 */
public class RollFlipAnimationImageView extends AppCompatImageView {
    /**
     * Loop: front rolls down out of view, back rolls up into place, then front rolls out again.
     * The two end listeners keep it going once started, until the view is detached from its window.
     */
    public ObjectAnimator rollOutAnimator;
    public ObjectAnimator rollInAnimator;

    public Drawable frontDrawable, backDrawable;

    public final void initAnimators() {
        frontDrawable = ContextCompat.getDrawable(this.getContext(), 2131231568);
        backDrawable = ContextCompat.getDrawable(this.getContext(), 2131231569);
        this.setImageDrawable(frontDrawable);
        // getHeight() is 0 during construction, so both ranges are replaced with the measured
        // height in onMeasure.
        rollOutAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f, getHeight());
        rollOutAnimator.setDuration(2000);

        rollInAnimator = ObjectAnimator.ofFloat(this, "translationY", getHeight(), 0f);
        rollInAnimator.setDuration(2000);
        rollInAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                super.onAnimationEnd(animation);
                // cancel() also ends the animator, so without this check the cancels in
                // onDetachedFromWindow would start the other half again.
                if (stopped) return;
                setImageDrawable(frontDrawable);
                rollOutAnimator.start();
            }
        });
        rollOutAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                super.onAnimationEnd(animation);
                if (stopped) return;
                setImageDrawable(backDrawable);
                rollInAnimator.start();
            }
        });
    }

    /**
     * One-shot: only the first measured height is used, and later size changes keep the old range.
     */
    public boolean measured = false;

    private boolean stopped = false;
    private boolean wasRunning = false;

    public RollFlipAnimationImageView(Context context) {
        super(context);
        initAnimators();
    }

    public RollFlipAnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    public RollFlipAnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(!measured) {
            measured=true;
            int height = this.getMeasuredHeight();
            // With a measured height of 48, rollOut runs 0→48 and rollIn runs 48→0.
            this.rollOutAnimator.setFloatValues(0f, height);
            this.rollInAnimator.setFloatValues(height, 0f);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared before restarting so the end listeners chain again.
        stopped = false;
        if (wasRunning) {
            wasRunning = false;
            setImageDrawable(frontDrawable);
            rollOutAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Captured before the cancels, since after cancel neither animator reports started.
        wasRunning = rollOutAnimator.isStarted() || rollInAnimator.isStarted();
        stopped = true;
        rollOutAnimator.cancel();
        rollInAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
