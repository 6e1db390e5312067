/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout), which the registry does not
 * serve. The first child is the content. Pulling it down at its top past the refresh distance and
 * letting go calls onRefresh; pulling it up at its bottom calls onLoadMore, and with
 * setAutoLoadMore(true) scrolling to the bottom does so too. While refreshing or loading, the
 * content stays shifted and a spinner shows until finishRefreshing() / finishLoadmore().
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.processor.AnimProcessor;

public class TwinklingRefreshLayout extends RelativeLayout {

    private static final RefreshListenerAdapter NO_LISTENER = new RefreshListenerAdapter() {
    };

    private final CoContext coContext = new CoContext();
    private final AnimProcessor animProcessor = new AnimProcessor(coContext);
    private final int touchSlop;
    private final int refreshHeight;
    private final int maxPullHeight;

    private RefreshListenerAdapter listener = NO_LISTENER;
    private View targetView;
    private ProgressBar headSpinner;
    private ProgressBar bottomSpinner;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean autoLoadMore;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean statePTD = true;
    private boolean prepareFinishRefresh;
    private boolean prepareFinishLoadMore;

    private float downX;
    private float downY;
    private boolean dragging;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * density);
        maxPullHeight = (int) (120 * density);
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener != null ? refreshListener : NO_LISTENER;
    }

    /** With true, reaching the bottom of a scrolling content view starts loading more by itself. */
    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
        View target = getTargetView();
        if (target instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) target;
            list.removeOnScrollListener(autoLoadListener);
            list.addOnScrollListener(autoLoadListener);
        } else if (target != null) {
            target.setOnScrollChangeListener((v, x, y, oldX, oldY) -> maybeAutoLoad(y - oldY));
        }
    }

    /** Starts a refresh as if the user had pulled; onRefresh is called after the layout is set up. */
    public void startRefresh() {
        post(() -> {
            if (!refreshing && !loadingMore && enableRefresh) {
                beginRefresh();
            }
        });
    }

    public void finishRefreshing() {
        prepareFinishRefresh = true;
        if (refreshing) {
            refreshing = false;
            listener.onFinishRefresh();
        }
        if (!loadingMore) {
            showOffset(0, true);
        }
    }

    public void finishLoadmore() {
        prepareFinishLoadMore = true;
        if (loadingMore) {
            loadingMore = false;
            listener.onFinishLoadMore();
        }
        if (!refreshing) {
            showOffset(0, true);
        }
    }

    private final RecyclerView.OnScrollListener autoLoadListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            maybeAutoLoad(dy);
        }
    };

    private void maybeAutoLoad(int dy) {
        View target = getTargetView();
        if (autoLoadMore && dy > 0 && target != null && !target.canScrollVertically(1)
                && enableLoadmore && !loadingMore && !refreshing) {
            beginLoadMore();
        }
    }

    private void beginRefresh() {
        refreshing = true;
        prepareFinishRefresh = false;
        showOffset(refreshHeight, true);
        listener.onRefresh(this);
    }

    private void beginLoadMore() {
        loadingMore = true;
        prepareFinishLoadMore = false;
        showOffset(-refreshHeight, true);
        listener.onLoadMore(this);
    }

    /** Moves the content by offset (positive = down) and shows the matching spinner. */
    private void showOffset(float offset, boolean animate) {
        View target = getTargetView();
        if (target == null) {
            return;
        }
        ensureSpinners();
        if (animate) {
            target.animate().translationY(offset).setDuration(200).start();
        } else {
            target.animate().cancel();
            target.setTranslationY(offset);
        }
        headSpinner.setVisibility(offset > 0 ? VISIBLE : GONE);
        bottomSpinner.setVisibility(offset < 0 ? VISIBLE : GONE);
    }

    private void ensureSpinners() {
        if (headSpinner != null) {
            return;
        }
        int size = refreshHeight / 2;
        headSpinner = new ProgressBar(getContext());
        LayoutParams head = new LayoutParams(size, size);
        head.addRule(ALIGN_PARENT_TOP);
        head.addRule(CENTER_HORIZONTAL);
        head.topMargin = size / 2;
        addView(headSpinner, head);
        bottomSpinner = new ProgressBar(getContext());
        LayoutParams bottom = new LayoutParams(size, size);
        bottom.addRule(ALIGN_PARENT_BOTTOM);
        bottom.addRule(CENTER_HORIZONTAL);
        bottom.bottomMargin = size / 2;
        addView(bottomSpinner, bottom);
        headSpinner.setVisibility(GONE);
        bottomSpinner.setVisibility(GONE);
    }

    private View getTargetView() {
        if (targetView == null && getChildCount() > 0) {
            targetView = getChildAt(0);
        }
        return targetView;
    }

    private boolean touchBlocked() {
        return getTargetView() == null || refreshing || loadingMore;
    }

    /** Follows a gesture until it becomes a pull; returns whether the layout is now dragging. */
    private boolean track(MotionEvent ev) {
        View target = getTargetView();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                if (dy > 0 && enableRefresh && !target.canScrollVertically(-1)) {
                    coContext.setStatePTD();
                    dragging = true;
                } else if (dy < 0 && enableLoadmore && !target.canScrollVertically(1)) {
                    coContext.setStatePBU();
                    dragging = true;
                }
                if (dragging) {
                    downY = ev.getY();
                }
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchBlocked()) {
            return super.onInterceptTouchEvent(ev);
        }
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            if (touchBlocked()) {
                return super.onTouchEvent(ev);
            }
            track(ev);
            return dragging || ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        float offset = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (statePTD) {
                    animProcessor.scrollHeadByMove(Math.max(0, Math.min(maxPullHeight * 2, offset)));
                } else {
                    animProcessor.scrollBottomByMove(Math.max(0, Math.min(maxPullHeight * 2, -offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (statePTD) {
                    animProcessor.dealPullDownRelease();
                } else {
                    animProcessor.dealPullUpRelease();
                }
                return true;
            default:
                return true;
        }
    }

    /** The layout's state and views, as seen by touch handlers and the AnimProcessor. */
    public class CoContext {

        public AnimProcessor getAnimProcessor() {
            return animProcessor;
        }

        public int getTouchSlop() {
            return touchSlop;
        }

        public int getMaxHeadHeight() {
            return maxPullHeight;
        }

        public int getMaxBottomHeight() {
            return maxPullHeight;
        }

        public int getRefreshHeight() {
            return refreshHeight;
        }

        public View getTargetView() {
            return TwinklingRefreshLayout.this.getTargetView();
        }

        public boolean dispatchTouchEventSuper(MotionEvent ev) {
            return TwinklingRefreshLayout.super.dispatchTouchEvent(ev);
        }

        public boolean allowPullDown() {
            return enableRefresh;
        }

        public boolean allowPullUp() {
            return enableLoadmore;
        }

        public boolean enableOverScroll() {
            return enableOverScroll;
        }

        public boolean allowOverScroll() {
            return enableOverScroll && !isRefreshVisible() && !isLoadingVisible();
        }

        public boolean isEnableKeepIView() {
            return true;
        }

        public boolean isOpenFloatRefresh() {
            return false;
        }

        public boolean isRefreshing() {
            return refreshing;
        }

        public boolean isLoadingMore() {
            return loadingMore;
        }

        public boolean isRefreshVisible() {
            View target = getTargetView();
            return target != null && target.getTranslationY() > 0;
        }

        public boolean isLoadingVisible() {
            View target = getTargetView();
            return target != null && target.getTranslationY() < 0;
        }

        public boolean isPrepareFinishRefresh() {
            return prepareFinishRefresh;
        }

        public boolean isPrepareFinishLoadMore() {
            return prepareFinishLoadMore;
        }

        public void setPrepareFinishRefresh(boolean prepare) {
            prepareFinishRefresh = prepare;
        }

        public void setPrepareFinishLoadMore(boolean prepare) {
            prepareFinishLoadMore = prepare;
        }

        /** PTD: the current drag pulls the head down. */
        public void setStatePTD() {
            statePTD = true;
        }

        /** PBU: the current drag pulls the bottom up. */
        public void setStatePBU() {
            statePTD = false;
        }

        public boolean isStatePTD() {
            return statePTD;
        }

        public boolean isStatePBU() {
            return !statePTD;
        }

        public void showOffset(float offset, boolean animate) {
            TwinklingRefreshLayout.this.showOffset(offset, animate);
        }

        public void startRefreshing() {
            beginRefresh();
        }

        public void startLoadingMore() {
            beginLoadMore();
        }

        public void onPullingDown(float offset) {
            listener.onPullingDown(TwinklingRefreshLayout.this, offset / refreshHeight);
        }

        public void onPullingUp(float offset) {
            listener.onPullingUp(TwinklingRefreshLayout.this, offset / refreshHeight);
        }
    }
}
