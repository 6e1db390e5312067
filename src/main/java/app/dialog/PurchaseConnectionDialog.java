package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.lv.chatgpt.R;

/**
 * Shows the code image configured for a contact channel: type 1 is the purchase contact
 * (PURCHASE_CONNECTION), type 2 the feedback group (EXPERIENCE_FEEDBACK). The close icon only closes.
 */
public class PurchaseConnectionDialog extends DialogFragment {
    public static final int TYPE_PURCHASE = 1;
    public static final int TYPE_FEEDBACK = 2;

    public static PurchaseConnectionDialog newInstance(int type, String url) {
        PurchaseConnectionDialog dialog = new PurchaseConnectionDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("url", url);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content is set.
        setupWindow();
        View view = inflater.inflate(R.layout.content_purchase_connection, container, false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        ImageView close = view.findViewById(R.id.iv_close);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        ImageView codeImage = view.findViewById(R.id.iv_qr_code);

        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        title.setText(args.getInt("type", TYPE_PURCHASE) == TYPE_FEEDBACK
                ? R.string.experience_feedback_title : R.string.purchase_connection_title);
        Glide.with(this).load(args.getString("url")).into(codeImage);

        close.setOnClickListener(this::onClose);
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

    private void onClose(View view) {
        dismiss();
    }
}
