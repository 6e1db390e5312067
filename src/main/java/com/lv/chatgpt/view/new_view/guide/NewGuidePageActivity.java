/*
 * Runs the first-launch role selection: it loads scenes into a three-column grid, lets the user
 * toggle them, and saves the result to CacheManager before opening NewMainActivity. initData gets
 * the HomeViewModel and the views and logs the page-open event. initView then loads the scenes,
 * fetching a user token first when the device is online but has none. extractDefaultScene takes
 * the role-id-0 scene out of the grid, marks it guide-checked and holds it in selectedScenes, so
 * confirm and skip save it together with the grid's scenes. Both buttons set the language-prefixed
 * first_login flag and go to the main screen.
 */
package com.lv.chatgpt.view.new_view.guide;

import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.SceneListBean;
import com.lv.chatgpt.bean.TokenBean;
import com.lv.chatgpt.view.new_view.NewMainActivity;

import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;

import app.adapter.SceneAdapter;

import app.support.DrawableItemDecoration;

import java.util.ArrayList;
import java.util.List;

import app.viewmodel.HomeViewModel;

import app.data.CacheManager;
import app.data.EventNames;
import app.data.TemplateRepository;

public class NewGuidePageActivity extends BaseActivity {
    /**
     * Starts with the role-id-0 scene that extractDefaultScene pulls out; the confirm and skip
     * handlers add the grid's scenes to it before saving.
     */
    public List<SceneListBean> selectedScenes = new ArrayList<>();
    public RecyclerView sceneRecyclerView;
    public TextView confirmButton;
    public TextView skipButton;
    public SceneAdapter sceneAdapter;
    public HomeViewModel guideViewModel;

    @Override
    public void initView() {
        super.initView();

        sceneAdapter = new SceneAdapter();

        sceneAdapter.setHasStableIds(true);
        sceneRecyclerView.setAdapter(sceneAdapter);
        sceneRecyclerView.addItemDecoration(new DrawableItemDecoration(this, R.drawable.shape_space_20, R.color.transparent));

        sceneRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });
        sceneRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        sceneAdapter.setOnItemClickListener((adapter, view, position) -> onSceneClick(adapter, view, position));
        // Online without a token, scenes load after the token request ends, whether it succeeds or
        // fails; offline, scenes load at once with no loading shown.
        if (checkNetwork()) {
            if (!isTokenEmpty()) {
                showLoadingWithTimeout(20000L);
                loadScenes();
            } else {
                showLoadingWithTimeout(20000L);
                guideViewModel.loadUserToken(new HomeViewModel.TokenCallback() {
                    @Override
                    public void onSuccess(TokenBean token) {

                        loadScenes();
                    }

                    @Override
                    public void onError(Throwable error) {
                        loadScenes();
                    }
                });
            }
        } else {
            loadScenes();
        }

        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        skipButton.setOnClickListener(view -> onSkipClick(view));


    }

    @Override
    public void initData() {
        guideViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        confirmButton = (TextView) findViewById(R.id.text_confirm);
        skipButton = (TextView) findViewById(R.id.text_skip);
        sceneRecyclerView = (RecyclerView) findViewById(R.id.recycler_scenes);
        ClickUtils.applyPressedViewScale(skipButton);
        // The install time is written every time initData runs, overwriting any earlier value
        // under the same language-prefixed key.
        SPUtils.getInstance().put(CacheManager.getInstance().getLanguagePrefix() + "INITIAL_INSTALLATION_TIME",
                System.currentTimeMillis());
        //角色选择 页面访问
        ActionTracker.logEvent(this, EventNames.selectRoleDetailOpen, EventNames.selectRoleDetailOpen, EventNames.selectRoleDetailOpen);
        AnalyticsTracker.trackEvent(EventNames.selectRoleDetailOpen);
    }

    private void onSceneClick(BaseQuickAdapter adapter, View view, int position) {
        //是否选中角色
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (i == position) {
                SceneListBean sceneListBean = (SceneListBean) adapter.getItem(i);
                if (sceneListBean.isGuideChecked()) {
                    sceneListBean.setGuideChecked(false);
                } else {
                    sceneListBean.setGuideChecked(true);
                }
            }

        }

        // The full refresh redraws the toggled cell; the confirm button is then enabled only while
        // some grid item is checked.
        sceneAdapter.notifyDataSetChanged();
        updateConfirmEnabled();
        ActionTracker.logEvent(this, EventNames.roleSelectTimesDetail, EventNames.roleSelectTimesDetail, EventNames.roleSelectTimesDetail);
        AnalyticsTracker.trackEvent(EventNames.roleSelectTimesDetail);

    }

    private void onSkipClick(View view) {

        // Skipping saves every scene, checked or not, and marks the role-id-0 scene checked; with
        // an empty grid nothing is saved.
        if (!sceneAdapter.getData().isEmpty()) {
            List<SceneListBean> adapterData = sceneAdapter.getData();
            selectedScenes.addAll(adapterData);
            for (int i = 0; i < selectedScenes.size(); i++) {
                SceneListBean sceneListBean = selectedScenes.get(i);
                if (sceneListBean.getRoleId() == 0) {
                    sceneListBean.setChecked(true);
                }
            }
            CacheManager.getInstance().saveSceneListData(selectedScenes);
        }
        SPUtils.getInstance().put(CacheManager.getInstance().getLanguagePrefix() + "first_login", true);

        Intent mainIntent = new Intent(this, NewMainActivity.class);
        mainIntent.putExtra("GUIDE_LOGIN_MAIN", true);
        startActivity(mainIntent);
        finish();
    }

    private void onConfirmClick(View view) {
        List<SceneListBean> adapterData = sceneAdapter.getData();
        selectedScenes.addAll(adapterData);

        List<SceneListBean> updateScenes = new ArrayList<>();
        List<Long> updateIds = new ArrayList<>();
        // Guide-checked scenes go to updateScenes and their non-zero role ids go to updateIds;
        // role id 0 is also marked checked. For example, default (0, guide-checked), A (5,
        // checked) and B (7, unchecked) give updateScenes [default, A] and updateIds [5].
        for (int i = 0; i < selectedScenes.size(); i++) {
            SceneListBean sceneListBean = selectedScenes.get(i);
            if (sceneListBean.isGuideChecked()) {
                updateScenes.add(sceneListBean);
                if (sceneListBean.getRoleId() != 0) {
                    updateIds.add(sceneListBean.getRoleId());
                }
            }
            if (sceneListBean.getRoleId() == 0) {
                sceneListBean.setChecked(true);
            }
        }

        // finalData lists the guide-checked scenes first, then the rest in their order; the
        // example above gives [default, A, B].
        List<SceneListBean> finalData = new ArrayList<>(updateScenes);
        for (int i = 0; i < selectedScenes.size(); i++) {
            SceneListBean sceneListBean = selectedScenes.get(i);

            if (!sceneListBean.isGuideChecked()) {
                finalData.add(sceneListBean);
            }
        }
        SPUtils.getInstance().put(CacheManager.getInstance().getLanguagePrefix() + "first_login", true);
        CacheManager.getInstance().saveSceneListData(finalData);
        // The saved ids are read back through getCheckedRoseIds when loadScenes runs on a later
        // visit.
        CacheManager.getInstance().saveCheckedRoseIds(updateIds);
        goToMain();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_new_guide_page;
    }

    public final List<SceneListBean> extractDefaultScene(List<SceneListBean> sceneListBeans) {
        // Only the first scene with role id 0 is moved: it is marked guide-checked, added to
        // selectedScenes and removed from the passed list, which is then returned; a list without
        // one comes back unchanged.
        for (int i = 0; i < sceneListBeans.size(); i++) {
            if (sceneListBeans.get(i).getRoleId() == 0) {
                SceneListBean sceneListBean = sceneListBeans.get(i);
                sceneListBean.setGuideChecked(true);
                selectedScenes.add(sceneListBean);
                sceneListBeans.remove(i);
                break;
            }
        }

        return sceneListBeans;
    }


    public final void loadScenes() {

        // Previously saved checked role ids go with the request; both outcomes dismiss the loading
        // view, and on error the grid falls back to the guide roles from TemplateRepository.
        guideViewModel.loadScenes(CacheManager.getInstance().getCheckedRoseIds(), new HomeViewModel.SceneListCallback() {
            @Override
            public void onSuccess(List<SceneListBean> scenes) {
                dismissLoading();
                sceneAdapter.setList(extractDefaultScene(scenes));
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                sceneAdapter.setList(extractDefaultScene(TemplateRepository.getInstance().loadGuideRoles()));
            }
        });
    }

    public final void goToMain() {
        Intent mainIntent = new Intent(this, NewMainActivity.class);
        mainIntent.putExtra("GUIDE_LOGIN_MAIN", true);
        startActivity(mainIntent);
        finish();
    }

    public final void updateConfirmEnabled() {
        boolean hasChecked = false;
        // Only grid items count, so the default scene held outside the grid does not enable the
        // button.
        for (int i = 0; i < sceneAdapter.getData().size(); i++) {
            if (sceneAdapter.getData().get(i).isGuideChecked()) {
                hasChecked = true;
            }
        }
        confirmButton.setEnabled(hasChecked);
    }


}
