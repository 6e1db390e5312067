/*
 * Stand-in for tkrefreshlayout's AnimProcessor (com.lcodecore:tkrefreshlayout), which the registry
 * does not serve. Moves the layout's content view: following a drag, settling after release
 * (refresh / load more past the refresh distance, otherwise back), hiding, and short over-scroll
 * bounces.
 */
package com.lcodecore.tkrefreshlayout.processor;

import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class AnimProcessor {

    private final TwinklingRefreshLayout.CoContext cp;

    public AnimProcessor(TwinklingRefreshLayout.CoContext coContext) {
        cp = coContext;
    }

    /** moveY: distance the head is dragged down; the content follows at half speed. */
    public void scrollHeadByMove(float moveY) {
        float offset = Math.min(moveY / 2, cp.getMaxHeadHeight());
        cp.showOffset(offset, false);
        cp.onPullingDown(offset);
    }

    /** moveY: distance the bottom is dragged up. */
    public void scrollBottomByMove(float moveY) {
        float offset = Math.min(moveY / 2, cp.getMaxBottomHeight());
        cp.showOffset(-offset, false);
        cp.onPullingUp(offset);
    }

    public void dealPullDownRelease() {
        if (offset() >= cp.getRefreshHeight() && !cp.isRefreshing() && !cp.isLoadingMore()) {
            cp.startRefreshing();
        } else {
            cp.showOffset(cp.isRefreshing() ? cp.getRefreshHeight() : 0, true);
        }
    }

    public void dealPullUpRelease() {
        if (-offset() >= cp.getRefreshHeight() && !cp.isRefreshing() && !cp.isLoadingMore()) {
            cp.startLoadingMore();
        } else {
            cp.showOffset(cp.isLoadingMore() ? -cp.getRefreshHeight() : 0, true);
        }
    }

    /** Hides the head (the content goes back to the top); vy is ignored. */
    public void animHeadHideByVy(int vy) {
        if (offset() > 0) {
            cp.showOffset(0, true);
        }
    }

    public void animBottomHideByVy(int vy) {
        if (offset() < 0) {
            cp.showOffset(0, true);
        }
    }

    /** A fling hit the top at speed vy: the content bounces down a little and back. */
    public void animOverScrollTop(float vy, int computeTimes) {
        bounce(Math.min(Math.abs(vy) / 100f, cp.getMaxHeadHeight() / 3f));
    }

    public void animOverScrollBottom(float vy, int computeTimes) {
        bounce(-Math.min(Math.abs(vy) / 100f, cp.getMaxBottomHeight() / 3f));
    }

    private void bounce(float distance) {
        View target = cp.getTargetView();
        if (target == null || !cp.allowOverScroll()) {
            return;
        }
        target.animate().translationY(distance).setDuration(100)
                .withEndAction(() -> target.animate().translationY(0).setDuration(150).start())
                .start();
    }

    private float offset() {
        View target = cp.getTargetView();
        return target == null ? 0 : target.getTranslationY();
    }
}
