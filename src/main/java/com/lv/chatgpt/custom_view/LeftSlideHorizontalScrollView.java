/*
 * A horizontal scroll view for a swipe-to-reveal row. A left swipe longer than a third of the menu
 * width snaps the content to show the menu, a right swipe of that length snaps back, and a shorter
 * swipe returns to the last snapped state. The menu width is read at touch-down, and rollout holds
 * the snapped state; the listener gets the live leftward drag distance during moves and the state
 * at each lift. Flings are given zero velocity so that only these snaps settle the position.
 */
package com.lv.chatgpt.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.lv.chatgpt.R;

public class LeftSlideHorizontalScrollView extends HorizontalScrollView {
    public float downX = 0;
    public float upX = 0;
    public int menuWidth = 0;
    public OnSlideListener slideListener = null;
    public boolean rollout = false;

    public LeftSlideHorizontalScrollView(Context context) {
        super(context);
    }

    public LeftSlideHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftSlideHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                if (this.getChildCount() != 0) {
                    if (this.getChildAt(0) instanceof LeftSlideView) {
                        LeftSlideView leftSlideView = (LeftSlideView) this.getChildAt(0);
                        // 如果拿到子View的个数为两个
                        if (leftSlideView.getChildCount() == 2) {
                            // The width is taken from the action_bar view found from the root of
                            // the second child's tree, and only when the first child is a
                            // LeftSlideView with two children. Otherwise the previous value stays,
                            // 0 at first.
                            menuWidth = leftSlideView.getChildAt(1).getRootView().findViewById(R.id.action_bar).getWidth();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (slideListener != null) {
                    if (downX > event.getX()) {
                        // Reported only while the finger is left of the touch-down point, as a
                        // positive pixel count.
                        slideListener.onScrolling(this, (int) (downX - event.getX()));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                upX = (int) event.getX();
                // Integer division: a menu width of 240 needs a swipe longer than 80 px, and a
                // width of 0 makes any movement count.
                if (Math.abs(upX - downX) > menuWidth / 3) {
                    if (upX > downX) {
                        post(this::scrollToStart);
                        rollout = false;

                    } else {
                        post(this::scrollToMenu);
                        rollout = true;
                    }
                } else {
                    post(this::restoreScrollPosition);
                }
                if (slideListener != null) {
                    slideListener.onScrollEnd(this, rollout);
                }
                break;

        }
        // Every event still reaches the superclass, so the content follows the finger between
        // snaps.
        return super.onTouchEvent(event);
    }

    private void scrollToStart() {
        smoothScrollTo(0, 0);
    }

    private void scrollToMenu() {
        smoothScrollTo(menuWidth, menuWidth);
    }

    private void restoreScrollPosition() {
        smoothScrollTo(rollout ? menuWidth : 0, 0);
    }

    /**
     * The scroll is posted to run after the current call returns and uses menuWidth as last read
     * at touch-down.
     */
    public void setRollOut(boolean rollout) {
        this.rollout = rollout;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(rollout ? menuWidth : 0, 0);
            }
        });
    }


    @Override
    public void fling(int velocityX) {
        super.fling(0);
    }

    public interface OnSlideListener {
        void onScrolling(LeftSlideHorizontalScrollView scrollView, int dx);

        void onScrollEnd(LeftSlideHorizontalScrollView scrollView, Boolean rollout);
    }

}
