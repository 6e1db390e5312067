package com.lv.chatgpt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with its value written at the end of the reached part: 0 to max (100), set by touching or
 * dragging along the bar. Used as the redraw-strength slider of the drawing screens.
 */
public class NumberProgressBar extends View {

    public int max = 100;
    public int progress = 0;

    public Paint reachedPaint;
    public Paint unreachedPaint;
    public Paint textPaint;
    public float barHeight = getResources().getDisplayMetrics().density * 2.0F;
    public float textOffset = getResources().getDisplayMetrics().density * 4.0F;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setColor(Color.parseColor("#8A2BE2"));
        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setColor(Color.LTGRAY);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#8A2BE2"));
        textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12.0F);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2.0F;
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        // The reached part ends where the text starts; the text never runs past the right edge.
        float usable = right - left - textWidth - textOffset * 2;
        float reachedEnd = left + usable * progress / max;
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        float textStart = reachedEnd + textOffset;
        float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, textStart, baseline, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            if (width > 0) {
                // The touch x maps linearly onto 0..max and is clamped to the ends.
                int value = Math.round((event.getX() - getPaddingLeft()) / width * max);
                progress = Math.max(0, Math.min(max, value));
                invalidate();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
