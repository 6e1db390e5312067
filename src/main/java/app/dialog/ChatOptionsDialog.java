package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SizeUtils;
import com.lv.chatgpt.R;

/**
 * Long-press dialog of a saved conversation: OK confirms deleting it and reports onConfirm, cancel only closes.
 */
public class ChatOptionsDialog extends DialogFragment {
    /**
     * Held only in this field, not in the arguments, so an instance the framework recreates starts
     * with no listener.
     */
    public OptionsCallback listener;

    public static ChatOptionsDialog newInstance() {
        ChatOptionsDialog dialog = new ChatOptionsDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    public ChatOptionsDialog setCallback(OptionsCallback callback) {
        this.listener = callback;
        return this;
    }

    public ChatOptionsDialog setOptionsCallback(OptionsCallback callback) {
        return setCallback(callback);
    }

    public interface OptionsCallback {
        void onConfirm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content is set.
        setupWindow();
        View view = inflater.inflate(R.layout.content_confirm, container, false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        TextView ok = view.findViewById(R.id.ok);
        TextView cancel = view.findViewById(R.id.exit);

        ok.setOnClickListener(this::onConfirm);
        cancel.setOnClickListener(this::onCancel);
    }

    public final void setupWindow() {
        if (getDialog() == null || getDialog().getWindow() == null) return;

        android.view.Window window = getDialog().getWindow();
        window.requestFeature(android.view.Window.FEATURE_NO_TITLE);
        window.setGravity(android.view.Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(R.drawable.bg_d_transparent);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private void onConfirm(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    private void onCancel(View view) {
        dismiss();
    }
}
