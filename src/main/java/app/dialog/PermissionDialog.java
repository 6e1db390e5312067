package app.dialog;

import android.os.Bundle;

import com.lv.chatgpt.R;

/**
 * Asks the user to turn on the app's input method; OK hands over to the listener (which opens the system settings), cancel only closes.
 */
public class PermissionDialog extends ConfirmDialog {

    public static PermissionDialog newInstance() {
        PermissionDialog dialog = new PermissionDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    public PermissionDialog setListener(PermissionListener listener) {
        super.setListener(listener);
        return this;
    }

    public interface PermissionListener extends ConfirmListener {
    }

    @Override
    public int getLayoutId() {
        return R.layout.content_permission;
    }
}
