/*
 * Stand-in for card-stack-view's CardStackLayoutManager (com.yuyakaido.android:card-stack-view),
 * which the registry does not serve. Lays out the top card and up to visibleCount - 1 cards under
 * it, each smaller by scaleInterval and shifted by translationInterval (dp) toward stackFrom.
 * Dragging moves the top card (RecyclerView's own scroll gestures feed scrollHorizontallyBy /
 * scrollVerticallyBy); when the drag ends past a quarter of the card size the card is swiped away,
 * otherwise it springs back. scrollToPosition makes that card the top card.
 */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    private final CardStackListener listener;
    private final float density;

    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8f;
    private float scaleInterval = 0.95f;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;

    private RecyclerView recyclerView;
    private int topPosition;
    private int appearedPosition = RecyclerView.NO_POSITION;
    private float dragX;
    private float dragY;

    public CardStackLayoutManager(Context context) {
        this(context, null);
    }

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener != null ? listener : new CardStackListener() {
        };
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
        requestLayout();
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = Math.max(1, visibleCount);
        requestLayout();
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
        requestLayout();
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
        requestLayout();
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        topPosition = 0;
        appearedPosition = RecyclerView.NO_POSITION;
        dragX = 0;
        dragY = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int last = Math.min(topPosition + visibleCount, count) - 1;
        // Bottom card first, so the top card is drawn last (above the others).
        for (int position = last; position >= topPosition; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int width = getDecoratedMeasuredWidth(card);
            int height = getDecoratedMeasuredHeight(card);
            int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
            layoutDecoratedWithMargins(card, left, top, left + width, top + height);
            int depth = position - topPosition;
            float scale = (float) Math.pow(scaleInterval, depth);
            float shift = depth * translationInterval * density;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setRotation(0);
            card.setTranslationX(stackFrom == StackFrom.Left ? -shift : stackFrom == StackFrom.Right ? shift : 0);
            card.setTranslationY(stackFrom == StackFrom.Top ? -shift : stackFrom == StackFrom.Bottom ? shift : 0);
            if (depth == 0) {
                card.setTranslationX(dragX);
                card.setTranslationY(dragY);
                card.setRotation(rotationFor(card));
            }
        }
        if (topPosition < count && appearedPosition != topPosition) {
            appearedPosition = topPosition;
            int appeared = topPosition;
            // Reported after the layout pass, so the listener may change the adapter.
            post(() -> listener.onCardAppeared(findViewByPosition(appeared), appeared));
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScrollHorizontal && topPosition < getItemCount();
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertical && topPosition < getItemCount();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return drag(-dx, 0) ? dx : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return drag(0, -dy) ? dy : 0;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        topPosition = position;
        dragX = 0;
        dragY = 0;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        scrollToPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && (dragX != 0 || dragY != 0)) {
            settle();
        }
    }

    private boolean drag(float byX, float byY) {
        View top = findViewByPosition(topPosition);
        if (top == null) {
            return false;
        }
        dragX += byX;
        dragY += byY;
        top.setTranslationX(dragX);
        top.setTranslationY(dragY);
        top.setRotation(rotationFor(top));
        listener.onCardDragging(direction(), Math.min(1f, progress(top)));
        return true;
    }

    private void settle() {
        View top = findViewByPosition(topPosition);
        if (top != null && progress(top) >= 1f) {
            Direction direction = direction();
            int swiped = topPosition;
            topPosition++;
            dragX = 0;
            dragY = 0;
            listener.onCardSwiped(direction);
            listener.onCardDisappeared(top, swiped);
            requestLayout();
        } else {
            dragX = 0;
            dragY = 0;
            if (top != null) {
                top.animate().translationX(0).translationY(0).rotation(0).setDuration(150).start();
            }
            listener.onCardCanceled();
        }
    }

    /** The drag distance over the swipe threshold (a quarter of the card's width or height). */
    private float progress(View card) {
        float x = card.getWidth() > 0 ? Math.abs(dragX) / (card.getWidth() / 4f) : 0;
        float y = card.getHeight() > 0 ? Math.abs(dragY) / (card.getHeight() / 4f) : 0;
        return Math.max(x, y);
    }

    private Direction direction() {
        if (Math.abs(dragX) >= Math.abs(dragY)) {
            return dragX < 0 ? Direction.Left : Direction.Right;
        }
        return dragY < 0 ? Direction.Top : Direction.Bottom;
    }

    private float rotationFor(View card) {
        return card.getWidth() > 0 ? 20f * dragX / card.getWidth() : 0;
    }

    private void post(Runnable action) {
        if (recyclerView != null) {
            recyclerView.post(action);
        } else {
            action.run();
        }
    }
}
