/*
 * Shows an image whose height is forced from its measured width and a width-to-height ratio, and
 * clips its drawing to a rounded rectangle. The corner radius is read from a styled attribute at
 * construction, and the ratio is set through setAspectRatio, which starts a new measure. onDraw
 * rebuilds the clip path from the current size before the image itself is drawn.
 */
package com.lv.chatgpt.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lv.chatgpt.R;

public class AspectRatioImageView extends AppCompatImageView {

    public float aspectRatio = 1.0f;  // 默认宽高比为 1:1

    // 添加圆角属性
    public float cornerRadius = 0;  // 默认圆角半径
    public Path clipPath;  // 圆角裁剪路径
    public RectF clipRect;  // 圆角矩形区域

    public AspectRatioImageView(Context context) {
        this(context, null);
        initPaths();
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaths();
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // Index 0 of the styleable array is read as the corner radius in pixels; when it is
        // absent, 0 gives square corners.
        cornerRadius = ta.getDimension(0, 0);
        ta.recycle();


        initPaths();
    }

    public final void initPaths() {
        clipPath = new Path();
        clipRect = new RectF();
    }

    /**
     * Asks for a new layout so that onMeasure derives the height from the new ratio, and returns
     * the view so calls can be chained.
     */
    public AspectRatioImageView setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // 请求重新布局
        requestLayout();
        return this;
    }

    /**
     * The path is rebuilt on every draw from the current size, so the rounding follows resizes;
     * the clip is applied before super.onDraw so the image pixels are limited to it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 设置裁剪区域
        clipRect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);

        // 裁剪画布
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // 按宽高比计算高度
        int desiredHeight = (int) (width / aspectRatio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
    }

}
