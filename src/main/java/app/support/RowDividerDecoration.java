/*
 * Separates the rows of a vertical list with coloured bands. getItemOffsets reserves dividerHeight
 * pixels above and below every item. onDraw paints bands of that height across the parent's padded
 * width in exactly that reserved space, just outside each child's margins.
 */
package app.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RowDividerDecoration extends RecyclerView.ItemDecoration {
    public final int dividerHeight;
    public final Paint dividerPaint;

    /**
     * dividerWidth is a dimension resource id; it is turned into whole pixels and used as the band
     * height.
     */
    public RowDividerDecoration(Context context, int dividerWidth, int colorResId) {
        this.dividerHeight = context.getResources().getDimensionPixelSize(dividerWidth);
        int color = ContextCompat.getColor(context, colorResId);
        this.dividerPaint = new Paint();
        this.dividerPaint.setColor(color);
    }

    /**
     * Two neighbouring items end up twice the height apart, so 2 px per side gives a 4 px gap; the
     * first item also gets a band on top.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = dividerHeight;
        outRect.bottom = dividerHeight;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;

            c.drawRect(left, top - dividerHeight, right, top, dividerPaint);
            c.drawRect(left, bottom, right, bottom + dividerHeight, dividerPaint);
        }
    }
}
