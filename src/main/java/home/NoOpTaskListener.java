/*
 * Shared singleton that implements ShareDialog.ShareDialogListener and declares no methods itself.
 */
package home;

import app.dialog.ShareDialog;

public final class NoOpTaskListener implements ShareDialog.ShareDialogListener {
    public static final NoOpTaskListener INSTANCE = new NoOpTaskListener();

}
