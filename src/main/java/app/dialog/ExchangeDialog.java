package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SizeUtils;
import com.lv.chatgpt.R;

/**
 * Redeem-code entry: the trimmed code goes to the listener, which runs the exchange request. An
 * empty code is not sent and the dialog stays open.
 */
public class ExchangeDialog extends DialogFragment {
    /**
     * Held only in this field, so an instance the framework recreates starts with no listener.
     */
    public ExchangeListener listener;

    public static ExchangeDialog getInstance() {
        ExchangeDialog dialog = new ExchangeDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public ExchangeDialog setOnExchangeListener(ExchangeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        View view = inflater.inflate(R.layout.content_exchange, container, false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        EditText codeEdit = view.findViewById(R.id.et_code);
        TextView exchange = view.findViewById(R.id.btn_exchange);
        TextView cancel = view.findViewById(R.id.btn_dialog_cancel);

        exchange.setOnClickListener(v -> onExchange(codeEdit));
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

    private void onExchange(EditText codeEdit) {
        String code = codeEdit.getText().toString().trim();
        if (code.isEmpty()) return;
        if (listener != null) {
            listener.onExchange(code);
        }
        dismiss();
    }

    private void onCancel(View view) {
        dismiss();
    }

    public interface ExchangeListener {
        void onExchange(String code);
    }
}
