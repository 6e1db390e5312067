/*
 * Draws a row of rounded bars as a page indicator, one per data item, with the selected bar wider
 * and drawn in its own paint. onDraw works out the row from the item count, the bar sizes and the
 * spacing, shrinks the spacing when the row would overflow the view, and aligns the bars to the
 * bottom. The setters store a value and ask for a redraw.
 */
package com.lv.chatgpt.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class IndexIndicatorView extends View {
    public Paint selectedPaint;
    public Paint normalPaint;
    public int selectedIndex = 0;

    // 可配置属性
    public int dataSize;
    public int selectedColor = Color.WHITE;
    public int normalColor = Color.GRAY;
    public int selectedWidth = 50;
    public int selectedHeight = 12;
    public int dotWidth = 25;
    public int normalHeight = 12;
    public int indicatorSpacing = 40;
    public int cornerRadius = 10;

    public IndexIndicatorView(Context context) {
        super(context);
        initDefaults();
    }

    public IndexIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public IndexIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    /**
     * Repeats the field defaults and builds the paints from the colors. The colors are read only
     * here, so assigning selectedColor or normalColor later does not change the paints.
     */
    public final void initDefaults() {
        selectedColor = Color.WHITE;
        normalColor = Color.GRAY;
        selectedWidth = 50;
        selectedHeight = 12;
        dotWidth = 25;
        normalHeight = 12;
        indicatorSpacing = 40;
        cornerRadius = 10;

        selectedPaint = new Paint();
        selectedPaint.setColor(selectedColor);
        selectedPaint.setAntiAlias(true);

        normalPaint = new Paint();
        normalPaint.setColor(normalColor);
        normalPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Width of the row at base spacing; for example, 5 items give 5*25 + 4*40 = 285.
        int totalWidth = dataSize * dotWidth + (dataSize - 1) * indicatorSpacing;

        // 计算选中项比普通项多出来的宽度
        int extraWidth = Math.max(selectedWidth - dotWidth, 0); // 选中项比普通项多出的宽度
        // Extra width is reserved for every item, not just the selected one; 5 items reserve 125.
        int extraSpaceForSelected = extraWidth * dataSize; // 为选中项留的空间

        // 空间不足时，缩小项之间的间距
        int remainingWidth = viewWidth - totalWidth - extraSpaceForSelected;
        int adjustedSpacing = indicatorSpacing;
        if (remainingWidth < 0 && dataSize > 1) {
            // The shortfall is spread over the gaps with integer division, e.g. view 300: 300 -
            // 285 - 125 = -110, and 40 + (-110 / 4) = 40 - 27 = 13. A single item has no gaps,
            // so it skips this.
            adjustedSpacing = indicatorSpacing + remainingWidth / (dataSize - 1); // 将不足的空间从间距中扣除
            adjustedSpacing = Math.max(adjustedSpacing, 0); // 保证间距不为负数
        }

        // 计算起始位置，使其居中
        int startX = (viewWidth - totalWidth - (dataSize - 1) * adjustedSpacing) / 2;
        // The bars are placed so that the tallest one touches the bottom edge, and all bars share
        // this top.
        int centerY = viewHeight - selectedHeight;

        for (int i = 0; i < dataSize; i++) {
            // Each bar advances by dotWidth + spacing + extraWidth, so the gap after a normal bar
            // is spacing + 25 and after the selected bar just spacing; for example, spacing 13
            // gives a pitch of 63.
            int left = startX + i * (dotWidth + adjustedSpacing) + i * extraWidth;
            int right = left + (i == selectedIndex ? selectedWidth : dotWidth);
            int height = (i == selectedIndex) ? selectedHeight : normalHeight;
            int top = centerY;
            int rectBottom = centerY + height;

            RectF rect = new RectF(left, top, right, rectBottom);
            Paint paint = (i == selectedIndex) ? selectedPaint : normalPaint;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
        invalidate();
    }

    public void setIndicatorSpacing(int indicatorSpacing) {
        this.indicatorSpacing = indicatorSpacing;
        invalidate();
    }

    /**
     * The index is not checked; a value outside 0..dataSize-1 leaves every bar in the normal
     * style.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        invalidate();
    }
}
