package com.lv.chatgpt.widget.scaleiv;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for cropping: the picture fills the view (centre-crop) and can be moved with one
 * finger and zoomed with two, between its fill scale and four times that; it never leaves a gap at
 * the view's edges.
 */
public class ScalePhotoView extends AppCompatImageView {
    public static final float MAX_ZOOM = 4.0F;

    public final Matrix imageMatrix = new Matrix();
    public ScaleGestureDetector scaleDetector;
    /**
     * Scale at which the picture just covers the view; zooming is relative to it.
     */
    public float fillScale = 1.0F;
    public float lastX;
    public float lastY;

    public ScalePhotoView(Context context) {
        this(context, null);
    }

    public ScalePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Puts the picture back to its fill scale, centred. Runs again on each layout change and each
     * new picture, so it also applies once the view has its final size.
     */
    public void initScale() {
        setScaleType(ScaleType.MATRIX);
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        fillScale = Math.max(viewWidth / (float) dw, viewHeight / (float) dh);
        imageMatrix.reset();
        imageMatrix.postScale(fillScale, fillScale);
        imageMatrix.postTranslate((viewWidth - dw * fillScale) / 2 + getPaddingLeft(),
                (viewHeight - dh * fillScale) / 2 + getPaddingTop());
        setImageMatrix(imageMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initScale();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initScale();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays becomes the reference, so the picture does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepCovered();
                    setImageMatrix(imageMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    public final void zoomBy(float factor, float focusX, float focusY) {
        float current = currentScale();
        float target = Math.max(fillScale, Math.min(fillScale * MAX_ZOOM, current * factor));
        float applied = target / current;
        imageMatrix.postScale(applied, applied, focusX, focusY);
        keepCovered();
        setImageMatrix(imageMatrix);
    }

    public final float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the picture back so that it covers the whole view.
     */
    public final void keepCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (bounds.left > left) dx = left - bounds.left;
        else if (bounds.right < right) dx = right - bounds.right;
        if (bounds.top > top) dy = top - bounds.top;
        else if (bounds.bottom < bottom) dy = bottom - bounds.bottom;
        imageMatrix.postTranslate(dx, dy);
    }
}
