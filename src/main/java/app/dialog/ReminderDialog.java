package app.dialog;

import android.os.Bundle;

import com.lv.chatgpt.R;

/**
 * Reminds the user that the floating window needs the overlay permission; OK hands over to the listener (which requests it), cancel only closes.
 */
public class ReminderDialog extends ConfirmDialog {

    public static ReminderDialog newInstance() {
        ReminderDialog dialog = new ReminderDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    public ReminderDialog setListener(ReminderListener listener) {
        super.setListener(listener);
        return this;
    }

    public interface ReminderListener extends ConfirmListener {
    }

    @Override
    public int getLayoutId() {
        return R.layout.content_reminder;
    }
}
