/*
 * Handles fling gestures as one link in a chain of touch coprocessors, forwarding every callback
 * to next first. A fling with a speed of at least 3000 starts a handler loop. Every 10 ms, for up
 * to 60 frames, the loop checks whether the target view has reached the edge the fling is heading
 * for. If it has, the loop starts an over-scroll animation with the fling velocity and the current
 * frame number. onDown records whether the view already sat at an edge, and onFling then ignores
 * flings pulling toward that edge. onUp tells the next link whether a fling ran.
 */
package touch.coprocessor;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import app.sink.ViewScrollChecker;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 惯性滑动处理：滑到边缘时触发越界动画，其余事件交给下一个处理器
 */
public class FlingCoprocessor extends BaseCoprocessor {
    /**
     * 总帧数
     */
    public int frameCount = 0;
    /**
     * 用于纵向惯性滑动时的速度
     */
    public float velocity;

    /**
     * Set in onDown from the view's position at touch-down, and read only by onFling.
     */
    public boolean canRefresh = false;
    public boolean canLoadMore = false;

    public FlingCoprocessor(TwinklingRefreshLayout.CoContext layout, TouchCoprocessor next) {
        super(layout, next);
    }

    /**
     * 伴随 滑动时运行
     */
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int height = layout.getTouchSlop();
            // Message 0 sets frameCount to -1 and falls through into case 1, so the first frame is
            // numbered 0. A positive velocity is checked against the top edge and a negative one
            // against the bottom. On a hit, setting frameCount to 60 ends the loop. Otherwise
            // message 1 is re-sent every 10 ms through frame 59, which is about 600 ms in total.
            // Message 2 stops the loop at its next frame.
            switch (msg.what) {
                case 0:
                    frameCount = -1;
                case 1:
                    frameCount++;
                    final View child = layout.getTargetView();

                    // Checked on every frame, so disabling over-scroll during a fling only
                    // suppresses the animation while the loop runs out.
                    if (layout.allowOverScroll()) {
                        if (velocity >= 3000) {
                            if (ViewScrollChecker.isAtTop(child, height)) {
                                layout.getAnimProcessor().animOverScrollTop(velocity, frameCount);
                                velocity = 0;
                                frameCount = 60;
                            }
                        } else if (velocity <= -3000) {
                            if (ViewScrollChecker.isAtBottom(child, height)) {
                                layout.getAnimProcessor().animOverScrollBottom(velocity, frameCount);
                                velocity = 0;
                                frameCount = 60;
                            }
                        }
                    }

                    if (frameCount < 60) {
                        scrollHandler.sendEmptyMessageDelayed(1, 10);
                    }

                    break;
                case 2:
                    frameCount = 60;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Stays true from a fast fling until the next onUp.
     */
    public boolean isFling = false;

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, float velocityX, float velocityY) {
        if (next != null) {
            next.onScroll(e1, e2, distanceX, distanceY, velocityX, velocityY);
        }
    }

    /**
     * 快速滑动事件（惯性滑动）
     */
    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (next != null) {
            next.onFling(e1, e2, velocityX, velocityY);
        }

        if (!layout.enableOverScroll()) {
            return;
        }

        // Positive when the finger moved down. For example, with a slop of 8, a fling from y=100
        // to y=60 gives -40, and if the view was at the bottom at touch-down, onFling returns
        // without starting the loop.
        int offsetY = (int) (e2.getY() - e1.getY());


        if (offsetY < -layout.getTouchSlop() && canLoadMore) {
            return;
        }

        if (offsetY > layout.getTouchSlop() && canRefresh) {
            return;
        }

        velocity = velocityY;

        // Below the threshold, velocity is cleared and frameCount is set to 60, so a loop already
        // running stops at its next frame.
        if (Math.abs(velocity) >= 3000) {
            scrollHandler.sendEmptyMessage(0); //开始逐帧检测是否滑到边缘
            isFling = true;
        } else {
            velocity = 0;
            frameCount = 60;
        }
    }

    @Override
    public void onDown(MotionEvent e) {
        if (next != null) {
            next.onDown(e);
        }

        canRefresh = ViewScrollChecker.isAtTop(layout.getTargetView(), layout.getTouchSlop());
        canLoadMore = ViewScrollChecker.isAtBottom(layout.getTargetView(), layout.getTouchSlop());
    }

    @Override
    public void onUp(MotionEvent ev, boolean animInProgress) {
        if (next != null) {
            // The next link sees animInProgress as true only if this gesture also started a fling
            // loop.
            next.onUp(ev, isFling && animInProgress);
        }
        isFling = false;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return next != null && next.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return next != null && next.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return next != null && next.onTouchEvent(ev);

    }

}
