/*
 * Draws a custom slider on top of ProgressBar: a light-gray rounded track, a gradient bar up to
 * the current value, a white shadowed thumb, and the value as text on the thumb. It keeps its own
 * progress and max fields, which onDraw reads. Touches change the value through setProgress.
 */
package com.lv.chatgpt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

public class GradientProgressBar extends ProgressBar {

    public int max = 100;
    public Paint trackPaint;
    public Paint thumbPaint;
    public Paint textPaint;
    public Paint progressPaint;
    public int progress;
    /**
     * 20dp in pixels, e.g. 60 at density 3; used as both the bar height and the thumb diameter.
     */
    public int barHeight = (int) (getResources().getDisplayMetrics().density * 20.0F);

    public GradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint = new Paint();
        trackPaint.setColor(Color.LTGRAY);
        progressPaint = new Paint();
        progressPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.parseColor("#8A2BE2"), Color.parseColor("#BA55D3"), Shader.TileMode.CLAMP));
        thumbPaint = new Paint();
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(4, 0, 0, Color.BLACK);
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Maps progress to x, e.g. 25 of 100 on an 800 px bar gives 200.
        float progressX = progress / (float) max * getWidth();
        RectF trackRect = new RectF(0, 0, getWidth(), barHeight);
        canvas.drawRoundRect(trackRect, barHeight / 2, barHeight / 2, trackPaint);
        RectF progressRect = new RectF(0, 0, progressX, barHeight);
        canvas.drawRoundRect(progressRect, barHeight / 2, barHeight / 2, progressPaint);
        canvas.drawCircle(progressX, barHeight / 2, barHeight / 2, thumbPaint);
        String progressText = String.valueOf(progress);
        // The baseline is dropped a third of the text size below the bar's center so the digits
        // sit roughly centered.
        canvas.drawText(progressText, progressX, barHeight / 2 + textPaint.getTextSize() / 3, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width from the spec whatever its mode; the height is always barHeight.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, barHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // x maps back to a value clamped to 0..max, e.g. x 600 on 800 px gives 75 and a
            // negative x gives 0. Returning true on down keeps the move events coming.
            setProgress(Math.max(0, Math.min(max, (int) (event.getX() / getWidth() * max))));
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
