/*
 * Edits one line of text in two modes, chosen when initView runs. With an EditListener set, the
 * trimmed text is handed to that listener and the dialog closes. Otherwise it renames a chat
 * scene, which needs both the scene time and the title in the arguments. It loads the scene,
 * writes the new title with its modification flag and saves it. On success it posts two sticky
 * refresh events and notifies the RenameListener.
 */
package app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.event.ChatDataRefresh;
import com.lv.chatgpt.event.RefreshData;

import app.vm.SceneDao;

import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;
import app.vm.SceneViewModel;

public class RenameDialog extends DialogFragment {

    public interface RenameListener {
        void onRenamed();
    }

    public String sceneTime = "";
    public String title = "";
    public SceneViewModel viewModel;
    public RenameListener listener;
    /**
     * Set only through the one-argument form, which edits a text without touching any scene.
     */
    public EditListener editListener;

    /**
     * Reports the edited text; the caller decides what to save.
     */
    public interface EditListener {
        void onEdited(String content);
    }

    // 工厂方法创建对话框实例
    public static RenameDialog newInstance(String sceneTime, String title) {
        RenameDialog dialog = new RenameDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        // Only this form stores a scene time, so only it can reach the rename mode.
        args.putString("questionSceneTime", sceneTime);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Edits a plain text (a question of the chat): Save hands the trimmed text to the EditListener.
     */
    public static RenameDialog newInstance(String content) {
        RenameDialog dialog = new RenameDialog();
        Bundle args = new Bundle();
        args.putString("title", content);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Must be called before the view is created, because initView picks the mode by whether this
     * field is non-null at that time.
     */
    public RenameDialog setListener(EditListener editListener) {
        this.editListener = editListener;
        return this;
    }

    public final void initView(View view) {
        viewModel = new ViewModelProvider(this).get(SceneViewModel.class);
        SceneDao sd = new SceneDao();
        viewModel.setSceneDao(sd);
        EditText editText = view.findViewById(R.id.et_name);
        TextView btnSave = view.findViewById(R.id.btn_save);
        TextView btnCancel = view.findViewById(R.id.btn_dialog_cancel);
        // The edit mode returns early, so the scene-time check below never runs for it and no
        // scene is read or written.
        if (editListener != null) {
            editText.setText(getArguments() != null ? getArguments().getString("title") : "");
            btnSave.setOnClickListener(v -> onEditSaved(editText));
            btnCancel.setOnClickListener(this::onCancelClicked);
            return;
        }
        // Both keys are required. The one-argument factory stores no scene time, so without an
        // EditListener it lands in the toast branch and neither button gets a handler.
        if (getArguments() != null && getArguments().getString("questionSceneTime") != null && getArguments().getString("title") != null) {
            sceneTime = getArguments().getString("questionSceneTime");
            title = getArguments().getString("title");
            editText.setText(title);
            btnSave.setOnClickListener(v -> onSaveClicked(editText, v));
            btnCancel.setOnClickListener(this::onCancelClicked);
        } else {
            ToastUtils.showShort(2131952595);
        }
    }


    private void onSaveClicked(EditText editText, View v) {
        // Trimming first means a title of only spaces counts as empty; it is refused with a toast
        // and the dialog stays open.
        String newTitle = editText.getText().toString().trim();
        if (newTitle.isEmpty()) {
            ToastUtils.showShort(2131952458);
            return;
        }
        // newTitle is captured by the lambda and reaches onRenameResult, where it is sent with the
        // title refresh event.
        viewModel.getSceneBySid(sceneTime, scene -> saveTitle(newTitle, scene));
    }

    private void onEditSaved(EditText editText) {
        // Same rule as a title: trimmed, and an empty text is refused.
        String content = editText.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.showShort(2131952458);
            return;
        }
        editListener.onEdited(content);
        dismiss();
    }

    private void saveTitle(String newTitle, ChatSceneEntity scene) {
        // If no scene exists for that time, the dialog closes with nothing saved.
        if(scene == null) {
            dismiss();
        }
        else {
            scene.questionTitleContent = newTitle;
            // The flag is set together with the title, so both are in the same updateScene call.
            scene.isAlternateTitle = "TITLE_MODIFICATION_TRUE";
            viewModel.updateScene(scene, success -> onRenameResult(newTitle, success));
        }
    }

    private void onRenameResult(String newTitle, Boolean success) {
        // Events are posted only after a successful save, and the dialog closes here only when a
        // RenameListener is set.
        if (success) {
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RefreshData("REFRESH_DATA"));
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ChatDataRefresh("REFRESH_TITLE",newTitle));
            if (listener != null) {
                listener.onRenamed();
                dismiss();
            }
        }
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
        attributes.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40.0F);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attributes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        View view = inflater.inflate(2131624212, container, false);
        initView(view);
        return view;
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Overload of the EditListener setter. Using this one leaves the dialog in rename mode, since
     * initView checks only editListener.
     */
    public RenameDialog setListener(RenameListener listener) {
        this.listener = listener;
        return this;
    }

}
