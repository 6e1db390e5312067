/*
 * Stand-in for discrete-scrollview's DiscreteScrollView (com.yarolegovich:discrete-scrollview),
 * which the registry does not serve. A RecyclerView with a LinearLayoutManager and a PagerSnapHelper:
 * scrolling settles on one item at the centre, the item transformer is applied to every visible
 * item by its distance from the centre, and listeners hear when the centred item changes.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                ViewHolder current = findViewHolderForAdapterPosition(currentPosition);
                if (newState == SCROLL_STATE_DRAGGING) {
                    for (ScrollStateChangeListener<ViewHolder> l : scrollStateListeners) {
                        l.onScrollStart(current, currentPosition);
                    }
                } else if (newState == SCROLL_STATE_IDLE) {
                    notifyIfItemChanged();
                    current = findViewHolderForAdapterPosition(currentPosition);
                    for (ScrollStateChangeListener<ViewHolder> l : scrollStateListeners) {
                        l.onScrollEnd(current, currentPosition);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyTransformer();
                reportScroll();
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation == DSVOrientation.VERTICAL
                ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
    }

    /** Keeps this many off-screen item views on each side ready for reuse. */
    public void setOffscreenItems(int items) {
        setItemViewCacheSize(items * 2);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyTransformer();
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollStateListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyTransformer();
        notifyIfItemChanged();
    }

    private void notifyIfItemChanged() {
        View centred = snapHelper.findSnapView(layoutManager);
        int position = centred == null ? NO_POSITION : getChildAdapterPosition(centred);
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        ViewHolder holder = getChildViewHolder(centred);
        for (OnItemChangedListener<ViewHolder> l : new ArrayList<>(itemChangedListeners)) {
            l.onCurrentItemChanged(holder, position);
        }
    }

    /** Distance of the item's centre from this view's centre, in item sizes. */
    private float positionOf(View child) {
        boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
        float size = horizontal ? child.getWidth() : child.getHeight();
        if (size == 0) {
            return 0;
        }
        float childCentre = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
        float centre = horizontal ? getWidth() / 2f : getHeight() / 2f;
        return (childCentre - centre) / size;
    }

    private void applyTransformer() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, positionOf(child))));
        }
    }

    private void reportScroll() {
        if (scrollStateListeners.isEmpty() || currentPosition == NO_POSITION) {
            return;
        }
        ViewHolder current = findViewHolderForAdapterPosition(currentPosition);
        if (current == null) {
            return;
        }
        float position = Math.max(-1f, Math.min(1f, -positionOf(current.itemView)));
        int newIndex = currentPosition + (position > 0 ? 1 : -1);
        ViewHolder next = findViewHolderForAdapterPosition(newIndex);
        for (ScrollStateChangeListener<ViewHolder> l : scrollStateListeners) {
            l.onScroll(position, currentPosition, newIndex, current, next);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        /** The item at adapterPosition is now the centred one. */
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    /** Each callback does nothing unless overridden. */
    public interface ScrollStateChangeListener<T extends ViewHolder> {

        default void onScrollStart(T currentItemHolder, int adapterPosition) {
        }

        default void onScrollEnd(T currentItemHolder, int adapterPosition) {
        }

        /** scrollPosition: from -1 to 1, how far the current item has moved toward newIndex. */
        default void onScroll(float scrollPosition, int currentPosition, int newPosition,
                              T currentHolder, T newCurrent) {
        }
    }
}
