package app.support;

import android.app.Activity;

/**
 * Window set-up shared by full-screen pages.
 */
public class ActivityHelper {

    /**
     * Lets the page draw under a transparent status bar; views that must stay clear of it add the
     * status-bar height as top margin.
     */
    public static void setup(Activity activity) {
        StatusBarUtil.makeStatusBarTransparent(activity.getWindow());
    }
}
