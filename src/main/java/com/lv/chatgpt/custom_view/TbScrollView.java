/*
 * A nested scroll view that takes all of the scroll offered by a nested child until its own
 * vertical offset reaches the header height, so the header scrolls away before the child list
 * moves. The offset is tracked in onScrollChanged. The header height must be set from outside;
 * while it stays 0, nothing is taken.
 */
package com.lv.chatgpt.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public class TbScrollView extends NestedScrollView {

    public int currentScrollY;
    public int headHeight;
    public View recyclerView;
    public boolean scrollLocked = false;

    public TbScrollView(Context context) {
        super(context);
    }

    public TbScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TbScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (target instanceof RecyclerView) {
            // Remembers the last RecyclerView that sent a pre-scroll.
            recyclerView = target;
        }
        // Both deltas are scrolled here and marked as consumed before super runs, so the child
        // gets none of them while the header is still showing.
        if (currentScrollY < headHeight) {
            scrollBy(dx, dy);
            consumed[0] = dx;
            consumed[1] = dy;
        }
        super.onNestedPreScroll(target, dx, dy, consumed, type);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        currentScrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setHeadHeight(int headHeight) {
        this.headHeight = headHeight;
    }
}
