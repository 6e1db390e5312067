package com.lv.chatgpt.widget.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.lv.chatgpt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Canvas of stickers drawn over the view's children. A sticker is moved with one finger and zoomed
 * and turned with two. While icons are shown, the touched sticker gets a frame with three icons:
 * delete (top left), replace (top right) and zoom/turn (bottom right, dragged). Every step is
 * reported to the OnStickerOperationListener.
 */
public class StickerView extends FrameLayout {
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM_WITH_TWO_FINGER = 2;
    public static final int MODE_ICON_DELETE = 3;
    public static final int MODE_ICON_REPLACE = 4;
    public static final int MODE_ICON_ZOOM = 5;
    public static final long DOUBLE_TAP_TIMEOUT = 300;

    public final List<Sticker> stickers = new ArrayList<>();
    public Sticker handlingSticker;
    public OnStickerOperationListener listener;
    public boolean showIcons = true;
    /**
     * A locked view ignores touches; nothing in the app locks it.
     */
    public boolean locked = false;

    public int currentMode = MODE_NONE;
    public float downX;
    public float downY;
    /**
     * Where the finger went down; a lift within the touch slop of it counts as a tap.
     */
    public float startX;
    public float startY;
    public float oldDistance;
    public float oldRotation;
    public boolean moved;
    public long lastClickTime = 0;
    public final int touchSlop;
    public final float iconRadius;

    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Drawable deleteIcon;
    public Drawable replaceIcon;
    public Drawable zoomIcon;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        iconRadius = getResources().getDisplayMetrics().density * 12.0F;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        iconPaint.setColor(Color.parseColor("#99000000"));
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.ph_close);
        replaceIcon = ContextCompat.getDrawable(context, R.drawable.ph_refresh);
        zoomIcon = ContextCompat.getDrawable(context, R.drawable.ph_more);
    }

    /**
     * Places the sticker in the middle at half the size that would fit the view, and makes it the
     * touched one. Before the view has a size, the placement waits for the next layout.
     */
    public void addSticker(Sticker sticker) {
        if (getWidth() == 0 || getHeight() == 0) {
            post(() -> addStickerImmediately(sticker));
        } else {
            addStickerImmediately(sticker);
        }
    }

    public final void addStickerImmediately(Sticker sticker) {
        float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2;
        sticker.matrix.reset();
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
        if (listener != null) listener.onStickerAdded(sticker);
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public void removeAllStickers() {
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    public boolean isShowIcons() {
        return showIcons;
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (showIcons && handlingSticker != null && !locked) {
            float[] p = handlingSticker.getMappedPoints();
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
            drawIcon(canvas, deleteIcon, p[0], p[1]);
            drawIcon(canvas, replaceIcon, p[2], p[3]);
            drawIcon(canvas, zoomIcon, p[6], p[7]);
        }
    }

    public final void drawIcon(Canvas canvas, Drawable icon, float x, float y) {
        canvas.drawCircle(x, y, iconRadius, iconPaint);
        if (icon != null) {
            icon.setBounds((int) (x - iconRadius), (int) (y - iconRadius), (int) (x + iconRadius), (int) (y + iconRadius));
            icon.draw(canvas);
        }
    }

    /**
     * Which icon of the touched sticker lies under the point, as a MODE_ICON_* value, or MODE_NONE.
     */
    public final int findIcon(float x, float y) {
        if (!showIcons || handlingSticker == null) return MODE_NONE;
        float[] p = handlingSticker.getMappedPoints();
        if (near(x, y, p[0], p[1])) return MODE_ICON_DELETE;
        if (near(x, y, p[2], p[3])) return MODE_ICON_REPLACE;
        if (near(x, y, p[6], p[7])) return MODE_ICON_ZOOM;
        return MODE_NONE;
    }

    public final boolean near(float x, float y, float cx, float cy) {
        float dx = x - cx;
        float dy = y - cy;
        return dx * dx + dy * dy <= iconRadius * iconRadius * 2;
    }

    public final Sticker findSticker(float x, float y) {
        // The last added sticker is drawn on top, so it is found first.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) return super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(ev.getX(), ev.getY()) != MODE_NONE || findSticker(ev.getX(), ev.getY()) != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                if (handlingSticker != null && event.getPointerCount() == 2
                        && handlingSticker.contains(event.getX(1), event.getY(1))) {
                    currentMode = MODE_ZOOM_WITH_TWO_FINGER;
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (currentMode == MODE_ZOOM_WITH_TWO_FINGER && handlingSticker != null && listener != null) {
                    listener.onStickerZoomFinished(handlingSticker);
                }
                currentMode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                currentMode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    public final boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        startX = downX;
        startY = downY;
        moved = false;
        currentMode = findIcon(downX, downY);
        if (currentMode == MODE_ICON_ZOOM) {
            float[] center = handlingSticker.getMappedCenter();
            oldDistance = distance(center[0], center[1], downX, downY);
            oldRotation = rotation(center[0], center[1], downX, downY);
            return true;
        }
        if (currentMode != MODE_NONE) return true;
        handlingSticker = findSticker(downX, downY);
        if (handlingSticker == null) {
            invalidate();
            return false;
        }
        currentMode = MODE_DRAG;
        if (listener != null) listener.onStickerTouchedDown(handlingSticker);
        invalidate();
        return true;
    }

    public final void onTouchMove(MotionEvent event) {
        if (handlingSticker == null) return;
        if (Math.abs(event.getX() - startX) > touchSlop || Math.abs(event.getY() - startY) > touchSlop) {
            moved = true;
        }
        switch (currentMode) {
            case MODE_DRAG:
                handlingSticker.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                downX = event.getX();
                downY = event.getY();
                if (listener != null) listener.onStickerMoved(handlingSticker);
                break;
            case MODE_ZOOM_WITH_TWO_FINGER:
                if (event.getPointerCount() < 2) break;
                float newDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                float newRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                float midX = (event.getX(0) + event.getX(1)) / 2;
                float midY = (event.getY(0) + event.getY(1)) / 2;
                zoomAndRotate(newDistance, newRotation, midX, midY);
                break;
            case MODE_ICON_ZOOM:
                float[] center = handlingSticker.getMappedCenter();
                zoomAndRotate(distance(center[0], center[1], event.getX(), event.getY()),
                        rotation(center[0], center[1], event.getX(), event.getY()), center[0], center[1]);
                break;
            default:
                return;
        }
        invalidate();
    }

    public final void zoomAndRotate(float newDistance, float newRotation, float px, float py) {
        if (oldDistance > 0 && newDistance > 0) {
            float scale = newDistance / oldDistance;
            handlingSticker.matrix.postScale(scale, scale, px, py);
        }
        handlingSticker.matrix.postRotate(newRotation - oldRotation, px, py);
        oldDistance = newDistance;
        oldRotation = newRotation;
    }

    public final void onTouchUp(MotionEvent event) {
        Sticker sticker = handlingSticker;
        int mode = currentMode;
        currentMode = MODE_NONE;
        if (sticker == null) return;
        // An icon acts only when the finger is lifted on that same icon.
        if (mode == MODE_ICON_DELETE && findIcon(event.getX(), event.getY()) == MODE_ICON_DELETE) {
            stickers.remove(sticker);
            handlingSticker = null;
            invalidate();
            if (listener != null) listener.onStickerDeleted(sticker);
        } else if (mode == MODE_ICON_REPLACE && findIcon(event.getX(), event.getY()) == MODE_ICON_REPLACE) {
            if (listener != null) listener.onStickerReplace(sticker);
        } else if (mode == MODE_ICON_ZOOM) {
            if (listener != null) listener.onStickerZoomFinished(sticker);
        } else if (mode == MODE_DRAG) {
            if (moved) {
                if (listener != null) listener.onStickerDragFinished(sticker);
            } else {
                long now = SystemClock.uptimeMillis();
                if (listener != null) {
                    listener.onStickerClicked(sticker);
                    if (now - lastClickTime < DOUBLE_TAP_TIMEOUT) listener.onStickerDoubleTapped(sticker);
                }
                lastClickTime = now;
            }
        }
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        /**
         * Each step of a one-finger move; the background-replace screen (new) does not listen.
         */
        default void onStickerMoved(Sticker sticker) {
        }

        /**
         * The replace icon was tapped; the old background screen does not listen.
         */
        default void onStickerReplace(Sticker sticker) {
        }
    }
}
