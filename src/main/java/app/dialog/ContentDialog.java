/*
 * Shows a passed text with Confirm and Cancel buttons in a centred dialog whose width is the
 * screen width less 32dp. onCreateView styles the window, inflates the layout and fills it in
 * through initView.
 */
package app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lv.chatgpt.R;

import app.support.LogUtil;

public class ContentDialog extends DialogFragment {

    public interface ContentConfirmListener {
        void onConfirm();
    }

    /**
     * The text is stored in the arguments so that initView can read it back after the fragment is
     * recreated.
     */
    public static ContentDialog newInstance(String content) {
        ContentDialog dialog = new ContentDialog();
        Bundle args = new Bundle();
        args.putString("content", content);
        dialog.setArguments(args);
        return dialog;
    }

    public String content = "";
    public ContentConfirmListener listener;

    public final void initView(View view) {
        // With no arguments, the field keeps its empty default. With arguments that lack the key,
        // getString returns null, and that null is what gets passed to the view.
        if (getArguments() != null) {
            content = getArguments().getString("content");
            LogUtil.logUserAction("获取的参数为",content);
        }
        TextView btnDialogConfirm = view.findViewById(R.id.btn_dialog_confirm);
        TextView btnDialogCancel = view.findViewById(R.id.btn_dialog_cancel);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        btnDialogConfirm.setOnClickListener(this::onConfirmClicked);
        btnDialogCancel.setOnClickListener(this::onCancelClicked);
    }

    public final void setupWindow() {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(2131100536);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // E.g. at density 3, 32dp is 96 px, so a 1080 px screen gives a 984 px wide dialog.
        attributes.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32.0F);

        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attributes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        View view = inflater.inflate(2131624223, container, false);
        initView(view);
        return view;
    }

    private void onConfirmClicked(View view) {
        // Confirm acts only when a listener is set: the callback runs first, then the dialog
        // closes. With none set, the tap does nothing.
        if (listener != null) {
            listener.onConfirm();
            dismiss();
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    public ContentDialog setListener(ContentConfirmListener listener) {
        this.listener = listener;
        return this;
    }
}
