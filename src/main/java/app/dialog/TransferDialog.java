package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SizeUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;

/**
 * The "AI transfer" promotion opened from the home banner (config AI_TRANSFER_SWITCH /
 * AI_TRANSFER_TIME): confirming opens the subscription page, the close icon only closes.
 */
public class TransferDialog extends DialogFragment {

    public static TransferDialog getInstance() {
        TransferDialog dialog = new TransferDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * Shows the promotion; nothing is bought until the user confirms on the subscription page.
     */
    public void openPurchase(FragmentManager manager) {
        show(manager, "TransferDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        View view = inflater.inflate(R.layout.content_transfer, container, false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        ImageView close = view.findViewById(R.id.iv_close);
        TextView confirm = view.findViewById(R.id.tv_confirm);

        close.setOnClickListener(this::onClose);
        confirm.setOnClickListener(this::onConfirm);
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
        NewSubscribeActivity.start(requireActivity(), "normal_subscription");
        dismiss();
    }

    private void onClose(View view) {
        dismiss();
    }
}
