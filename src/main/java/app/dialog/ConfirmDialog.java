/*
 * Shows a centred two-button confirmation as a DialogFragment. setupWindow styles the window, then
 * the layout is inflated and initViews wires OK and cancel. OK calls the ConfirmListener and
 * closes the dialog; cancel only closes it. The listener is a plain field, so callers set it after
 * newInstance and before showing.
 */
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

public class ConfirmDialog extends DialogFragment {
    /**
     * This is not saved in the arguments, so a dialog the system recreates comes back with this
     * null.
     */
    public ConfirmListener listener;

    public static ConfirmDialog newInstance() {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    public ConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs before inflating because requestFeature must come before the dialog's content
        // is set. When there is no dialog window, as when the fragment is embedded, it does
        // nothing.
        setupWindow();
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        TextView ok = view.findViewById(R.id.ok);
        TextView cancel = view.findViewById(R.id.exit);

        // 添加确定按钮的点击事件处理
        ok.setOnClickListener(this::onConfirm);

        // 添加取消按钮的点击事件处理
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
        // The width is the screen width less 40dp, or 20dp on each side. On a 1080px screen at
        // density 3 that is 1080 - 120 = 960px.
        layoutParams.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private void onConfirm(View view) {
        // With no listener, the OK tap does nothing and the dialog stays open.
        if (listener != null) {
            listener.onConfirmed();
            dismiss();
        }
    }

    private void onCancel(View view) {
        dismiss();
    }

    public int getLayoutId() {
        return R.layout.content_confirm;
    }

    public interface ConfirmListener {
        void onConfirmed();
    }
}
