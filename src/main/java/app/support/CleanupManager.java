package app.support;

import app.gen.UserSession;

/**
 * Releases what the home screen leaves running when it is destroyed.
 */
public class CleanupManager {

    public static CleanupManager instance;

    public static synchronized CleanupManager getInstance() {
        if (instance == null) {
            instance = new CleanupManager();
        }
        return instance;
    }

    /**
     * Stops the icon-cycling timers the scene and template grids registered with the session, so
     * they no longer touch the destroyed screen's views.
     */
    public void release() {
        UserSession.getInstance().releaseUnsubscribed();
    }
}
