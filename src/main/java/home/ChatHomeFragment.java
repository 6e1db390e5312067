/*
 * Home screen that checks whether InputMethodSettings reports the input method as enabled, lists
 * saved keyboard scenes, and toggles a floating-window service. setupViews creates the
 * SceneViewModel with a SceneDao and finds all views. initData then dereferences those views to
 * wire the click handlers and the adapter and to start the first scene load, so setupViews must
 * run first. onResume swaps the enabled and disabled layouts on every return, and it can show a
 * follow-up dialog after the opening dialog sent the user to settings. A sticky RefreshKeyboard
 * event reloads the scene list.
 */
package home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lv.chatgpt.bean.SceneListTypeBean;
import com.lv.chatgpt.bean.SceneTypeBean;
import com.lv.chatgpt.custom_view.EnterSwitch;
import com.lv.chatgpt.event.RefreshKeyboard;
import com.lv.chatgpt.service.FloatingService;
import com.lv.chatgpt.util.ConfigUtil;
import com.lv.chatgpt.view.AddCustomChatActivity;
import com.lv.chatgpt.view.AgreementActivity;
import com.lv.chatgpt.view.EditTextCustomChatActivity;
import com.lv.chatgpt.view.PermissionBootstrapActivity;

import app.adapter.SceneListAdapter;
import app.vm.SceneDao;
import app.data.CacheManager;
import app.dialog.PermissionDialog;
import app.dialog.ReminderDialog;
import app.dialog.RetryDialog;
import app.support.InputMethodHelper;
import app.support.InputMethodSettings;
import app.support.LogUtil;
import app.ui.base.BaseFragment;
import app.vm.SceneViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatHomeFragment extends BaseFragment {
    public SceneViewModel viewModel;
    public EnterSwitch floatingSwitch;
    /**
     * loadSceneList clears this list and addScene refills it one non-empty group at a time. The
     * same list instance is handed to the adapter.
     */
    public List<SceneListTypeBean> sceneList = new ArrayList<>();
    public RecyclerView sceneRecycler;
    public SceneListAdapter sceneAdapter;

    public ConstraintLayout enabledLayout, disabledLayout;
    public TextView hintText;
    public LinearLayout permissionLayout;

    public ImageView permissionIcon, videoIcon;
    public ImageView settingsIcon;
    public ImageView agreementIcon;
    /**
     * requestOverlayAndMark sets this flag when the opening dialog sends the user to input method
     * settings. onResume reads it and clears it.
     */
    public Boolean needRefresh = false;
    @Override
    public void initData() {
        // If the input method is off at setup, a dialog is shown. Its confirm opens the input
        // method settings and sets needRefresh.
        if (!InputMethodSettings.isInputMethodEnabled(requireActivity())) {
            PermissionDialog.newInstance().setListener(() -> {
                requestOverlayAndMark();
            }).show(getChildFragmentManager(), "");
        }
        hintText.setOnClickListener((view) -> {
            showHintDialog(view);
        });
        permissionLayout.setOnClickListener((view) -> {
            openBootstrap(view);
        });

        agreementIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(requireActivity(), AgreementActivity.class);
                startActivity(mIntent);
            }
        });

        settingsIcon.setOnClickListener((view) -> {
            openSettingsPage(view);

        });
        // The video icon is shown only for a non-empty BOOTSTRAP_VIDEO value. The click uses the
        // videoUrl captured here, so a later config change takes effect only when initData runs
        // again.
        String videoUrl = ConfigUtil.getInstance().getString("BOOTSTRAP_VIDEO","");
        if(!ConfigUtil.getInstance().getString("BOOTSTRAP_VIDEO","").isEmpty()){
            videoIcon.setVisibility(View.VISIBLE);
        }else{
            videoIcon.setVisibility(View.GONE);
        }
        videoIcon.setOnClickListener((view) -> {
            openUrl(videoUrl,view);
        });

        sceneAdapter = new SceneListAdapter();
        sceneRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        sceneRecycler.setAdapter(sceneAdapter);
        // This call must come after sceneAdapter is created, because addScene uses the adapter and
        // may run before loadSceneList returns.
        loadSceneList();
        sceneAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onSceneItemClick(adapter, view, position);
        });
        sceneAdapter.setOnEditClickListener((item) -> {
            openEditScene(item);
        });
        // The switch starts from the flag that CacheManager stored on the last toggle.
        floatingSwitch.setChecked(CacheManager.getInstance().isFloatingWindowEnabled());
        floatingSwitch.setOnClickListener((view) -> {
            toggleFloatingService(view);
        });

    }

    private void openUrl(String url, View view) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // With no activity able to handle the URI, the tap does nothing instead of throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void openBootstrap(View view) {
        Intent intent = new Intent(requireActivity(), PermissionBootstrapActivity.class);
        startActivity(intent);
    }

    private void onSceneItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks come from child views inside a row. The row's SceneListTypeBean supplies the
        // scene type and title extras for AddCustomChatActivity.
        SceneListTypeBean item = (SceneListTypeBean) adapter.getData().get(position);
        Intent intent = new Intent(requireActivity(), AddCustomChatActivity.class);
        intent.putExtra("keyboardSceneType", item.keyboardSceneType);
        intent.putExtra("sceneTypeTitle", item.scene);
        startActivity(intent);
    }

    private void openEditScene(SceneTypeBean t) {
        Intent intent = new Intent(requireActivity(), EditTextCustomChatActivity.class);
        // The edit screen receives the scene's saveTime under the key QUERY_PARAMETER as its
        // identifier.
        intent.putExtra("QUERY_PARAMETER", t.saveTime);
        startActivity(intent);
    }

    /**
     * The current checked state decides the action: checked stops the service, and unchecked tries
     * to start it. The switch and the CacheManager flag are then set explicitly, so both change
     * only if the service call did not throw.
     */
    private void toggleFloatingService(View view) {
        if (floatingSwitch.isChecked()) {
            try {
                Intent floatingIntent = new Intent(requireActivity(), FloatingService.class);
                requireActivity().stopService(floatingIntent);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            floatingSwitch.setChecked(false);
            CacheManager.getInstance().setFloatingWindowEnabled(false);
        } else {
            // Without draw-overlay permission nothing starts and the switch stays off. The
            // reminder dialog's confirm requests the permission, and because the shown callback's
            // onGranted is empty, the user must tap the switch again after granting.
            if (PermissionUtils.isGrantedDrawOverlays()) {
                try {
                    Intent floatingIntent = new Intent(requireActivity(), FloatingService.class);
                    // From Android O on, the service is started with startForegroundService, which
                    // requires the service to call startForeground soon after. Earlier versions
                    // use startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        requireActivity().startForegroundService(floatingIntent);
                    } else {
                        requireActivity().startService(floatingIntent);
                    }
                    LogUtil.logUserAction("开启悬浮窗(设置页面)", "****************");
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
                floatingSwitch.setChecked(true);
                CacheManager.getInstance().setFloatingWindowEnabled(true);
            } else {
                ReminderDialog.newInstance().setListener(
                        () -> requestFloatPermission()
                ).show(getChildFragmentManager(), "");
            }
        }
    }

    /**
     * The hint text opens the same PermissionDialog as initData. Here, though, confirm only opens
     * input method settings and leaves needRefresh unchanged.
     */
    private void showHintDialog(View view) {
        PermissionDialog.newInstance().setListener(
                () -> requestOverlay()
        ).show(getChildFragmentManager(), "");
    }

    private void openSettingsPage(View view) {
        InputMethodHelper.showInputMethodPicker2(requireActivity());
    }

    @Override
    public void setupViews(View maskView, Bundle savedInstanceState) {
        super.setupViews(maskView, savedInstanceState);
        // The ViewModelProvider is scoped to this fragment, so the same SceneViewModel survives
        // configuration changes. A new SceneDao is set on each setup.
        viewModel = new ViewModelProvider(this).get(SceneViewModel.class);
        viewModel.setSceneDao(new SceneDao());
        enabledLayout = maskView.findViewById(2131427903);
        disabledLayout = maskView.findViewById(2131427941);
        hintText = maskView.findViewById(2131429001);
        permissionLayout = maskView.findViewById(2131428427);
        sceneRecycler = maskView.findViewById(2131428682);
        floatingSwitch = maskView.findViewById(2131428845);
        permissionIcon = maskView.findViewById(2131428324);
        videoIcon = maskView.findViewById(2131428255);
        settingsIcon = maskView.findViewById(2131428319);
        agreementIcon = maskView.findViewById(2131428298);
    }

    @Override
    public int getLayoutId() {
        return 2131624189;
    }

    /**
     * Because the subscription is sticky, a RefreshKeyboard posted before registration is still
     * delivered. The reload then runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshKeyboard(RefreshKeyboard refreshKeyboard) {
        loadSceneList();
    }


    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, so the layouts follow changes the user made in system
        // settings while away.
        if (InputMethodSettings.isInputMethodEnabled(requireActivity())) {
            enabledLayout.setVisibility(View.VISIBLE);
            disabledLayout.setVisibility(View.GONE);
            permissionLayout.setVisibility(View.GONE);
            // The follow-up dialog appears only on the first resume after requestOverlayAndMark,
            // and only if the input method is now enabled. Both branches clear the flag, so it
            // shows at most once per trip to settings.
            if(needRefresh){
                showOverlayDialog();
                needRefresh = false;
            }
        } else {
            enabledLayout.setVisibility(View.GONE);
            disabledLayout.setVisibility(View.VISIBLE);
            permissionLayout.setVisibility(View.VISIBLE);
            needRefresh = false;
        }
        updatePermissionIcon();
    }

    private void requestOverlayAndMark() {
        InputMethodSettings.openInputMethodSettings(requireContext());
        needRefresh =  true ;
    }

    /**
     * The dialog's confirm requests draw-overlay permission through requestFilePermission.
     */
    public final void showOverlayDialog() {
        RetryDialog.newInstance().setListener(
                () -> requestFilePermission()
        ).show(getChildFragmentManager(), "");
    }

    /**
     * The icon is refreshed on each resume to follow the current result of PermissionUtils.isGrantedDrawOverlays().
     */
    public final void updatePermissionIcon() {
        if (PermissionUtils.isGrantedDrawOverlays()) {
            permissionIcon.setImageResource(2131231814);
        } else {
            permissionIcon.setImageResource(2131231839);
        }
    }

    /**
     * sceneList is cleared before the view model reports any groups, so a reload replaces the list
     * instead of appending to it. Each reported group goes through addScene.
     */
    public final void loadSceneList() {
        sceneList.clear();
        viewModel.loadAllSceneTypes((type, scene, list) -> {
            addScene(type, scene, list);
        });
    }

    /**
     * Empty groups are skipped, but the adapter is refreshed on every report. For example, three
     * reports with sizes 2, 0 and 5 leave two groups in sceneList after three notifyDataSetChanged
     * calls.
     */
    private void addScene(String type, String scene, List list) {
        if (!list.isEmpty()) {
            sceneList.add(new SceneListTypeBean(type, scene, list));
        }
        sceneAdapter.setNewInstance(sceneList);
        sceneAdapter.notifyDataSetChanged();
    }

    /**
     * Both permission requests call PermissionUtils.requestDrawOverlays and differ only in the
     * callback object they pass.
     */
    private void requestFloatPermission() {
        PermissionUtils.requestDrawOverlays(new HomeFloatPermissionCallback(this));
    }

    private void requestOverlay() {
        InputMethodSettings.openInputMethodSettings(requireContext());
    }


    private void requestFilePermission() {
        PermissionUtils.requestDrawOverlays(new HomeFilePermissionCallback(this));
    }

}
