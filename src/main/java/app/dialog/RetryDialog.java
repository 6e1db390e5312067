/*
 * Offers either a plain retry confirmation or an editable question, chosen when the dialog is
 * created. onCreateView checks the arguments for a question. With one, it inflates the question
 * layout and calls initQuestionViews; otherwise it uses the retry layout and initViews. OK calls
 * RetryListener in the plain form and QuestionListener in the question form, and cancel only
 * closes.
 */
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

public class RetryDialog extends DialogFragment {
    public RetryListener listener;
    /**
     * Used by the form that is built with a question; like listener, it is not kept on recreation.
     */
    public QuestionListener questionListener;

    public static RetryDialog newInstance() {
        RetryDialog dialog = new RetryDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The question form: the question can be rewritten, and OK hands the edited text to the
     * listener.
     */
    public static RetryDialog newInstance(String question) {
        RetryDialog dialog = newInstance();
        // getArguments is not null here because the no-argument newInstance sets a Bundle. A null
        // question stores null, which selects the plain form.
        dialog.getArguments().putString("question", question);
        return dialog;
    }

    /**
     * The two setListener overloads differ by interface. A lambda picks one by its number of
     * parameters: none for RetryListener, one String for QuestionListener.
     */
    public RetryDialog setListener(QuestionListener questionListener) {
        this.questionListener = questionListener;
        return this;
    }

    public RetryDialog setListener(RetryListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs before inflating because requestFeature must come before the dialog's content
        // is set.
        setupWindow();
        if (getArguments() != null && getArguments().getString("question") != null) {
            View view = inflater.inflate(R.layout.r_7f0e0114, container, false);
            initQuestionViews(view, getArguments().getString("question"));
            return view;
        }
        View view = inflater.inflate(R.layout.content_retry, container, false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        TextView ok = view.findViewById(R.id.ok);
        TextView cancel = view.findViewById(R.id.exit);

        // 添加确定按钮的点击事件处理
        ok.setOnClickListener(this::onRetry);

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
        // The width is the screen width less 40dp. For example, 720px at density 2 gives 720 - 80
        // = 640px.
        layoutParams.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private void onRetry(View view) {
        // Without a RetryListener, the OK tap is ignored and the dialog stays open. The question
        // form closes either way.
        if (listener != null) {
            listener.onRetried();
            dismiss();
        }
    }

    public final void initQuestionViews(View view, String question) {
        EditText editText = view.findViewById(R.id.et_name);
        TextView ok = view.findViewById(R.id.btn_save);
        TextView cancel = view.findViewById(R.id.btn_dialog_cancel);
        editText.setText(question);
        // The lambda keeps the EditText, so the text is read at tap time, after any edits.
        ok.setOnClickListener(v -> onRetryQuestion(editText));
        cancel.setOnClickListener(this::onCancel);
    }

    private void onRetryQuestion(EditText editText) {
        // A blank question is not sent; the dialog stays open for another try.
        String question = editText.getText().toString().trim();
        // For example, "  how?  " is sent as "how?", while a field holding only spaces trims to
        // empty.
        if (question.isEmpty()) return;
        if (questionListener != null) {
            questionListener.onRetry(question);
        }
        dismiss();
    }

    private void onCancel(View view) {
        dismiss();
    }

    public interface RetryListener {
        void onRetried();
    }

    public interface QuestionListener {
        void onRetry(String question);
    }
}
