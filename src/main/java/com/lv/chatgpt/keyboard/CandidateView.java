/*
 * Draws a horizontal strip of text candidates for SoftKeyboard, lets the user drag it sideways,
 * and hands the chosen index to keyboard.pickCandidate. setCandidates copies the list and resets
 * the scroll. onDraw lays out the words, storing each left edge and width in offsets and widths,
 * marks the word under touchX as selectedIndex, and records contentWidth as the scroll limit.
 * onTouchEvent feeds the GestureDetector first and then acts on the selectedIndex found by the
 * last draw, so setService must be called before a touch can pick a word.
 */
package com.lv.chatgpt.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CandidateView extends View {


    /**
     * A single instance shared by every view; reset points candidates at it.
     */
    public static final List<String> EMPTY = new ArrayList<>();


    public SoftKeyboard keyboard;

    public GestureDetector gestureDetector;

    public List<String> candidates;


    /**
     * 候选栏整体内容宽度
     */
    public int contentWidth;

    /**
     * 悬浮条
     */
    public Drawable selector;

    /**
     * Index of the candidate under the touch point, found by the last onDraw. It is -1 after
     * reset, after ACTION_UP, or after an upward drag pick.
     */
    public int selectedIndex;

    /**
     * 触摸点横坐标
     */
    public int touchX = -1;

    /**
     * Scroll position that animateScroll moves toward. onScroll sets it, and setCandidates returns
     * it to 0.
     */
    public int targetScrollX;


    /**
     * Filled in by onDraw for each slot. The length of 32 caps how many candidates are laid out or
     * drawn, even when more are set.
     */
    public int[] widths = new int[32];

    public int[] offsets = new int[32];

    /**
     * Set once a drag starts and cleared on ACTION_DOWN. While it is true, onDraw marks no
     * selection and ACTION_UP picks nothing.
     */
    public boolean scrolled;

    /**
     * 高亮候选词颜色
     */
    public int colorHighlight;

    public int colorText;

    public int colorDivider;

    public int verticalPadding;

    public Paint paint;
    public Rect padding;

    /**
     * 是否高亮第一个（正常是第二个）
     */
    public boolean highlightFirst;


    public CandidateView(Context context) {
        super(context);

        // The selector is put into a pressed, focused state once, so whenever it is drawn behind
        // the touched word it shows the pressed look.
        selector = context.getResources().getDrawable(android.R.drawable.list_selector_background);
        selector.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused,
                android.R.attr.state_window_focused, android.R.attr.state_pressed});

        Resources resources = context.getResources();
        setBackgroundColor(resources.getColor(2131099806));
        colorText = resources.getColor(2131099807);
        colorHighlight = resources.getColor(2131099809);
        colorDivider = resources.getColor(2131099808);
        verticalPadding = resources.getDimensionPixelSize(2131165368);

        paint = new Paint();
        paint.setColor(colorText);
        paint.setAntiAlias(true);
        paint.setTextSize(resources.getDimensionPixelSize(2131165367));
        paint.setStrokeWidth(0);


        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolled = true;
                int scrollX = getScrollX();
                scrollX += distanceX;
                if (scrollX < 0) {
                    scrollX = 0;
                }
                if (scrollX + getWidth() > contentWidth) {
                    scrollX -= distanceX;
                }
                targetScrollX = scrollX;
                scrollTo(scrollX, getScrollY());
                invalidate();
                return true;
            }
        });


        setHorizontalFadingEdgeEnabled(true);
        // Needed so that onDraw runs for this View at all.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Clears the candidates and touch state. The scroll position and highlightFirst are left for
     * setCandidates to set.
     */
    public void reset() {
        candidates = EMPTY;
        touchX = -1;
        selectedIndex = -1;
        invalidate();
    }


    /**
     * Moves 20 pixels per call toward targetScrollX and snaps to it rather than overshoot,
     * requesting layout on arrival. Example: from 0 to 50 the steps are 20, 40, then 50.
     */
    public final void animateScroll() {
        int scrollX = getScrollX();
        if (targetScrollX > scrollX) {
            scrollX += 20;
            if (scrollX >= targetScrollX) {
                scrollX = targetScrollX;
                requestLayout();
            }
        } else {
            scrollX -= 20;
            if (scrollX <= targetScrollX) {
                scrollX = targetScrollX;
                requestLayout();
            }
        }
        scrollTo(scrollX, getScrollY());
        invalidate();
    }


    public void setCandidates(List<String> cacheCandidates,
                              boolean typedWordValid,
                              boolean haveMinimalSuggestion) {
        // reset first, so a null list leaves the empty list. Otherwise the copy keeps later
        // changes to the caller's list out of the view.
        reset();
        if (cacheCandidates != null) {
            candidates = new ArrayList<>(cacheCandidates);
        }
        highlightFirst = haveMinimalSuggestion;
        scrollTo(0, 0);
        targetScrollX = 0;
        // A pass without a canvas fills widths, offsets and contentWidth right away, before the
        // real draw.
        onDraw(null);
        invalidate();
        requestLayout();
    }


    @Override
    public void onDraw(Canvas canvas) {
        // A null canvas means a measuring pass: positions and contentWidth are computed, and
        // nothing is painted.
        if (canvas != null) {
            super.onDraw(canvas);
        }
        contentWidth = 0;
        if (candidates == null) {
            return;
        }
        // Read once and cached. Only its top is used, as the upper bound of the selector and the
        // divider.
        if (padding == null) {
            padding = new Rect(0, 0, 0, 0);
            if (getBackground() != null) {
                getBackground().getPadding(padding);
            }
        }

        final int count = Math.min(candidates.size(), Math.min(widths.length, offsets.length));
        final int height = getHeight();
        final Rect bgPadding = this.padding;
        final Paint paint = this.paint;
        final int touchX = this.touchX;
        final int scrollX = getScrollX();
        final boolean scrolled = this.scrolled;
        final boolean rightToLeftLanguage = highlightFirst;
        int x = 0;
        int y;

        // Centers the text vertically; ascent is negative, so subtracting it moves the baseline
        // down. Example: height 60, text size 30 and ascent -28 give 15 + 28 = 43.
        y = (int) (((height - paint.getTextSize()) / 2) - paint.ascent());

        for (int i = 0; i < count; i++) {
            String suggest = candidates.get(i);
            float textWidth = paint.measureText(suggest);
            // The slot is the text width plus 120 pixels, with the text starting 60 in. A
            // 100-pixel word takes 220.
            int wordWidth = (int) textWidth + 6 * 20;
            offsets[i] = x;
            widths[i] = wordWidth;

            paint.setColor(colorText);
            // touchX is relative to the view, so scrollX is added to hit-test in content
            // coordinates.
            if (touchX + scrollX >= x && touchX + scrollX < x + wordWidth && !scrolled) {
                if (canvas != null) {
                    canvas.translate(x, 0);
                    selector.setBounds(0, bgPadding.top, wordWidth, height);
                    selector.draw(canvas);
                    canvas.translate(-x, 0);
                }
                selectedIndex = i;
            }

            if (canvas != null) {
                // The highlighted slot is index 1, or index 0 when highlightFirst is set. Other
                // slots except index 0 use the divider color, and index 0 keeps the text color
                // when it is not highlighted.
                if ((i == 1 && !rightToLeftLanguage)
                        || (i == 0 && rightToLeftLanguage)) {
                    paint.setFakeBoldText(true);
                    paint.setColor(colorHighlight);
                } else if (i != 0) {
                    paint.setColor(colorDivider);
                }
                canvas.drawText(suggest, x + 3 * 20, y, paint);
                // Draws the separator at the slot's right edge, then clears fake bold so it does
                // not carry into the next word.
                paint.setColor(colorDivider);
                canvas.drawLine(x + wordWidth + 0.5f, bgPadding.top, x + wordWidth + 0.5f,
                        height + 1, paint);
                paint.setFakeBoldText(false);
            }
            x += wordWidth;
        }
        contentWidth = x;

        // Each draw takes one step and invalidates, which brings another draw, until targetScrollX
        // is reached.
        if (targetScrollX != getScrollX()) {
            animateScroll();
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the exact size when the parent fixes it, otherwise at most 50 pixels. Height
        // fits one line of text plus verticalPadding and the selector's padding.
        final int measuredWidth = resolveSize(50, widthMeasureSpec);

        final Rect padding = new Rect();
        selector.getPadding(padding);
        final int desiredHeight = ((int) paint.getTextSize()) + verticalPadding
                + padding.top + padding.bottom;

        // Maximum possible width and desired height
        setMeasuredDimension(measuredWidth,
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    /**
     * onTouchEvent calls keyboard.pickCandidate directly, so this must come before the first touch
     * that selects a word.
     */
    public void setService(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }


    @Override
    public int computeHorizontalScrollRange() {
        return contentWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Moves that scroll are consumed here. The switch below mainly sees down and up events.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        touchX = x;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scrolled = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up past the top edge picks at once and clears the index, so ACTION_UP
                // does not pick the same word again.
                if (y <= 0) {
                    if (selectedIndex >= 0) {

                        keyboard.pickCandidate(selectedIndex);
                        selectedIndex = -1;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap without a drag picks the word the last draw found under the finger, and
                // then the highlight is cleared.
                if (!scrolled) {
                    if (selectedIndex >= 0) {
                        keyboard.pickCandidate(selectedIndex);
                    }
                }
                selectedIndex = -1;
                removeHighlight();
                requestLayout();
                break;
        }
        return true;
    }


    public final void removeHighlight() {
        touchX = -1;
        invalidate();
    }

}
