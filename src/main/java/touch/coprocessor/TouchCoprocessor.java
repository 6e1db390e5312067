package touch.coprocessor;

import android.view.MotionEvent;

/**
 * 触摸事件处理器：刷新布局把手势逐个交给处理器链
 */
public interface TouchCoprocessor {
    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, float velocityX, float velocityY);

    void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    void onDown(MotionEvent e);

    /**
     * @param animInProgress 松手时是否仍在惯性动画中
     */
    void onUp(MotionEvent ev, boolean animInProgress);

    boolean onInterceptTouchEvent(MotionEvent ev);

    boolean dispatchTouchEvent(MotionEvent ev);

    boolean onTouchEvent(MotionEvent ev);
}
