/*
 * Callback carrying two boolean flags, page and visible, through onToggle.
 */
package app.ui;

public interface PlaybackListener {
    void onToggle(boolean page, boolean visible);
}
