package app.ui;

import c8.c_2;
import c8.d_2;

/**
 * Combines start, ready and dispatch callbacks with progress, layout, scroll, focus and seek
 * events.
 */
public interface PlayerListener extends ActionListener, StateListener, ChangeListener {
    /**
     * Reports current position and total duration, in the same units, for the view.
     */
    void onProgress(d_2 view, int current, int duration);
    void onVisibilityChanged(d_2 view, boolean visible);
    /**
     * visiblePercent is a float; the last three ints are passed through as given.
     */
    void onLayoutChanged(c_2 manager, boolean firstLayout, float visiblePercent, int x, int y, int z);
    void onOffsetChanged(c_2 manager, int current, int max);
    void onScrolled(c_2 manager, int dx, int dy);
    void onSizeChanged(d_2 view, boolean firstLayout, float visiblePercent, int w, int h, int oldw);
    void onFocusChanged(c_2 view, boolean focused);
    void onSeek(d_2 view, int current, int duration);
}
