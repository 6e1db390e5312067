/*
 * Draws a before/after comparison. A base bitmap is painted across the view, and a second bitmap
 * is painted over it only from the left edge up to a vertical divider that carries two arrows and
 * two labels. The divider moves either by dragging near it or by a timed animation that onDraw
 * advances frame by frame through repeated invalidate calls. startDelayedAnimation also ends its
 * animation after the duration and then notifies the finish listener. Touch input is ignored while
 * any animation runs.
 */
package com.lv.chatgpt.custom_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

/**
 * @Description: 自定义拖动图像对比视图
 */
public class DragImageView extends View {
    /**
     * Drawn to the left of the divider, with its right end 40 px from the divider; the right label
     * starts 40 px to its right.
     */
    public final String leftLabel = getContext().getString(2131951973);
    public final String rightLabel = getContext().getString(2131951690);

    public DragImageView(Context context) {
        super(context);
        initPaints();
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public Paint imagePaint; // 图像部分的画笔
    public RectF rect; // 矩形区域
    public Bitmap defaultImage; // 默认图像
    public Bitmap overlayImage; // 滑动区域的图像
    public Paint basePaint; // 基础绘图画笔
    public Paint linePaint; // 分割线画笔
    public Paint arrowPaint; // 箭头画笔
    public Paint textPaint; // 文本画笔
    /**
     * X coordinate of the divider in view pixels; at 0 the overlay is not drawn at all.
     */
    public float position = 0; // 分割线的位置
    public boolean touching = false; // 是否正在触摸

    // 动画相关变量
    public boolean animating = false;
    /**
     * Animation timing in wall-clock milliseconds; startX and targetX are the divider positions to
     * interpolate between.
     */
    public long duration;
    public long startTime;
    public float startX;
    public float targetX;

    public final void initPaints() {
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        rect = new RectF();
        position = 0;
        basePaint = new Paint();
        basePaint.setAntiAlias(true);

        // 初始化分割线和箭头画笔
        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(SizeUtils.dp2px(2.0f));

        arrowPaint = new Paint();
        arrowPaint.setColor(Color.WHITE);

        // 初始化文本画笔
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(SizeUtils.dp2px(12.0f));
    }

    /**
     * 开始拖动动画
     */
    public void startAnimation(long duration, float ratio) {
        if (!animating) {
            animating = true;
            this.duration = duration;
            startTime = System.currentTimeMillis();
            startX = position;
            float width = getWidth();
            if (width == 0) {
                width = (float) (848 * ratio);
            }
            targetX = (float) (width * ratio);
            invalidate();
        }
    }

    /**
     * Animates the divider to the right edge (0 before layout). A delayed callback after duration
     * forces the end and calls the listener even if no frame reached the target.
     */
    public void startDelayedAnimation(long duration) {
        if (!animating) {
            animating = true;
            this.duration = duration;
            startTime = System.currentTimeMillis();
            startX = position;
            targetX = getWidth();
            invalidate();
            postDelayed(() -> finishAnimation(), duration);
        }
    }

    private void finishAnimation() {
        animating = false;
        position = targetX;
        invalidate();
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    /**
     * Redraws the base image, the overlay, the divider, the arrows and the labels; when animating,
     * it then moves the divider for the next frame.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (defaultImage != null) {
            // 默认图像铺满整个 View
            float scaleX = (float) getWidth() / defaultImage.getWidth();
            float scaleY = (float) getHeight() / defaultImage.getHeight();
            Shader defaultShader = new BitmapShader(defaultImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix defaultMatrix = new Matrix();
            defaultMatrix.setScale(scaleX, scaleY);
            defaultShader.setLocalMatrix(defaultMatrix);
            imagePaint.setShader(defaultShader);
            float scaledWidth = getWidth();
            float scaledHeight = defaultImage.getHeight() * scaleX;
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, scaledWidth, scaledHeight), 0, 0, Path.Direction.CW);
            canvas.drawPath(path, imagePaint);
        }
        // The overlay uses the same scaling as the base, so its pixels line up with the base image
        // and only the strip left of the divider changes.
        if (overlayImage != null && position > 0) {
            // 选取上方原始图像，滑动 position 后的区域显示
            float scaleX = (float) getWidth() / overlayImage.getWidth();
            float scaleY = (float) getHeight() / overlayImage.getHeight();
            Shader overlayShader = new BitmapShader(overlayImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix overlayMatrix = new Matrix();
            overlayMatrix.setScale(scaleX, scaleY);
            overlayShader.setLocalMatrix(overlayMatrix);
            imagePaint.setShader(overlayShader);
            float scaledWidth = position;
            float scaledHeight = overlayImage.getHeight() * scaleX;
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, scaledWidth, scaledHeight), 0, 0, Path.Direction.CW);
            canvas.drawPath(path, imagePaint);
        }
        // 绘制分割线
        int centerY = getHeight() / 2;
        canvas.drawLine(position, 0, position, getHeight(), linePaint);

        // 绘制左箭头
        Path leftArrow = new Path();
        // Each arrow is a triangle in raw pixels with its tip 30 px from the divider and its base
        // 7 px from it, 40 px tall.
        leftArrow.moveTo(position - 30, centerY);
        leftArrow.lineTo(position - 7, centerY - 20);
        leftArrow.lineTo(position - 7, centerY + 20);
        leftArrow.close();
        canvas.drawPath(leftArrow, arrowPaint);

        // 绘制右箭头
        Path rightArrow = new Path();
        rightArrow.moveTo(position + 30, centerY);
        rightArrow.lineTo(position + 7, centerY - 20);
        rightArrow.lineTo(position + 7, centerY + 20);
        rightArrow.close();
        canvas.drawPath(rightArrow, arrowPaint);

        // 绘制文本
        float textY = getHeight() - 10; // 文本底部位置
        float leftTextWidth = textPaint.measureText(leftLabel);
        canvas.drawText(leftLabel, position - leftTextWidth - 40, textY - 20, textPaint);

        float rightTextWidth = textPaint.measureText(rightLabel);
        canvas.drawText(rightLabel, position + 40, textY - 20, textPaint);

        // 动画逻辑
        if (animating) {
            // Progress is the linear fraction of elapsed time; for example, start 0, target 500
            // and 250 ms of a 1000 ms duration give a divider at 125. Each unfinished frame calls
            // invalidate to get the next one.
            float progress = (float) (System.currentTimeMillis() - startTime) / duration;
            if (progress >= 1.f) {
                animating = false;
                position = targetX;
            } else {
                position = startX + (targetX - startX) * progress;
                invalidate();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animating) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() >= position - 100 && event.getX() <= position + 100) {
                    touching = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    position = Math.max(0, Math.min(event.getX(), getWidth()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                touching = false;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setDefaultImage(Bitmap defaultImage) {
        this.defaultImage = defaultImage;
        invalidate();
    }

    public void setOverlayImage(Bitmap overlayImage) {
        this.overlayImage = overlayImage;
        invalidate();
    }

    /**
     * Called only by finishAnimation, so only animations started through startDelayedAnimation
     * report their end.
     */
    public OnFinishListener finishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public DragImageView setOnFinishListener(OnFinishListener l) {
        this.finishListener = l;
        return this;
    }
}
