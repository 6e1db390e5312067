/*
 * Shared singleton that implements SceneDialog.SceneCallback and declares no members of its own.
 */
package home;

import app.dialog.SceneDialog;

public final class NoOpCompletionListener implements SceneDialog.SceneCallback {
    public static final NoOpCompletionListener INSTANCE = new NoOpCompletionListener();

}
