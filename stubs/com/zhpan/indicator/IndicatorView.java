/*
 * Stand-in for zhpan's IndicatorView (io.github.zhpanvip:viewpagerindicator), which the registry
 * does not serve. Draws one slider per page in a row: circles for style 0, otherwise rounded bars
 * (style 4) or plain bars (other styles) sliderHeight high. The checked page uses the checked
 * colour and width. The slide mode is kept but the checked slider moves from page to page
 * without in-between animation.
 */
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class IndicatorView extends View {

    private static final int STYLE_CIRCLE = 0;
    private static final int STYLE_ROUND_RECT = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int normalColor = Color.LTGRAY;
    private int checkedColor = Color.DKGRAY;
    private float normalWidth;
    private float checkedWidth;
    private float sliderHeight;
    private float sliderGap;
    private int slideMode;
    private int indicatorStyle = STYLE_CIRCLE;
    private int pageSize;
    private int currentPosition;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        normalWidth = 8 * density;
        checkedWidth = 8 * density;
        sliderHeight = normalWidth / 2;
        sliderGap = normalWidth;
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
    }

    public void setSliderWidth(float normalWidth, float checkedWidth) {
        this.normalWidth = normalWidth;
        this.checkedWidth = checkedWidth;
    }

    public void setSliderHeight(float sliderHeight) {
        this.sliderHeight = sliderHeight;
    }

    public void setSliderGap(float sliderGap) {
        this.sliderGap = sliderGap;
    }

    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
    }

    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Applies the settings above: measures and draws again. */
    public void notifyDataChanged() {
        if (currentPosition >= pageSize) {
            currentPosition = Math.max(0, pageSize - 1);
        }
        requestLayout();
        invalidate();
    }

    /** Takes the page count and current page from the pager and follows its page changes. */
    public void setupWithViewPager(ViewPager2 viewPager) {
        if (viewPager.getAdapter() != null) {
            pageSize = viewPager.getAdapter().getItemCount();
        }
        currentPosition = viewPager.getCurrentItem();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IndicatorView.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                IndicatorView.this.onPageSelected(position);
            }
        });
        notifyDataChanged();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset == 0f) {
            onPageSelected(position);
        }
    }

    public void onPageSelected(int position) {
        if (position != currentPosition && position >= 0 && position < pageSize) {
            currentPosition = position;
            invalidate();
        }
    }

    private float sliderWidth(int page) {
        return page == currentPosition ? checkedWidth : normalWidth;
    }

    private float rowHeight() {
        return indicatorStyle == STYLE_CIRCLE ? Math.max(normalWidth, checkedWidth) : sliderHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int page = 0; page < pageSize; page++) {
            width += sliderWidth(page) + (page > 0 ? sliderGap : 0);
        }
        int w = (int) Math.ceil(width) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(rowHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = rowHeight();
        float centreY = getPaddingTop() + rowHeight / 2;
        float x = getPaddingLeft();
        for (int page = 0; page < pageSize; page++) {
            float width = sliderWidth(page);
            paint.setColor(page == currentPosition ? checkedColor : normalColor);
            if (indicatorStyle == STYLE_CIRCLE) {
                canvas.drawCircle(x + width / 2, centreY, width / 2, paint);
            } else {
                rect.set(x, centreY - sliderHeight / 2, x + width, centreY + sliderHeight / 2);
                float radius = indicatorStyle == STYLE_ROUND_RECT ? sliderHeight / 2 : 0;
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
            x += width + sliderGap;
        }
    }
}
