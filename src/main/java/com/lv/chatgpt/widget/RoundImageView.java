/*
 * Draws its drawable clipped to a circle (0), a rounded rectangle (1) or an oval (2, the default),
 * with an optional border. super.onDraw is never called, so the image appears only through a
 * BitmapShader rebuilt from the drawable on every draw and scaled to fill the shape, cropping the
 * overflow. The circle uses viewSize and circleRadius from onMeasure, which also forces the view
 * square. The rectangle and oval use rectBounds, inset by half the border width in onSizeChanged.
 */
package com.lv.chatgpt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ImageUtils;
import com.lv.chatgpt.R;

/**
 * 裁剪ImageView可以裁剪成圆或圆角矩形
 */
public class RoundImageView extends AppCompatImageView {


    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView,
                defStyleAttr, 0);
        // Styled attributes are read once here; the defaults give an oval, a border colour of 0
        // and a border width of 0.
        shapeType = a.getInt(7, 2);
        borderColor =a.getColor(4,0);
        borderWidth = a.getDimension(5,0);
        // The default uniform radius is 10 dp.
        cornerRadius = a.getDimension(6, dpToPx(10));
        // Per-corner radii default to 0. updatePath uses them only when at least one of them is
        // nonzero.
        cornerTopLeft = a.getDimension(1,0);
        cornerBottomLeft = a.getDimension(0,0);
        cornerTopRight = a.getDimension(3,0);
        cornerBottomRight = a.getDimension(2,0);
        a.recycle();
        initPaints();
    }

    /**
     * setShapeType maps any other value to 2, and onDraw treats any value other than 0 or 1 as an
     * oval.
     */
    public int shapeType;//0 圆形，1 圆角矩形，2 椭圆

    public float cornerRadius;

    // value of single corner
    public float cornerTopLeft;
    public float cornerTopRight;
    public float cornerBottomLeft;
    public float cornerBottomRight;

    public BitmapShader shader;
    public Paint strokePaint;
    public Paint fillPaint;
    public Path path;
    public Matrix shaderMatrix;
    public float circleRadius;
    public RectF rectBounds;
    public int viewSize;
    public int borderColor;
    public float borderWidth;
    /**
     * Truncates toward zero: 10 dp at density 2.75 gives 27 px.
     */
    public final int dpToPx(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    public final void initPaints() {
        path = new Path();
        shaderMatrix = new Matrix();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
    }
    public RoundImageView setCornerRadius (int dp) {
        int newRadius = dpToPx(dp);
        // Compared in pixels, so it only redraws when the pixel value changes. It returns this for
        // chaining.
        if(this.cornerRadius != newRadius) {
            this.cornerRadius = newRadius;
            invalidate();
        }
        return this;
    }
    public final void updatePath() {
        path.reset();
        // When all four corners are zero, the uniform radius applies. Otherwise each corner uses
        // its own value, and any unset corner stays square. Pairs are ordered top-left, top-right,
        // bottom-right, bottom-left.
        if(cornerTopLeft==0 && cornerBottomLeft==0 && cornerTopRight==0 && cornerBottomRight==0) {
            path.addRoundRect(rectBounds, new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius},
                    Path.Direction.CW);
        } else {
            path.addRoundRect(rectBounds, new float[] {cornerTopLeft, cornerTopLeft, cornerTopRight, cornerTopRight, cornerBottomRight, cornerBottomRight, cornerBottomLeft, cornerBottomLeft},
                    Path.Direction.CW);
        }
    }

    public RoundImageView setShapeType(int shape) {
        if(shapeType != shape) {
            shapeType = shape;
            if(shapeType != 1 && shapeType != 0 && shapeType != 2) shapeType = 2;
            if (shapeType == 1 || shapeType == 2)
                rectBounds = new RectF(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);
            // A layout is requested because switching to or from the circle changes the measured
            // size.
            requestLayout();
        }
        return this;
    }

    public final void updateShader() {
        Drawable drawable = getDrawable();
        if (null == drawable) return;
        float scale = 1f;
        Bitmap bitmap = ImageUtils.drawable2Bitmap(drawable);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        if(shapeType == 0) {
            // Circle: the shorter side is scaled to viewSize and the image centred. A 200×100
            // bitmap with viewSize 50 gets scale 0.5, becomes 100×50, and shifts left by 25.
            int bitmapSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            scale = 1.f * viewSize / bitmapSize;
            float dx = (bitmap.getWidth() * scale - viewSize) / 2;
            float dy = (bitmap.getHeight() * scale - viewSize) / 2;
            shaderMatrix.setTranslate(-dx, -dy);
        } else if(shapeType == 1 || shapeType == 2) {
            if(bitmap.getWidth()!=getWidth() || bitmap.getHeight()!=getHeight()) {
                // The larger ratio makes the image cover both sides. A 150×150 bitmap in a 300×200
                // view gets scale 2, becomes 300×300, and shifts up by 50.
                scale = Math.max(getWidth() * 1.f / bitmap.getWidth(), getHeight() * 1.f / bitmap.getHeight());
                float dx = (bitmap.getWidth() * scale - getWidth()) / 2;
                float dy = (bitmap.getHeight() * scale - getHeight()) / 2;
                shaderMatrix.setTranslate(-dx, -dy);
            }
        }
        // preScale applies the scale before the translation, so the offsets above are in scaled
        // pixels.
        shaderMatrix.preScale(scale, scale);
        shader.setLocalMatrix(shaderMatrix);
        shader.setLocalMatrix(shaderMatrix);
        fillPaint.setShader(shader);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Set on every draw so later field changes show. With the default colour 0 the stroke is
        // transparent.
        strokePaint.setColor(borderColor);
        strokePaint.setStrokeWidth(borderWidth);

        // Without a drawable nothing at all is painted.
        if(null == getDrawable()) return;
        updateShader();
        if (shapeType == 1) {
            updatePath();
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        } else if (shapeType == 0) {
            // The centre is offset by half the border. With viewSize 100 and border 4, the radius
            // is 48 and the centre is (50, 50).
            canvas.drawCircle(circleRadius+borderWidth/2, circleRadius+borderWidth/2, circleRadius, fillPaint);
            canvas.drawCircle(circleRadius+borderWidth/2, circleRadius+borderWidth/2, circleRadius, strokePaint);
        } else {
            canvas.drawOval(rectBounds, fillPaint);
            canvas.drawOval(rectBounds, strokePaint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);;
        if (shapeType == 0) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            final int height = MeasureSpec.getSize(heightMeasureSpec);
            // Uses the spec sizes and forces a square on the smaller side.
            viewSize = Math.min(width, height);
            // viewSize / 2 is integer division, so a size of 101 gives 50, minus half the border.
            circleRadius = viewSize / 2 - borderWidth / 2.0f;
            setMeasuredDimension(viewSize, viewSize);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the rectangle and oval use rectBounds; the circle's geometry comes from onMeasure.
        if (shapeType == 1 || shapeType == 2)
            rectBounds = new RectF(borderWidth / 2, borderWidth / 2, w - borderWidth / 2, h - borderWidth / 2);
    }

}
