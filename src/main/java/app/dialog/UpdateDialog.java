/*
 * Announces a new app version with an update button and, unless the update is forced, exit and
 * close controls. newInstance stores the forced flag and the version name in the arguments.
 * initViews reads them, sets whether the dialog can be cancelled and which controls show, and
 * builds the message. The update button chooses in-app or store update by FeatureSwitchUtil and
 * does not close the dialog.
 */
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
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lv.chatgpt.R;

import app.support.FeatureSwitchUtil;
import app.support.UpdateHelper;

public class UpdateDialog extends DialogFragment {

    public String versionName;

    public static UpdateDialog newInstance(Boolean forced, String versionName) {
        UpdateDialog updateActivity = new UpdateDialog();
        Bundle bundle = new Bundle();
        // forced is unboxed here, so a null Boolean throws.
        bundle.putBoolean("forced", forced);
        bundle.putString("versionName", versionName);
        updateActivity.setArguments(bundle);
        return updateActivity;
    }

    /**
     * commitAllowingStateLoss lets the dialog be added after the activity has saved its state,
     * though the add can then be lost when that state is restored.
     */
    public void show(FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, "");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        View view = inflater.inflate(R.layout.content_app_update, container, false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        boolean forced = false;
        if (getArguments() != null) {
            forced = getArguments().getBoolean("forced");
            versionName = getArguments().getString("versionName");
        }

        if (getDialog() != null) {
            // A forced dialog ignores back presses and outside touches. With the exit and close
            // controls also hidden, only the update button remains.
            setCancelable(!forced);
        }

        TextView textUpdate = view.findViewById(R.id.update);
        TextView textExit = view.findViewById(R.id.exit);
        TextView textUpdateContentVersion = view.findViewById(R.id.update_content_version);
        ImageView textCancel = view.findViewById(R.id.close);

        if (forced) {
            textExit.setVisibility(View.GONE);
            textCancel.setVisibility(View.GONE);
        } else {
            textExit.setVisibility(View.VISIBLE);
            textCancel.setVisibility(View.VISIBLE);
        }

        // Builds the text as the ver_show string, then " v" and the version name, then a space and
        // the update_msg string.
        SpanUtils.with(textUpdateContentVersion)
                .append(getString(R.string.ver_show)).append(" v").append(versionName).append(" ").append(getString(R.string.update_msg)).create();

        textUpdate.setOnClickListener(this::onUpdateClick);

        textExit.setOnClickListener(this::onLaterClick);

        textCancel.setOnClickListener(this::onCloseClick);
    }

    public final void setupWindow() {
        if (getDialog() == null || getDialog().getWindow() == null) return;

        android.view.Window window = getDialog().getWindow();
        window.requestFeature(android.view.Window.FEATURE_NO_TITLE);
        window.setGravity(android.view.Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(R.drawable.bg_d_transparent);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is the screen width less 80dp, leaving 40dp on each side.
        layoutParams.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private void onUpdateClick(View view) {
        if (FeatureSwitchUtil.isEnabled()) {
            // requireActivity throws if the fragment is no longer attached. The dialog stays open
            // after either call.
            UpdateHelper.openInAppUpdate(requireActivity());
        } else {
            UpdateHelper.openStoreUpdate(requireActivity());
        }
    }

    private void onLaterClick(View view) {
        // Later and close both dismiss the dialog the same way, even after the state has been
        // saved.
        dismissAllowingStateLoss();
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }
}
