/*
 * Callback that merges the single-event ActionListener, StateListener and ChangeListener with
 * eight more events on refresh headers and footers. These cover progress, seek, visibility, size,
 * layout, offset, scroll and focus changes, so implementers must supply all eleven methods.
 */
package app.ui;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshFooter;

public interface PlayerListener extends ActionListener, StateListener, ChangeListener {
    void onProgress(RefreshFooter view, int current, int duration);
    void onVisibilityChanged(RefreshFooter view, boolean visible);
    void onLayoutChanged(RefreshHeader manager, boolean firstLayout, float visiblePercent, int x, int y, int z);
    void onOffsetChanged(RefreshHeader manager, int current, int max);
    void onScrolled(RefreshHeader manager, int dx, int dy);
    void onSizeChanged(RefreshFooter view, boolean firstLayout, float visiblePercent, int w, int h, int oldw);
    void onFocusChanged(RefreshHeader view, boolean focused);
    void onSeek(RefreshFooter view, int current, int duration);
}
