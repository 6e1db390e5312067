/*
 * Shows a title and a hint text with Confirm and Cancel buttons in a centred dialog 40dp narrower
 * than the screen. Both strings come from the arguments set by newInstance.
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

public class TitleHintDialog extends DialogFragment {

    public interface TitleHintConfirmListener {
        void onConfirm();
    }

    public static TitleHintDialog newInstance(String title, String hintContent) {
        TitleHintDialog dialog = new TitleHintDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("hintContent", hintContent);
        dialog.setArguments(args);
        return dialog;
    }

    public String title ="";
    public String hintContent= "";
    public TitleHintConfirmListener listener;

    public final void initView(View view) {
        // Keys missing from a present bundle yield null, which replaces the empty defaults before
        // setText.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            hintContent = getArguments().getString("hintContent");
        }
        TextView tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        TextView tvDialogTitleHint = view.findViewById(R.id.tv_content);
        TextView btnDialogConfirm = view.findViewById(R.id.tv_confirm);
        TextView btnDialogCancel = view.findViewById(R.id.btn_dialog_cancel);
        btnDialogConfirm.setOnClickListener(this::onConfirmClicked);
        btnDialogCancel.setOnClickListener(this::onCancelClicked);
        tvDialogTitle.setText(title);
        tvDialogTitleHint.setText(hintContent);
    }

    public final void setupWindow() {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);

        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(2131100536);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // E.g. on a 1440 px screen at density 3.5, 40dp is 140 px, which gives a 1300 px wide
        // dialog.
        attributes.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40.0F);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attributes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window styling comes first; initView then fills the inflated view from the arguments.
        setupWindow();
        View view = inflater.inflate(2131624192, container, false);
        initView(view);
        return view;
    }

    private void onConfirmClicked(View view) {
        // The confirm callback runs before dismiss; with no listener set, the tap leaves the
        // dialog open.
        if (listener != null) {
            listener.onConfirm();
            dismiss();
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Returns this so it can be chained onto newInstance before the dialog is shown.
     */
    public TitleHintDialog setListener(TitleHintConfirmListener listener) {
        this.listener = listener;
        return this;
    }
}
