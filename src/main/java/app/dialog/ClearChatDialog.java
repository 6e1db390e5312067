package app.dialog;

import android.os.Bundle;

/**
 * Asks before the chat of the current scene is cleared; OK reports onClear, cancel only closes.
 */
public class ClearChatDialog extends ConfirmDialog {

    public static ClearChatDialog newInstance() {
        ClearChatDialog dialog = new ClearChatDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    public ClearChatDialog setListener(OnClearListener listener) {
        super.setListener(listener);
        return this;
    }

    public interface OnClearListener extends ConfirmListener {
        void onClear();

        @Override
        default void onConfirmed() {
            onClear();
        }
    }
}
