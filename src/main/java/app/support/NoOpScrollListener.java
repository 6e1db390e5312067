/*
 * Gives empty bodies to the scroll-start and in-progress callbacks of DiscreteScrollView's state
 * listener. Subclasses then implement only the listener methods left abstract.
 */
package app.support;

import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

public abstract class NoOpScrollListener implements DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {

    @Override
    public void onScrollStart(RecyclerView.ViewHolder itemHolder, int position) {
        // no-op implementation
    }

    @Override
    public void onScroll(float currentPosition, int currentIndex, int newIndex, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newHolder) {
        // no-op implementation
    }
}
