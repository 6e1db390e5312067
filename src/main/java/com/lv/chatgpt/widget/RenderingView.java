/*
 * Draws the inherited rounded image, then reveals a second bitmap over it from left to right, with
 * a white line at the moving edge. The bitmap is fitted inside the view's size with its aspect
 * ratio kept and centred in the spare space. An ObjectAnimator drives progress through setProgress
 * by its property name, repeating forever. The reveal starts only once both a bitmap and bounds
 * exist: whichever of setMoveImageBitmap or the first changed layout happens second calls
 * computeImageRect, which starts a 5-second loop.
 */
package com.lv.chatgpt.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;

/**
 * 渲染动画
 */
public class RenderingView extends RoundImageView {
    /**
     * Reveals the bitmap from left to right, with a white line at the moving edge. It loops
     * while the view is attached to a window.
     */
    public Bitmap bitmap;//移动的图片
    public Rect srcRect;
    /**
     * Becomes true on the first updateBounds; until then onDraw adds nothing and
     * setMoveImageBitmap defers its work.
     */
    public boolean sized;
    public RectF viewBounds,imageRect;
    public Paint linePaint,bitmapPaint;
    public ObjectAnimator animator;
    public float progress;
    public Rect clipSrc;
    public RectF clipDst;
    public RenderingView(Context context) {
        this(context,null);
    }

    public RenderingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenderingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields();
    }

    private void initFields() {
        sized = false;
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        viewBounds = new RectF();
        srcRect = new Rect();
        imageRect = new RectF();
        clipSrc = new Rect();
        clipDst = new RectF();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(5);

        progress = 0;
        // The eleven values split the cycle into ten equal steps of interpolated fraction: two
        // steps at 0, one step rising to 0.95, four steps holding, one step falling, and two steps
        // at 0 again.
        animator = ObjectAnimator.ofFloat(this, "progress", 0f, 0f, 0f, 0.95f, 0.95f, 0.95f, 0.95f, 0.95f, 0f, 0f, 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Keep
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
    public float getProgress() {
        return progress;
    }

    /**
     * Position in window coordinates. Only its width and height feed computeImageRect, so
     * imageRect is laid out from the view's own origin.
     */
    public static RectF getWindowRect(View v) {
        int[] position = new int[2];
        v.getLocationInWindow(position);
        int x = position[0];
        int y = position[1];

        return new RectF(x, y, x + v.getWidth(), y + v.getHeight());
    }

    public void startAnimation(int duration) {
        // Progress is reset and any running cycle is cancelled, so a fresh cycle always starts
        // from an empty reveal.
        setProgress(0);
        animator.cancel();
        animator.setDuration(duration).start();
    }
    public final void updateBounds(RectF r) {
        // Skips recomputation when the window rect is unchanged, which avoids restarting the
        // animation on every layout.
        if (!sized || !viewBounds.equals(r)) {
            viewBounds.set(r);
            if (null != bitmap) {
                computeImageRect();
            }
            sized = true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!sized) return;
        if (null == bitmap) return;

        // Source and destination shrink by the same fraction. A 200-pixel-wide bitmap at progress
        // 0.5 copies columns 0 to 100 into the left half of imageRect.
        clipSrc.set(srcRect.left,srcRect.top,(int)(srcRect.right*progress+.5f),srcRect.bottom);
        clipDst.set(imageRect.left,imageRect.top,imageRect.left+imageRect.width()*progress,imageRect.bottom);
        canvas.drawBitmap(bitmap, clipSrc, clipDst, bitmapPaint);

        // At 0 no edge line is drawn, so the pauses at 0 show nothing extra.
        if (0 != progress) {
            // The line sits 3 px right of the reveal edge and is 5 px wide.
            canvas.drawLine(imageRect.left+imageRect.width()*progress+3,imageRect.top,imageRect.left+imageRect.width()*progress+3,imageRect.bottom,linePaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts on reattach only when there is something to reveal.
        if (sized && null != bitmap && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only changed layouts recompute, and updateBounds filters out equal rects.
        if (changed) {
            RectF wr = getWindowRect(this);
            updateBounds(wr);
        }
    }

    public void computeImageRect() {
        final float bitmapWidth = bitmap.getWidth();
        final float bitmapHeight = bitmap.getHeight();
        final float viewWidth = viewBounds.width();
        final float viewHeight = viewBounds.height();;
        srcRect.set(0,0,(int)bitmapWidth,(int)bitmapHeight);

        // Wider than the view fits the width, otherwise the height. A 400×200 bitmap in a 300×300
        // view gets width 300, height 150 and top (300-150)/2 = 75.
        if (bitmapWidth / bitmapHeight > viewWidth / viewHeight) {
            float width = viewWidth;
            float height = (bitmapHeight * width / bitmapWidth);
            imageRect.set(0, ( viewHeight - height) / 2, width, (viewHeight - height) / 2 + height);
        } else {
            float height = viewHeight;
            float width = (bitmapWidth * height / bitmapHeight);
            imageRect.set((viewWidth - width) / 2, 0, (viewWidth - width) / 2 + width, height);
        }

        // Each recompute restarts a 5000 ms loop from 0.
        startAnimation(5000);
    }
    /**
     * 设置移动的图片
     * @param bitmap
     */
    public void setMoveImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Without bounds yet, the fit is computed later by updateBounds on the first changed
        // layout.
        if(null!=this.bitmap && sized) {
            computeImageRect();
        }
    }
}
