/*
 * Adds column-dependent horizontal spacing, and bottom spacing under every item, to a RecyclerView
 * laid out by StaggeredGridLayoutManager.
 */
package app.support;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Both casts require a StaggeredGridLayoutManager. Any other layout manager makes them
        // throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        params.getBindingAdapterPosition();
        int column = params.getSpanIndex();
        int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // Example with 3 spans and spacing 8: column 0 gets right 8, column 2 gets left 8, and
        // column 1 gets 8 on both sides, so neighbouring columns end up 16 apart. With a single
        // span, only the first branch ever applies.
        if (column == 0) {
            outRect.right = spacing;
        } else if (column == spanCount - 1) {
            outRect.left = spacing;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
        }
        outRect.bottom = spacing;
    }
}
