/*
 * Draws a crop-style frame overlay inside a square whose side, viewSize, is the app screen width.
 * The frame is frameWidth by frameHeight, centered in that square. onDraw clears its area with a
 * CLEAR xfer mode, strokes a rounded border, draws grid lines at thirds, and adds corner brackets
 * and mid-edge ticks. setScale picks the frame size from an aspect code, setRadius and setColor
 * change the look, and getClipRect exposes the rectangle onDraw computes.
 */
package com.lv.chatgpt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;

import app.support.DimenUtil;

public class EditBorderView extends View {
    public Paint maskPaint;
    public Paint borderPaint;
    public Paint hLinePaint;
    public Paint vLinePaint;
    public Paint cornerPaint;
    /**
     * Rewritten on every onDraw; holds zeros until the first draw.
     */
    public RectF clipRect;
    public PorterDuffXfermode clearMode;
    // No side inset: the outline is the whole frame, so it keeps the ratio setScale gives it.
    public int spacing = 0;
    /**
     * Half-length of each mid-edge tick, not counting the stroke offset.
     */
    public int cornerLength = DimenUtil.dp2px(getContext(), 12.0F);
    /**
     * Length of each arm of the four corner brackets.
     */
    public float cornerSize = DimenUtil.dp2px(getContext(), 16.0F);
    /**
     * Inset of the corner lines from the frame edge, so the 4dp-wide corner strokes sit on the
     * border.
     */
    public float cornerStroke = DimenUtil.dp2px(getContext(), 1.0F);
    public int maskColor = Color.parseColor("#80000000");
    public int borderColor = Color.WHITE;
    public int radius = 0;
    public int scale = 0;
    /**
     * Side of the square that all frame offsets are computed in. It is taken from the app screen
     * width, not from the measured view size.
     */
    public int viewSize = 0;
    public int frameWidth = 0;
    public int frameHeight = 0;

    public EditBorderView(Context context) {
        super(context);
        initPaints();
    }

    public final void initPaints() {
        // Software layer so that the CLEAR xfer mode used in onDraw is handled by the software
        // renderer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        viewSize = ScreenUtils.getAppScreenWidth();
        // Before any setScale call the frame is nearly square, 2dp less than the screen width on
        // each side.
        frameWidth = ScreenUtils.getAppScreenWidth() - DimenUtil.dp2px(getContext(), 2.0F);
        frameHeight = ScreenUtils.getAppScreenWidth() - DimenUtil.dp2px(getContext(), 2.0F);
        maskPaint = new Paint();
        maskPaint.setColor(maskColor);
        maskPaint.setStyle(Paint.Style.FILL);
        hLinePaint = new Paint();
        hLinePaint.setColor(Color.WHITE);
        hLinePaint.setStyle(Paint.Style.FILL);
        vLinePaint = new Paint();
        vLinePaint.setColor(Color.WHITE);
        vLinePaint.setStyle(Paint.Style.FILL);
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setStrokeWidth(DimenUtil.dp2px(getContext(), 4.0F));
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DimenUtil.dp2px(getContext(), 2.0F));
        clipRect = new RectF();
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Requested on every event, so a scrolling parent cannot take over gestures that start on
        // this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.TRANSPARENT);
        maskPaint.setXfermode(clearMode);
        // The frame's left and top are (viewSize - frameWidth)/2 and (viewSize - frameHeight)/2;
        // this rectangle is the area cleared.
        canvas.drawRect((viewSize - frameWidth) / 2f, (viewSize - frameHeight) / 2f, (viewSize - frameWidth) / 2f + frameWidth, (viewSize - frameHeight) / 2f + frameHeight, maskPaint);
        // The same frame narrowed by spacing/2 on the left and right only; with spacing 0 it
        // equals the cleared area.
        clipRect.set(spacing / 2f + (viewSize - frameWidth) / 2f, (viewSize - frameHeight) / 2f, (viewSize - frameWidth) / 2f + frameWidth - spacing / 2f, (viewSize - frameHeight) / 2f + frameHeight);
        canvas.drawRoundRect(clipRect, radius, radius, borderPaint);
        // verticalGap is the frame top plus a third of the height, so the first line sits at top +
        // h/3. The second uses 2*verticalGap minus top, which is top + 2h/3. E.g. h 603 and top
        // 238.5 give lines at 439.5 and 640.5.
        float verticalGap = frameHeight / 3f + (viewSize - frameHeight) / 2f;
        float horizontalStart = spacing / 2f + (viewSize - frameWidth) / 2f;
        float horizontalEnd = (viewSize - frameWidth) / 2f + frameWidth - spacing / 2f;
        for (int i = 0; i < 2; i++) {
            canvas.save();
            if (i == 0) {
                canvas.drawLine(horizontalStart, (i + 1) * verticalGap, horizontalEnd, (i + 1) * verticalGap, hLinePaint);
            } else {
                canvas.drawLine(horizontalStart, (i + 1) * verticalGap - (viewSize - frameHeight) / 2f, horizontalEnd, (i + 1) * verticalGap - (viewSize - frameHeight) / 2f, hLinePaint);
            }
            canvas.restore();
        }
        // The second term reduces to (viewSize - frameWidth)/2, the frame's left. So the first
        // line is at left + spacing/2 + (frameWidth - spacing)/3, and subtracting left once more
        // puts the second at two thirds. E.g. viewSize 1080, frameWidth 1072, spacing 0 give
        // 361.33 and 718.67.
        float horizontalGap = (frameWidth - spacing) / 3f + (viewSize - spacing - (frameWidth - spacing)) / 2f;
        float verticalStart = (viewSize - frameHeight) / 2f;
        float verticalEnd = (viewSize - frameHeight) / 2f + frameHeight;
        for (int i = 0; i < 2; i++) {
            canvas.save();
            if (i == 0) {
                canvas.drawLine(horizontalGap * (i + 1) + spacing / 2f, verticalStart, horizontalGap * (i + 1) + spacing / 2f, verticalEnd, vLinePaint);
            } else {
                canvas.drawLine(horizontalGap * (i + 1) + spacing / 2f - (viewSize - spacing - (frameWidth - spacing)) / 2f, verticalStart, horizontalGap * (i + 1) + spacing / 2f - (viewSize - spacing - (frameWidth - spacing)) / 2f, verticalEnd, vLinePaint);
            }
            canvas.restore();
        }
        float lineWidth = cornerStroke;
        // Each corner gets two lines of length cornerSize running inward, one horizontal and one
        // vertical, shifted inside by lineWidth.
        canvas.drawLine(clipRect.left, clipRect.top + lineWidth, clipRect.left + cornerSize, clipRect.top + lineWidth, cornerPaint);
        canvas.drawLine(clipRect.left + lineWidth, clipRect.top, clipRect.left + lineWidth, clipRect.top + cornerSize, cornerPaint);
        canvas.drawLine(clipRect.right, clipRect.top + lineWidth, clipRect.right - cornerSize, clipRect.top + lineWidth, cornerPaint);
        canvas.drawLine(clipRect.right - lineWidth, clipRect.top, clipRect.right - lineWidth, clipRect.top + cornerSize, cornerPaint);
        canvas.drawLine(clipRect.right, clipRect.bottom - lineWidth, clipRect.right - cornerSize, clipRect.bottom - lineWidth, cornerPaint);
        canvas.drawLine(clipRect.right - lineWidth, clipRect.bottom, clipRect.right - lineWidth, clipRect.bottom - cornerSize, cornerPaint);
        canvas.drawLine(clipRect.left, clipRect.bottom - lineWidth, clipRect.left + cornerSize, clipRect.bottom - lineWidth, cornerPaint);
        canvas.drawLine(clipRect.left + lineWidth, clipRect.bottom, clipRect.left + lineWidth, clipRect.bottom - cornerSize, cornerPaint);
        // Mid-edge ticks are centered on each side's midpoint and span 2*(cornerLength +
        // lineWidth), i.e. 2*(12dp + 1dp) = 26dp.
        float centerY = clipRect.centerY();
        canvas.drawLine(clipRect.left + lineWidth, (centerY - lineWidth - cornerLength), clipRect.left + lineWidth, (centerY + lineWidth + cornerLength), cornerPaint);
        float centerX = clipRect.centerX();
        canvas.drawLine((centerX - lineWidth - cornerLength), clipRect.top + lineWidth, (centerX + lineWidth + cornerLength), clipRect.top + lineWidth, cornerPaint);
        canvas.drawLine(clipRect.right - lineWidth, (centerY - lineWidth - cornerLength), clipRect.right - lineWidth, (centerY + lineWidth + cornerLength), cornerPaint);
        canvas.drawLine((centerX - lineWidth - cornerLength), clipRect.bottom - lineWidth, (centerX + lineWidth + cornerLength), clipRect.bottom - lineWidth, cornerPaint);
    }

    /**
     * Returns the same RectF that onDraw rewrites, so callers see new values after each redraw.
     */
    public RectF getClipRect() {
        return clipRect;
    }

    public int getSpacing() {
        return spacing;
    }

    /**
     * Updates maskColor and maskPaint, then requests a redraw.
     */
    public void setColor(int color) {
        maskColor = color;
        maskPaint.setColor(color);
        invalidate();
    }

    /**
     * Only the border's round rectangle uses this; the cleared area and grid keep square corners.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    // The scale code encodes the aspect ratio as digits, e.g. 916 = 9:16, 43 = 4:3.
    public void setScale(int scale) {
        this.scale = scale;
        // Integer division truncates before multiplying, so a frame can fall short of viewSize.
        // E.g. viewSize 1080 with code 169 gives 1080/16 = 67, so the frame is 1072 by 603,
        // centered with offsets 4 and 238.5. A code not in the switch is still stored but leaves
        // the frame size unchanged.
        switch (scale) {
            case 11:
                frameWidth = viewSize - 1;
                frameHeight = viewSize - 1;
                break;
            case 916:
                frameWidth = viewSize / 16 * 9;
                frameHeight = viewSize / 16 * 16;
                break;
            case 169:
                frameWidth = viewSize / 16 * 16;
                frameHeight = viewSize / 16 * 9;
                break;
            case 34:
                frameWidth = viewSize / 4 * 3;
                frameHeight = viewSize / 4 * 4;
                break;
            case 43:
                frameWidth = viewSize / 4 * 4;
                frameHeight = viewSize / 4 * 3;
                break;
            case 45:
                frameWidth = viewSize / 5 * 4;
                frameHeight = viewSize / 5 * 5;
                break;
            case 54:
                frameWidth = viewSize / 5 * 5;
                frameHeight = viewSize / 5 * 4;
                break;
        }
        invalidate();
    }

    public EditBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public EditBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
}
