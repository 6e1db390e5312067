/*
 * Acts as the last link of the touch coprocessor chain and turns vertical drags at the content's
 * top or bottom into pull-down or pull-up gestures of the refresh layout. dispatchTouchEvent
 * tracks each touch sequence. When a mostly vertical move passes the touch slop while the target
 * view is at the matching edge and pulling is allowed, it sets the layout state and cancels the
 * child's event stream. After that, the drag offset drives the header or footer. On release it
 * only records pendingRefresh or pendingLoadMore. onUp runs the matching release action unless an
 * animation is in progress. onScroll hides a visible header or footer once the scroll distance
 * passes the slop.
 */
package touch.coprocessor;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.sink.ViewScrollChecker;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.Objects;

public class OverScrollCoprocessor implements TouchCoprocessor {
    public TwinklingRefreshLayout.CoContext layout;

    /**
     * The latest ACTION_MOVE, used as the template for the synthetic cancel and down events.
     * Before the first move of a sequence it still holds an event from an earlier sequence, or
     * null.
     */
    public MotionEvent lastEvent;
    public float downX;
    public float downY;
    /**
     * Reset only on ACTION_DOWN, so at most one synthetic down is sent to the child per touch
     * sequence.
     */
    public boolean downSent = false;

    /**
     * 是否已越过滑动阈值、正在拖动头部或底部
     */
    public boolean isDragging = false;

    /**
     * 松手后是否需要触发刷新
     */
    public boolean pendingRefresh = false;
    /**
     * 松手后是否需要触发加载更多
     */
    public boolean pendingLoadMore = false;

    public OverScrollCoprocessor(TwinklingRefreshLayout.CoContext layout) {
        Objects.requireNonNull(layout, "The coprocessor can not be null.");
        this.layout = layout;
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, float velocityX, float velocityY) {

        int height = layout.getTouchSlop();

        // Example with a slop of 8: distanceY 12 while the header is visible and float refresh is
        // off hides the header using velocityY cut to an int. The footer hides at distanceY -8 or
        // lower.
        if (layout.isRefreshVisible() && distanceY >= height && !layout.isOpenFloatRefresh()) {
            layout.getAnimProcessor().animHeadHideByVy((int) velocityY);
        }

        if (layout.isLoadingVisible() && distanceY <= -height) {
            layout.getAnimProcessor().animBottomHideByVy((int) velocityY);
        }
    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

    }


    @Override
    public void onDown(MotionEvent e) {
    }

    @Override
    public void onUp(MotionEvent ev, boolean animInProgress) {
        // Both flags are cleared whether or not an action ran, so a release skipped during an
        // animation is not replayed on a later onUp.
        if (!animInProgress && pendingRefresh) {
            layout.getAnimProcessor().dealPullDownRelease();
        }
        if (!animInProgress && pendingLoadMore) {
            layout.getAnimProcessor().dealPullUpRelease();
        }
        pendingRefresh = false;
        pendingLoadMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        final int eventCode = ev.getAction();
        switch (eventCode) {
            case MotionEvent.ACTION_DOWN:
                downSent = false;
                isDragging = false;
                downX = ev.getX();
                downY = ev.getY();
                // With keep-view enabled, a new touch clears the prepare-finish flags, but not
                // while a refresh or load is still running. The down always reaches the child, and
                // returning true keeps the rest of the sequence coming here.
                if (layout.isEnableKeepIView()) {
                    if (!layout.isRefreshing()) {
                        layout.setPrepareFinishRefresh(false);
                    }
                    if (!layout.isLoadingMore()) {
                        layout.setPrepareFinishLoadMore(false);
                    }
                }
                layout.dispatchTouchEventSuper(ev);
                return true;

            case MotionEvent.ACTION_MOVE:
                lastEvent = ev;

                float offsetX = ev.getX() - downX;
                float offsetY = ev.getY() - downY;
                float absoluteOffsetX = Math.abs(offsetX);
                float absoluteOffsetY = Math.abs(offsetY);

                // 未滑动时检测开始滑动（超过指定滑动阈值）
                if (!isDragging && absoluteOffsetX <= absoluteOffsetY) {
                    // Example: slop 8, down at y=200, move to y=215 at the top gives offsetY 15 >
                    // 8, so a pull-down starts. Resetting downX and downY makes later offsets
                    // count from this point, so the header starts from 0 instead of jumping by the
                    // slop.
                    if (absoluteOffsetY > layout.getTouchSlop()) {
                        if (offsetY > 0 && ViewScrollChecker.isAtTop(layout.getTargetView(), layout.getTouchSlop()) && layout.allowPullDown()) {
                            layout.setStatePTD();
                            // 以当前位置作为拖动起点
                            downX = ev.getX();
                            downY = ev.getY();

                            // 发送 cancel 中断正常事件流
                            sendCancelEvent();
                            isDragging = true;
                            return true;
                        } else if (offsetY < 0 && ViewScrollChecker.isAtBottom(layout.getTargetView(), layout.getTouchSlop()) && layout.allowPullUp()) {
                            layout.setStatePBU();
                            // 以当前位置作为拖动起点
                            downX = ev.getX();
                            downY = ev.getY();
                            isDragging = true;
                            // 发送 cancel 中断正常事件流
                            sendCancelEvent();
                            return true;
                        }
                    }
                }

                if (isDragging) {
                    // Moves drive the header or footer only while the layout reports neither of
                    // them visible. Otherwise they go to the child unchanged.
                    if (!layout.isRefreshVisible() && !layout.isLoadingVisible()) {
                        if (!layout.isPrepareFinishRefresh() && layout.isStatePTD()) {
                            // 头部跟随手势逐渐展开

                            if (offsetY < -layout.getTouchSlop() || !ViewScrollChecker.isAtTop(layout.getTargetView(), layout.getTouchSlop())) {
                                // 反向拖动超过阈值或内容已不在顶部时，把事件交给内部 View
                                layout.dispatchTouchEventSuper(ev);
                            }
                            // 偏移量限制在 0 与 layout.getMaxHeadHeight() 的 2 倍之间，跟随拖动
                            offsetY = Math.max(0, Math.min(layout.getMaxHeadHeight() * 2, offsetY));
                            // Example: with a max head height of 100, an offsetY of 250 scrolls
                            // the header by 200, and any negative offset scrolls it by 0.
                            layout.getAnimProcessor().scrollHeadByMove(offsetY);

                        } else if (!layout.isPrepareFinishLoadMore() && layout.isStatePBU()) {
                            //底部逐渐被拉出

                            // 反向拖动超过阈值或内容已不在底部时，把事件交给内部 View
                            if (offsetY > layout.getTouchSlop() || !ViewScrollChecker.isAtBottom(layout.getTargetView(), layout.getTouchSlop())) {
                                layout.dispatchTouchEventSuper(ev);
                            }
                            // Mirrors the header. For example, with a max bottom height of 80, an
                            // offsetY of -30 scrolls the footer by 30, and -200 is held at -160.
                            offsetY = Math.min(0, Math.max(-layout.getMaxBottomHeight() * 2, offsetY));
                            layout.getAnimProcessor().scrollBottomByMove(Math.abs(offsetY));
                        }

                        // 拖回初始位置（offsetY == 0）时，给内部 View 补发一次 ACTION_DOWN
                        if (offsetY == 0 && !downSent) {
                            // This gives the child a fresh down after the earlier cancel, so it
                            // can take moves again once the drag returns to its start.
                            downSent = true;
                            // 注意没有判断 ACTION_DOWN 的返回值
                            sendDownEvent();
                        }

                        // The move is consumed here, even though the child may already have
                        // received it in the branches above.
                        return true;
                    } else {
                        return layout.dispatchTouchEventSuper(ev);
                    }
                } else {
                    return layout.dispatchTouchEventSuper(ev);
                }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a drag, the layout state picks which pending action onUp will run, and the
                // event never reaches the child. Without a drag, control falls through to default
                // and the child gets the event.
                if (isDragging) {
                    if (layout.isStatePTD()) {
                        pendingRefresh = true;
                    } else if (layout.isStatePBU()) {
                        pendingLoadMore = true;
                    }

                    isDragging = false;
                    return true;
                }
            default:
                return layout.dispatchTouchEventSuper(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * 发送 cancel 中断正常事件流
     */
    public final void sendCancelEvent() {
        if (lastEvent == null) {
            return;
        }

        MotionEvent last = lastEvent;
        // Built from the last move, with the same down time, position and meta state. Its event
        // time is later than that move by the long-press timeout. It is sent through
        // dispatchTouchEventSuper, the same path the child's normal events take here.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime() + ViewConfiguration.getLongPressTimeout(), MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        layout.dispatchTouchEventSuper(e);

    }


    /**
     * 发送 ACTION_DOWN 使事件流正常处理
     */
    public final void sendDownEvent() {
        MotionEvent last = lastEvent;
        // The synthetic down copies the last move's down time, event time and position, so the
        // child resumes from where the finger currently is.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime(), MotionEvent.ACTION_DOWN, last.getX(), last.getY(), last.getMetaState());
        layout.dispatchTouchEventSuper(e);
    }

}
