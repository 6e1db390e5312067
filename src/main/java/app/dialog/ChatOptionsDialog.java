package app.dialog;

import android.os.Bundle;

/**
 * Long-press dialog of a saved conversation: OK confirms deleting it and reports onConfirm, cancel only closes.
 */
public class ChatOptionsDialog extends ConfirmDialog {

    public static ChatOptionsDialog newInstance() {
        ChatOptionsDialog dialog = new ChatOptionsDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    public ChatOptionsDialog setCallback(OptionsCallback callback) {
        setListener(callback::onConfirm);
        return this;
    }

    public ChatOptionsDialog setOptionsCallback(OptionsCallback callback) {
        return setCallback(callback);
    }

    public interface OptionsCallback {
        void onConfirm();
    }
}
