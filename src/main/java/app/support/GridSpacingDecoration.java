/*
 * Spaces the columns of a grid and paints its outer gaps. getItemOffsets assigns horizontal insets
 * by adapter position modulo span count. onDraw fills the strips left of the first column and
 * right of the second with the divider paint. Both require a GridLayoutManager, because any other
 * manager fails the cast.
 */
package app.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int leftSpacing;
    public int rightSpacing;
    public Paint dividerPaint;

    public GridSpacingDecoration(Context context, int leftSpacing, int rightSpacing, int dividerColor) {
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
    }

    /**
     * Column 0 gets leftSpacing outside and half of rightSpacing inside, column 1 gets the mirror,
     * and later columns get full values. With 20 and 10 in two columns the insets are 20|5 and
     * 5|20, which leaves a 10 px middle gap. A NO_POSITION child gives -1 % n = -1 and takes the
     * last branch.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

        if (position % spanCount == 0) { // 第一列
            outRect.set(leftSpacing, 0, rightSpacing / 2, 0);
        } else if (position % spanCount == 1) { // 第二列
            outRect.set(rightSpacing / 2, 0, leftSpacing, 0);
        } else {
            outRect.set(leftSpacing, 0, rightSpacing, 0);
        }
    }

    /**
     * Draws beneath the children; only columns 0 and 1 get a strip, as wide as the spacing and as
     * tall as the child.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int childCount = parent.getChildCount();
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);

            if (position % spanCount == 0) { // 第一列
                drawLeftDivider(canvas, view);
            } else if (position % spanCount == 1) { // 第二列
                drawRightDivider(canvas, view);
            }
        }
    }

    public final void drawLeftDivider(Canvas canvas, View view) {
        int left = view.getLeft() - leftSpacing;
        int right = view.getLeft();
        int top = view.getTop();
        int bottom = view.getBottom();
        canvas.drawRect(left, top, right, bottom, dividerPaint);
    }

    public final void drawRightDivider(Canvas canvas, View view) {
        int left = view.getRight();
        int right = view.getRight() + rightSpacing;
        int top = view.getTop();
        int bottom = view.getBottom();
        canvas.drawRect(left, top, right, bottom, dividerPaint);
    }
}
