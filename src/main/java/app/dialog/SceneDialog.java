/*
 * Lets the user pick a scene or confirm one, for a scene time and a title passed in the arguments.
 * initViews styles the window, reads both arguments and wires the two buttons. Without both
 * arguments it shows a toast and leaves the buttons unwired. Confirm opens a RenameDialog and the
 * scene button opens a ChatAvatarDialog; each is a child dialog that closes this one when it
 * reports back.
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
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lv.chatgpt.R;

import app.vm.SceneDao;
import app.vm.SceneViewModel;

public class SceneDialog extends DialogFragment {

    public SceneCallback callback;
    /**
     * "-1" stands for no scene time, and onSubmit refuses to go on while it holds.
     */
    public String sceneTime = "-1";
    public String title = "";
    public SceneViewModel viewModel;

    public static SceneDialog newInstance(String sceneTime, String title) {
        SceneDialog dialog = new SceneDialog();
        Bundle args = new Bundle();
        args.putString("questionSceneTime", sceneTime);
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    public SceneDialog setCallback(SceneCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.content_scene, container, false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        // The view model is scoped to this fragment, so a recreated fragment gets the same
        // instance back and the DAO is set on it again.
        viewModel = new ViewModelProvider(this).get(SceneViewModel.class);
        viewModel.setSceneDao(new SceneDao());
        // The width is the screen width less 40dp. This step is skipped when there is no dialog
        // window.
        if (getDialog() != null && getDialog().getWindow() != null) {

            Window window = getDialog().getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(R.drawable.bg_d_transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // Both arguments must be non-null. Otherwise the fields keep their defaults and the
        // buttons below get no listeners.
        if (getArguments() != null && getArguments().getString("questionSceneTime") != null && getArguments().getString("title") != null) {
            sceneTime = getArguments().getString("questionSceneTime");
            title = getArguments().getString("title");
        } else {
            ToastUtils.showShort(R.string.tips_scene);
            return;
        }

        TextView confirm = view.findViewById(R.id.confirm);
        TextView btnStudytime = view.findViewById(R.id.scene);

        confirm.setOnClickListener(this::onSubmit);

        btnStudytime.setOnClickListener(this::onPickScene);

    }

    private void onSubmit(View view) {
        if (sceneTime.equals("-1")) {
            ToastUtils.showShort(R.string.tips_scene);
        } else {
            // Shown through the child manager so that it belongs to this fragment. Its listener
            // dismisses this dialog.
            RenameDialog.newInstance(sceneTime , title).setListener(this::dismiss).show(getChildFragmentManager(), "");
        }

    }

    private void onPickScene(View view) {
        // Receives the current sceneTime. A reported avatar change closes this dialog.
        ChatAvatarDialog.newInstance(sceneTime).setListener(new ChatAvatarDialog.OnAvatarChangedListener() {
            @Override
            public void onAvatarChanged() {
                dismiss();
            }
        }).show(getChildFragmentManager(), "");
    }

    public interface SceneCallback {
    }

}
