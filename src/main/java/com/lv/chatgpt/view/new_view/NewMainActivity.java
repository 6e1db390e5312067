/*
 * Runs the home screen. It wires the header buttons and promotion banners, then builds a
 * two-column feed whose header holds a grid of pinned scenes, a horizontal strip of roles and a
 * grid of templates. The checked role in the strip decides the rest of the screen: updateSceneList
 * fills the template grid, marks the pinned ones and either reloads the feed or empties it. Feed
 * pages come from five parallel requests that are merged into one flat item list. initView reads
 * views and view models that initData binds, so initData must run first. When no redeemed VIP time
 * remains, a chain of subscription queries runs in the order daily, weekly, monthly, discount
 * yearly, yearly, and it stops at the first active unlock.
 */
package com.lv.chatgpt.view.new_view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.BackgroundTemplateBean;
import com.lv.chatgpt.bean.FacesWapTemplateBean;
import com.lv.chatgpt.bean.HomeListRefreshBean;
import com.lv.chatgpt.bean.ImageToImageBean;
import com.lv.chatgpt.bean.ListBaseBean;
import com.lv.chatgpt.bean.PhotoStudioBean;
import com.lv.chatgpt.bean.RowsBean;
import com.lv.chatgpt.bean.SceneDetailsBean;
import com.lv.chatgpt.bean.SceneListBean;
import com.lv.chatgpt.bean.SetOfGraphsBean;
import com.lv.chatgpt.bean.TokenBean;
import com.lv.chatgpt.bean.TravelWorldBean;
import com.lv.chatgpt.event.RefreshSubscription;
import com.lv.chatgpt.service.FloatingService;
import com.lv.chatgpt.util.ConfigUtil;
import com.lv.chatgpt.view.AgreementActivity;
import com.lv.chatgpt.view.SubscribeExpireActivity;
import com.lv.chatgpt.view.new_view.bg_replace.NewBgReplaceActivity;
import com.lv.chatgpt.view.new_view.chat.AiChatActivity;
import com.lv.chatgpt.view.new_view.chat.NewChatActivity;
import com.lv.chatgpt.view.new_view.faces_wap_template.CommitReplacementActivity;
import com.lv.chatgpt.view.new_view.faces_wap_template.SwapActivity;
import com.lv.chatgpt.view.new_view.image_to_image.NewImg2ImgActivity;
import com.lv.chatgpt.view.new_view.image_to_image.NewImg2ImgChooseActivity;
import com.lv.chatgpt.view.new_view.photo_studio.PhotoStudioActivity;
import com.lv.chatgpt.view.new_view.photo_studio.PhotoStudioSelectActivity;
import com.lv.chatgpt.view.new_view.vincent_diagram.NewTxToImgActivity;
import com.lv.chatgpt.view.new_view.vincent_diagram.VentureGeneratingActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import app.adapter.HeaderAdapter;
import app.adapter.RoleListAdapter;
import app.adapter.SceneGridAdapter;
import app.adapter.TemplateGridAdapter;
import app.network.ApiService;
import app.callback.StringListener;
import app.support.CleanupManager;
import chat.network.RetrofitClient;
import app.data.CacheManager;
import app.data.EventNames;
import app.data.ParamKeys;
import app.data.TemplateRepository;
import app.dialog.TransferDialog;
import app.dialog.UpdateDialog;
import app.remote.RecordDeleter;
import app.support.ActivityHelper;
import app.support.AdGateUtil;
import app.support.CountdownTimer;
import app.support.FeatureSwitchUtil;
import app.support.GridSpacingDecoration;
import app.support.IdGenerator;
import app.support.LogUtil;
import app.support.PromoCountdownTimer;
import app.support.SpaceItemDecoration;
import app.support.SwipeTouchListener;
import app.support.TodayUtil;
import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;
import app.support.FragmentDialogUtil;
import app.viewmodel.HomeViewModel;
import app.viewmodel.PurchaseViewModel;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * description： 首页
 */
public class NewMainActivity extends BaseActivity {

    /**
     * Bound in initData. Used for the version check, the token fetch and the role and scene
     * loading.
     */
    public HomeViewModel sceneViewModel;
    /**
     * Bound in initData. It serves the chain of subscription queries that starts in
     * showSubscribeDialog.
     */
    public PurchaseViewModel subscriptionViewModel;
    public RelativeLayout aiTransferBanner;
    public TextView promoText;
    /**
     * Created only when the AI transfer switch is on and its end time has not passed, so it can be
     * null. onDestroy checks for null before cancelling it.
     */
    public PromoCountdownTimer aiTransferTimer;
    public TwinklingRefreshLayout refreshLayout;
    public LinearLayout vipEntryLayout;
    public LinearLayout vipActiveLayout;
    public LinearLayout searchEntryLayout;
    public ImageView agreementIcon;
    public TextView countdownText;
    public ImageView avatarImage;
    public RelativeLayout newUserBanner;
    public RelativeLayout loginLayout;
    /**
     * Created only when the app was installed less than a day ago and NEW_USER_LIMITED_TIME is on.
     * Otherwise it stays null, which onDestroy checks.
     */
    public CountdownTimer newUserCountdown;
    /**
     * Set from the GUIDE_LOGIN_MAIN intent extra in initData. When it is true,
     * showSubscriptionPopover does not open the subscription page.
     */
    public boolean guideLoginFlag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_main_layout;
    }

    /**
     * Logs the home-open event to both trackers, attaches the header click handlers and creates
     * the shared grid spacing. It then builds all the lists and finally settles the subscription
     * state. Every view used here must already be bound by initData.
     */
    @Override
    public void initView() {
        super.initView();
        String homeDetailOpenValue = EventNames.homeDetailOpen;
        // The same event string is passed as the event name, the key and the value.
        ActionTracker.trackEvent(this, homeDetailOpenValue, homeDetailOpenValue, homeDetailOpenValue);
        AnalyticsTracker.logEvent(EventNames.homeDetailOpen);
        // 第一步：点击事件初始化
        loginLayout.setOnClickListener(this::onLoginClick);
        agreementIcon.setOnClickListener(this::openAgreement);
        vipEntryLayout.setOnClickListener(this::openNormalSubscription);
        vipActiveLayout.setOnClickListener(this::openSubscribeExpire);
        searchEntryLayout.setOnClickListener(this::openSearch);
        // This must be created before initHeaderList runs. initSceneGrid and initTemplateGrid both
        // add this same instance to their grids, and they would otherwise receive null.
        gridSpacingDecoration = new GridSpacingDecoration(
                this,
                getResources().getDimensionPixelSize(R.dimen.dp_8),
                getResources().getDimensionPixelSize(R.dimen.dp_12),
                getResources().getColor(R.color.transparent));
        // 第二步：场景列表初始化
        initHeaderList();
        // 第三步：订阅状态初始化
        initSubscriptionState();
    }

    /**
     * Clears all six unlock flags first, so only the redemption check below can set one again on
     * this path. A redemption time that has not expired unlocks only the photo studio. Otherwise
     * ensureNetworkLoaded may start the chain of subscription queries.
     */
    public final void initSubscriptionState() {
        CacheManager.getInstance().isPhotoStudioUnlocked = false;
        CacheManager.getInstance().isTravelWorldUnlocked = false;
        CacheManager.getInstance().isChangeFacesUnlocked = false;
        CacheManager.getInstance().isBackgroundReplaceUnlocked = false;
        CacheManager.getInstance().isImageToImageUnlocked = false;
        CacheManager.getInstance().isSceneUnlocked = false;
        if (!TodayUtil.isExpired(CacheManager.getInstance().getConversionTime())) {
            CacheManager.getInstance().isPhotoStudioUnlocked = true;
            // The event is posted sticky, so the RefreshSubscription handler receives it even if
            // this activity registers after the post. That handler then switches the VIP entry on
            // the UI thread.
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RefreshSubscription("REDEEM_VIP"));
        } else {
            ensureNetworkLoaded();
        }
        // 悬浮窗服务
        if (PermissionUtils.isGrantedDrawOverlays()) {
            if (CacheManager.getInstance().isFloatingWindowEnabled()) {
                try {
                    Intent start = new Intent(this, FloatingService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(start);
                    } else {
                        startService(start);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Both flags passed to checkFirstStart are false. Both branches of the callback show an
        // UpdateDialog; the only difference is the updateAvailable value passed as its first
        // argument, together with the returned data.
        sceneViewModel.checkFirstStart(false, false, new HomeViewModel.VersionCallback() {
            @Override
            public void onVersionResult(boolean updateAvailable, String data) {
                if (updateAvailable) {
                    try {
                        UpdateDialog.newInstance(true, data).show(getSupportFragmentManager());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    try {
                        UpdateDialog.newInstance(false, data).show(getSupportFragmentManager());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    private void openAgreement(View view) {
        Intent intent = new Intent(this, AgreementActivity.class);
        startActivity(intent);
    }

    /**
     * Tapping the login entry calls showPromotionDialog. handleIntentExtras makes the same call
     * when a login_main_page extra is present.
     */
    private void onLoginClick(View view) {
        showPromotionDialog();
    }

    private void openSubscribeExpire(View view) {
        Intent intent = new Intent(this, SubscribeExpireActivity.class);
        startActivity(intent);
    }

    /**
     * Uses the source tag "normal_subscription", the same tag that showSubscriptionPopover passes.
     */
    private void openNormalSubscription(View view) {
        NewSubscribeActivity.start(this, "normal_subscription");
    }

    /**
     * Logs the input-box event to both trackers, then opens SearchActivity. The enter animation is
     * f_1_top_in, and 0 means no exit animation for this screen.
     */
    private void openSearch(View view) {
        String inputBoxDetailClickValue = EventNames.inputBoxDetailClick;
        ActionTracker.trackEvent(this, inputBoxDetailClickValue, inputBoxDetailClickValue, inputBoxDetailClickValue);
        AnalyticsTracker.logEvent(EventNames.inputBoxDetailClick);
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.f_1_top_in, 0);
    }

    public RoleListAdapter roleListAdapter;
    public RecyclerView templateGridView;
    public TemplateGridAdapter templateGridAdapter;
    public SwipeRecyclerView roleListView;
    public SwipeRecyclerView sceneGridView;
    public SceneGridAdapter sceneGridAdapter;
    public GridSpacingDecoration gridSpacingDecoration;
    public TextView emptySceneHint;
    public HeaderAdapter headerAdapter;
    /**
     * The position of the checked role in roleListAdapter. updateSceneList sets it from the
     * checked flag, and the feed swipes step it by one.
     */
    public int selectedIndex = 0;
    /**
     * The last valid role position, which is size minus one, recomputed by updateSceneList. The
     * left-swipe handler stops when selectedIndex reaches it. It is -1 for an empty role list.
     */
    public int lastIndex = 0;
    /**
     * Makes the interstitial listener act only on its first callback during this activity's
     * lifetime, whether that callback is a message or a pair.
     */
    public boolean frontPageShown = false;
    /**
     * The 1-based page shared by all five feed requests. A refresh resets it to 1 and each
     * load-more adds 1. For example, a refresh followed by two load-mores requests page 3.
     */
    public long pageNumber = 1L;
    /**
     * Each of the five sources returns up to 20 rows per page. Photo-studio rows are expanded into
     * their card stacks, so one page can produce more than 100 feed items.
     */
    public final long pageSize = 20L;

    /**
     * Builds the feed as a vertical staggered grid with two columns and 4dp spacing, then routes
     * item taps by item type. The order of the init calls below matters. initSceneGrid finds
     * roleListView, which initRoleList then configures. Both grids must exist before loadScenes,
     * because setRoleList uses roleListAdapter and updateSceneList fills templateGridAdapter.
     */
    public final void initHeaderList() {
        RecyclerView recyclerView = findViewById(R.id.rv_goods_list);
        StaggeredGridLayoutManager staggeredGridLayoutManager
                = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new SpaceItemDecoration(AdGateUtil.dpToPx(4.0F)));
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        headerAdapter = new HeaderAdapter();
        recyclerView.setAdapter(headerAdapter);
        // The item types come from mergeHomeItems: 1 is a text-to-image prompt, 2 an
        // image-to-image style, 3 a face-swap template, 4 a background template and 5 a
        // photo-studio card. Each case rebuilds the bean the target screen expects from the
        // flattened fields. Any other type does nothing.
        headerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SetOfGraphsBean setOfGraphsBean =
                        (SetOfGraphsBean) adapter.getItem(position);
                switch (setOfGraphsBean.getItemType()) {
                    case 1:
                        // Rebuilds a RowsBean from the six fields that mergeHomeItems copied for
                        // type 1.
                        VentureGeneratingActivity.start(NewMainActivity.this,
                                new RowsBean(
                                        setOfGraphsBean.getRowsImgUrl(),
                                        setOfGraphsBean.getRowsPrompt(),
                                        setOfGraphsBean.getRowsPromptId(),
                                        setOfGraphsBean.getRowsWidth(),
                                        setOfGraphsBean.getRowsHeight(),
                                        setOfGraphsBean.getRowsCheckpoint()));
                        break;
                    case 2:
                        Intent intent1 = new Intent(NewMainActivity.this, NewImg2ImgChooseActivity.class);
                        // The image-to-image screen receives the style bean under the
                        // IMG_SHOW_STYLE extra.
                        intent1.putExtra("IMG_SHOW_STYLE", new ImageToImageBean(
                                setOfGraphsBean.getImageToImageStyleId(),
                                setOfGraphsBean.getImageToImageGif(),
                                setOfGraphsBean.getImageToImageOriginImg(),
                                setOfGraphsBean.getImageToImageResultImg(),
                                setOfGraphsBean.getImageToImageStyleName(),
                                setOfGraphsBean.getImageToImageGifWidth(),
                                setOfGraphsBean.getImageToImageGifHeight()
                        ));
                        startActivity(intent1);
                        break;
                    case 3:
                        FacesWapTemplateBean facesWapTemplateBean = new FacesWapTemplateBean(
                                setOfGraphsBean.getFacesWapTemplateFaceswapTemplateId(),
                                setOfGraphsBean.getFacesWapTemplateStyle(),
                                setOfGraphsBean.getFacesWapTemplateTemplateName(),
                                setOfGraphsBean.getFacesWapTemplateImgUrl(),
                                setOfGraphsBean.getFacesWapTemplateWidth(),
                                setOfGraphsBean.getFacesWapTemplateHeight());
                        Intent intent = new Intent(NewMainActivity.this, CommitReplacementActivity.class);
                        // CommitReplacementActivity receives both a boolean flag and the rebuilt
                        // template bean.
                        intent.putExtra("custom_swap_model", true);
                        intent.putExtra("custom_swap_model_type", facesWapTemplateBean);
                        startActivity(intent);
                        break;
                    case 4:
                        // Type 4 ignores the tapped item's data and simply opens the background
                        // replacement screen.
                        startActivity(new Intent(NewMainActivity.this, NewBgReplaceActivity.class));
                        break;
                    case 5:
                        // Only the travel style is passed to the selection screen.
                        PhotoStudioSelectActivity.start(NewMainActivity.this, setOfGraphsBean.getTravelStyle());
                        break;
                }
            }
        });
        // Loads the repository rows. The refresh error path in loadHomeItems later reads
        // TemplateRepository's rowsList.
        TemplateRepository.getInstance().loadRows(this, false);
        // Inflated with no parent, then added as the feed header. The pinned grid, the role strip
        // and the template grid therefore scroll above the feed items. roleEmptyText is looked up
        // here because updateSceneList needs it.
        View namView = LayoutInflater.from(this).inflate(R.layout.fragment_s_7_2, null);
        roleEmptyText = namView.findViewById(R.id.tv_roles_empty);
        headerAdapter.addHeaderView(namView);
        // 初始化首页置顶
        initSceneGrid(namView);
        // 初始化角色列表
        initRoleList(namView);
        // 初始化首页展示
        initTemplateGrid(namView);
        // 加载首页展示
        loadScenes();
        // 刷新列表
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            // A refresh replaces the feed with page 1. A load-more appends the next page.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNumber = 1;
                loadHomeItems(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageNumber++;
                loadHomeItems(false);
            }
        });
        // 侧滑切换角色
        recyclerView.addOnItemTouchListener(new SwipeTouchListener(this, recyclerView,
                new SwipeTouchListener.OnSwipeListener() {
                    @Override
                    public void onSwipeLeft(int position) {
                        // 左滑加载下一个名单
                        if (selectedIndex == lastIndex) {
                            return;
                        }
                        selectedIndex++;
                        for (int i = 0; i < roleListAdapter.getData().size(); i++) {
                            SceneListBean sceneBean = roleListAdapter.getItem(i);
                            if (sceneBean.isChecked()) {
                                sceneBean.setChecked(false);
                                break;
                            }
                        }
                        if (selectedIndex < 0 || selectedIndex > roleListAdapter.getData().size()) {
                            return;
                        }
                        SceneListBean sceneBean = roleListAdapter.getItem(selectedIndex);
                        if (sceneBean != null) {
                            sceneBean.setChecked(true);
                            roleListAdapter.notifyDataSetChanged();
                            // The list is saved before updateSceneList runs, because that method
                            // reads the cached role at the same index to find pinned scenes.
                            CacheManager.getInstance().saveSceneListData(roleListAdapter.getData());
                            updateSceneList(roleListAdapter.getData());
                        }
                    }

                    @Override
                    public void onSwipeRight(int position) {
                        // 右滑加载上一个名单
                        if (selectedIndex == 0) {
                            return;
                        }
                        selectedIndex--;
                        for (int i = 0; i < roleListAdapter.getData().size(); i++) {
                            SceneListBean sceneBean = roleListAdapter.getItem(i);
                            if (sceneBean.isChecked()) {
                                sceneBean.setChecked(false);
                                break;
                            }
                        }
                        if (selectedIndex < 0 || selectedIndex > roleListAdapter.getData().size()) {
                            return;
                        }
                        SceneListBean sceneBean = roleListAdapter.getItem(selectedIndex);
                        if (sceneBean != null) {
                            sceneBean.setChecked(true);
                            roleListAdapter.notifyDataSetChanged();
                            CacheManager.getInstance().saveSceneListData(roleListAdapter.getData());
                            updateSceneList(roleListAdapter.getData());
                        }
                    }
                }));
    }

    // 把五类模板数据合并成首页瀑布流条目
    public static List<SetOfGraphsBean> mergeHomeItems(ListBaseBean imageToVideoBean, ListBaseBean imageToImageBean,
            ListBaseBean face, ListBaseBean changeBackground, ListBaseBean PhotoStudio) throws Exception {
        // Flattens the five responses into items in source order, all type 1 rows first and type 5
        // last. onNext shuffles them afterwards. Each row is cast to its concrete bean type, so a
        // row of another type throws ClassCastException, which zip delivers to onError. The
        // declared Exception matches the zip combiner's signature. Empty sources add nothing.
        List<SetOfGraphsBean> listBeans = new ArrayList<>();
        if (!imageToVideoBean.getRows().isEmpty()) {
            for (int i = 0; i < imageToVideoBean.getRows().size(); i++) {
                SetOfGraphsBean setOfGraphsBean = new SetOfGraphsBean();
                setOfGraphsBean.setRowsImgUrl(((RowsBean) imageToVideoBean.getRows().get(i)).getImgUrl());
                setOfGraphsBean.setRowsPrompt(((RowsBean) imageToVideoBean.getRows().get(i)).getPrompt());
                setOfGraphsBean.setRowsCheckpoint(((RowsBean) imageToVideoBean.getRows().get(i)).getCheckpoint());
                setOfGraphsBean.setRowsPromptId(((RowsBean) imageToVideoBean.getRows().get(i)).getPromptId());
                setOfGraphsBean.setRowsWidth(((RowsBean) imageToVideoBean.getRows().get(i)).getWidth());
                setOfGraphsBean.setRowsHeight(((RowsBean) imageToVideoBean.getRows().get(i)).getHeight());
                setOfGraphsBean.setItemType(1);
                listBeans.add(setOfGraphsBean);
            }
        }
        if (!imageToImageBean.getRows().isEmpty()) {
            for (int i = 0; i < imageToImageBean.getRows().size(); i++) {
                SetOfGraphsBean setOfGraphsBean = new SetOfGraphsBean();
                setOfGraphsBean.setImageToImageStyleId(((ImageToImageBean) imageToImageBean.getRows().get(i)).getStyleId());
                setOfGraphsBean.setImageToImageGif(((ImageToImageBean) imageToImageBean.getRows().get(i)).getGif());
                setOfGraphsBean.setImageToImageOriginImg(((ImageToImageBean) imageToImageBean.getRows().get(i)).getOriginImg());
                setOfGraphsBean.setImageToImageResultImg(((ImageToImageBean) imageToImageBean.getRows().get(i)).getResultImg());
                setOfGraphsBean.setImageToImageStyleName(((ImageToImageBean) imageToImageBean.getRows().get(i)).getStyleName());
                setOfGraphsBean.setImageToImageSex(((ImageToImageBean) imageToImageBean.getRows().get(i)).getSex());
                setOfGraphsBean.setImageToImageGifWidth(((ImageToImageBean) imageToImageBean.getRows().get(i)).getGifWidth());
                setOfGraphsBean.setImageToImageGifHeight(((ImageToImageBean) imageToImageBean.getRows().get(i)).getGifHeight());
                setOfGraphsBean.setItemType(2);
                listBeans.add(setOfGraphsBean);
            }
        }
        if (!face.getRows().isEmpty()) {
            for (int i = 0; i < face.getRows().size(); i++) {
                SetOfGraphsBean setOfGraphsBean = new SetOfGraphsBean();
                setOfGraphsBean.setFacesWapTemplateFaceswapTemplateId(((FacesWapTemplateBean) face.getRows().get(i)).getFaceswapTemplateId());
                setOfGraphsBean.setFacesWapTemplateStyle(((FacesWapTemplateBean) face.getRows().get(i)).getStyle());
                setOfGraphsBean.setFacesWapTemplateTemplateName(((FacesWapTemplateBean) face.getRows().get(i)).getTemplateName());
                setOfGraphsBean.setFacesWapTemplateImgUrl(((FacesWapTemplateBean) face.getRows().get(i)).getImgUrl());
                setOfGraphsBean.setFacesWapTemplateWidth(((FacesWapTemplateBean) face.getRows().get(i)).getWidth());
                setOfGraphsBean.setFacesWapTemplateHeight(((FacesWapTemplateBean) face.getRows().get(i)).getHeight());
                setOfGraphsBean.setItemType(3);
                listBeans.add(setOfGraphsBean);
            }
        }
        if (!changeBackground.getRows().isEmpty()) {
            for (int i = 0; i < changeBackground.getRows().size(); i++) {
                SetOfGraphsBean setOfGraphsBean = new SetOfGraphsBean();
                setOfGraphsBean.setBackgroundTemplateBackgroundId(((BackgroundTemplateBean) changeBackground.getRows().get(i)).getBackgroundId());
                setOfGraphsBean.setBackgroundTemplateImgUrl(((BackgroundTemplateBean) changeBackground.getRows().get(i)).getImgUrl());
                setOfGraphsBean.setBackgroundTemplateWidth(((BackgroundTemplateBean) changeBackground.getRows().get(i)).getWidth());
                setOfGraphsBean.setBackgroundTemplateHeight(((BackgroundTemplateBean) changeBackground.getRows().get(i)).getHeight());
                setOfGraphsBean.setItemType(4);
                listBeans.add(setOfGraphsBean);
            }
        }
        // Every photo-studio row holds a list of card stacks, and each card becomes its own type 5
        // item. For example, two rows with 3 and 4 cards give 7 items.
        if (!PhotoStudio.getRows().isEmpty()) {
            for (int i = 0; i < PhotoStudio.getRows().size(); i++) {
                for (int k = 0; k < ((PhotoStudioBean) PhotoStudio.getRows().get(i)).getCardStackBeanList().size(); k++) {
                    SetOfGraphsBean setOfGraphsBean = new SetOfGraphsBean();
                    setOfGraphsBean.setTravelWorldFaceswapTemplateId(((TravelWorldBean) ((PhotoStudioBean) PhotoStudio.getRows().get(i)).getCardStackBeanList().get(k)).getFaceswapTemplateId());
                    setOfGraphsBean.setTravelStyle(((TravelWorldBean) ((PhotoStudioBean) PhotoStudio.getRows().get(i)).getCardStackBeanList().get(k)).getStyle());
                    setOfGraphsBean.setTravelTemplateName(((TravelWorldBean) ((PhotoStudioBean) PhotoStudio.getRows().get(i)).getCardStackBeanList().get(k)).getTemplateName());
                    setOfGraphsBean.setTravelImgUrl(((TravelWorldBean) ((PhotoStudioBean) PhotoStudio.getRows().get(i)).getCardStackBeanList().get(k)).getImgUrl());
                    setOfGraphsBean.setTravelWidth(((TravelWorldBean) ((PhotoStudioBean) PhotoStudio.getRows().get(i)).getCardStackBeanList().get(k)).getWidth());
                    setOfGraphsBean.setTravelHeight(((TravelWorldBean) ((PhotoStudioBean) PhotoStudio.getRows().get(i)).getCardStackBeanList().get(k)).getHeight());
                    setOfGraphsBean.setItemType(5);
                    listBeans.add(setOfGraphsBean);
                }
            }
            // Inside this branch the rows are non-empty, so every page that has photo-studio rows
            // passes them to cacheCardStacks. This runs on an io thread as part of the zip
            // combiner.
            if (!PhotoStudio.getRows().isEmpty() || CacheManager.getInstance().cardStacksByName.isEmpty()) {
                CacheManager.getInstance().cacheCardStacks(PhotoStudio.getRows());
            }
        }
        return listBeans;
    }

    /**
     * zip waits for one emission from each of the five requests. Each request is subscribed on io,
     * so they run in parallel, and a failure in any one of them goes to onError. Results are
     * handled on the main thread, and AutoDispose ties the subscription to this activity's
     * lifecycle. isRefresh decides whether the feed is replaced or appended.
     */
    public final void loadHomeItems(Boolean isRefresh) {
        Observable.zip(RetrofitClient.getInstance().createService(ApiService.class)
                        .observeTextToImagePrompts(pageNumber, pageSize).subscribeOn(Schedulers.io()),
                RetrofitClient.getInstance().createService(ApiService.class)
                        // 图生图
                        .observeImageToImageStyles(IdGenerator.getLanguageCode(), pageNumber, pageSize).subscribeOn(Schedulers.io()),
                RetrofitClient.getInstance().createService(ApiService.class).observeFaceSwapTemplates(pageNumber, pageSize).subscribeOn(Schedulers.io()),    // 换脸
                RetrofitClient.getInstance().createService(ApiService.class).observeBackgroundTemplates(pageNumber, pageSize).subscribeOn(Schedulers.io()),  // 替换背景
                RetrofitClient.getInstance().createService(ApiService.class).observePhotoStudioStyles(pageNumber, pageSize).subscribeOn(Schedulers.io()),     // 私人摄影
                (imageToVideoBean, imageToImageBean, face, changeBackground, PhotoStudio) ->
                        mergeHomeItems(imageToVideoBean, imageToImageBean, face, changeBackground, PhotoStudio))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<List<SetOfGraphsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<SetOfGraphsBean> setOfGraphsBeans) {
                        // The matching indicator is stopped first, so it also ends when the feed
                        // is cleared just below.
                        if (isRefresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        List<SceneListBean> sceneListBean = roleListAdapter.getData();
                        // 当前选中的不是默认角色时不展示模板
                        for (int i = 0; i < sceneListBean.size(); i++) {
                            if (sceneListBean.get(i).isChecked() && sceneListBean.get(i).getRoleId() != 0) {
                                headerAdapter.setList(Collections.emptyList());
                                return;
                            }
                        }
                        // Shuffling mixes the five categories within this page only. Appended
                        // pages are never mixed with earlier ones.
                        Collections.shuffle(setOfGraphsBeans);
                        if (isRefresh) {
                            headerAdapter.setList(setOfGraphsBeans);
                        } else {
                            headerAdapter.addData(setOfGraphsBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failed refresh, the feed falls back to the repository's cached
                        // prompt rows as type 1 items when the default role is checked, and is
                        // emptied otherwise. A failed load-more only stops its indicator.
                        // pageNumber keeps its incremented value, so the next load-more asks for
                        // the page after it.
                        if (isRefresh) {
                            refreshLayout.finishRefreshing();
                            List<SceneListBean> sceneListBeans = roleListAdapter.getData();
                            for (int i = 0; i < sceneListBeans.size(); i++) {
                                if (sceneListBeans.get(i).isChecked()) {
                                    if (sceneListBeans.get(i).getRoleId() == 0) {
                                        // The rows are loaded with true right before rowsList is
                                        // read for the fallback items.
                                        TemplateRepository.getInstance().loadRows(NewMainActivity.this, true);
                                        List<SetOfGraphsBean> listBeans = new ArrayList<>();
                                        List rowsList = TemplateRepository.getInstance().rowsList;
                                        if (!rowsList.isEmpty()) {
                                            for (int j = 0; j < rowsList.size(); j++) {
                                                SetOfGraphsBean setOfGraphsBean = new SetOfGraphsBean();
                                                setOfGraphsBean.setRowsImgUrl(((RowsBean) rowsList.get(j)).getImgUrl());
                                                setOfGraphsBean.setRowsPrompt(((RowsBean) rowsList.get(j)).getPrompt());
                                                setOfGraphsBean.setRowsCheckpoint(((RowsBean) rowsList.get(j)).getCheckpoint());
                                                setOfGraphsBean.setRowsPromptId(((RowsBean) rowsList.get(j)).getPromptId());
                                                setOfGraphsBean.setRowsWidth(((RowsBean) rowsList.get(j)).getWidth());
                                                setOfGraphsBean.setRowsHeight(((RowsBean) rowsList.get(j)).getHeight());
                                                setOfGraphsBean.setItemType(1);
                                                listBeans.add(setOfGraphsBean);
                                            }
                                        }
                                        headerAdapter.setList(listBeans);
                                    } else {
                                        headerAdapter.setList(Collections.emptyList());
                                    }
                                }
                            }
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Made visible by updateSceneList when the checked role's first scene has role id 0, and
     * hidden otherwise.
     */
    public TextView roleEmptyText;

    /**
     * Without a network, the roles come from the cache. With a token, scenes are requested
     * directly for the cached checked role ids. Without a token, the token is fetched first and
     * the scenes are then requested from its callback. Every failure falls back to loadLocalRoles,
     * which also ends the loading indicator.
     */
    public final void loadScenes() {
        if (checkNetwork()) {
            if (!isTokenEmpty()) {
                showLoading();
                sceneViewModel.loadScenes(CacheManager.getInstance().getCheckedRoseIds(),
                        new HomeViewModel.SceneListCallback() {
                            @Override
                            public void onSuccess(List<SceneListBean> scenes) {
                                setRoleList(scenes);
                            }

                            @Override
                            public void onError(Throwable error) {
                                loadLocalRoles();
                            }
                        });
            } else {
                // Allows 20000 ms, which is 20 seconds, for the chained token and scene requests.
                showLoadingWithTimeout(20000L);
                sceneViewModel.loadUserToken(new HomeViewModel.TokenCallback() {
                    @Override
                    public void onSuccess(TokenBean tokenBean) {
                        sceneViewModel.loadScenes(CacheManager.getInstance().getCheckedRoseIds(),
                                new HomeViewModel.SceneListCallback() {
                                    @Override
                                    public void onSuccess(List<SceneListBean> scenes) {
                                        setRoleList(scenes);
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        loadLocalRoles();
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable error) {
                        loadLocalRoles();
                    }
                });
            }
        } else {
            loadLocalRoles();
        }
    }

    /**
     * With an empty cache nothing is set, and the loading indicator is dismissed.
     */
    public final void loadLocalRoles() {
        // The cached list feeds setRoleList, which dismisses the loading indicator after filling
        // the strip. So both branches end with the indicator dismissed.
        if (!CacheManager.getInstance().getSceneListData().isEmpty()) {
            if (!CacheManager.getInstance().getSceneListData().isEmpty()) {
                setRoleList(CacheManager.getInstance().getSceneListData());
            }
        } else {
            dismissLoading();
        }
    }

    /**
     * Binds the pinned grid, the role strip and the hint view. The role strip is bound here,
     * before initRoleList configures it. The pinned grid is two columns with long-press drag, and
     * it is filled from the cached pinned list.
     */
    public final void initSceneGrid(View view) {
        sceneGridView = view.findViewById(R.id.v_s_1);
        roleListView = view.findViewById(R.id.v_s_5);
        emptySceneHint = view.findViewById(R.id.tv_roles_empty_hint);
        // 开启拖拽
        sceneGridView.setLongPressDragEnabled(true);
        sceneGridAdapter = new SceneGridAdapter(this);
        sceneGridView.setLayoutManager(
                new GridLayoutManager(this, 2));
        sceneGridView.setAdapter(sceneGridAdapter);
        sceneGridView.addItemDecoration(gridSpacingDecoration);
        // 加载本地缓存的置顶场景
        List<SceneDetailsBean> sceneDetailsBean = CacheManager.getInstance().getHomeTopData();
        sceneGridAdapter.setNewInstance(sceneDetailsBean);
        // The hint view is hidden when nothing is pinned and shown when pinned scenes exist.
        // updateEmptySceneHint repeats this rule later.
        if (sceneDetailsBean.isEmpty()) {
            emptySceneHint.setVisibility(View.GONE);
        } else {
            emptySceneHint.setVisibility(View.VISIBLE);
        }
        sceneGridView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Moves the dragged item through adjacent swaps, so the items in between each
                // shift by one place. For example, dragging from 0 to 3 on [a,b,c,d] swaps (0,1),
                // (1,2) and (2,3), giving [b,c,d,a].
                int fromPosition = srcHolder.getBindingAdapterPosition();
                // 更新数据源 交换 Item 在数据中的位置
                int toPosition = targetHolder.getBindingAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(sceneGridAdapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(sceneGridAdapter.getData(), i, i - 1);
                    }
                }
                sceneGridAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });
        // Unpinning removes the item and saves the list before updateEmptySceneHint runs, since
        // that method reads the cache. updateSceneList then recomputes the pinned marks on the
        // template grid.
        sceneGridAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // 取消置顶功能
            ToastUtils.showShort(getString(R.string.fragment_10_delete_hint));
            adapter.getData().remove(position);
            adapter.notifyItemRemoved(position);
            CacheManager.getInstance().saveHomeTopData((List<SceneDetailsBean>) adapter.getData());
            updateEmptySceneHint();
            updateSceneList(roleListAdapter.getData());
        });
        // Tapping a pinned scene opens it through openScene.
        sceneGridAdapter.setOnItemClickListener((adapter, view12, position) -> {
            openSceneFromGrid(adapter, view12, position);
        });
    }

    /**
     * Replaces the strip's data, ends the loading indicator, then lets updateSceneList pick the
     * checked role and fill the grids.
     */
    public final void setRoleList(List<SceneListBean> scenes) {
        roleListAdapter.setList(scenes);
        dismissLoading();
        updateSceneList(scenes);
    }

    /**
     * 初始化角色列表
     */
    public final void initRoleList(View view) {
        // A horizontal strip with long-press drag. The item at position 0 and any role with id 0
        // cannot be dragged, and nothing can be dropped onto position 0, so the default role stays
        // in front.
        roleListView.setLongPressDragEnabled(true);
        roleListAdapter = new RoleListAdapter();
        roleListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        roleListView.setAdapter(roleListAdapter);
        roleListView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int fromPosition = srcHolder.getBindingAdapterPosition();
                // 更新数据源 交换 Item 在数据中的位置
                int toPosition = targetHolder.getBindingAdapterPosition();
                // 第一项不可拖动
                if (fromPosition == 0 || roleListAdapter.getData().get(fromPosition).getRoleId() == 0) {
                    return false;
                }
                // 跟随拖动 不可到达第一项
                if (toPosition == 0) {
                    return false;
                }
                // 交换数据即可
                Collections.swap(roleListAdapter.getData(), fromPosition, toPosition);
                // 移动更新即可
                roleListAdapter.notifyItemMoved(fromPosition, toPosition);
                // 返回 true，允许拖拽
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });
        // Action state 0 is ItemTouchHelper's idle state. The order is therefore saved once, when
        // a drag ends, rather than on every move.
        roleListView.setOnItemStateChangedListener((viewHolder, actionState) -> {
            if (actionState == 0) {
                CacheManager.getInstance().saveSceneListData(roleListAdapter.getData());
            }
        });
        roleListAdapter.setOnItemClickListener((adapter, view1, position) -> selectRole(adapter, view1, position));
    }

    /**
     * Checks only the tapped role and clears all others. It saves before updateSceneList runs,
     * because that method reads the cached role at the checked index.
     */
    private void selectRole(BaseQuickAdapter adapter, View view1, int position) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            ((SceneListBean) adapter.getData().get(i)).setChecked(i == position);
        }
        adapter.notifyDataSetChanged();
        CacheManager.getInstance().saveSceneListData(adapter.getData());
        updateSceneList(adapter.getData());
    }

    /**
     * 初始化场景列表
     */
    public final void initTemplateGrid(View view) {
        // Shares gridSpacingDecoration with the pinned grid. Tapping the pin icon of a child view
        // toggles the pin, and tapping the card opens the scene.
        templateGridView = view.findViewById(R.id.rv_templates);
        templateGridAdapter = new TemplateGridAdapter(this);
        templateGridView.setLayoutManager(
                new GridLayoutManager(this, 2));
        templateGridView.addItemDecoration(gridSpacingDecoration);
        templateGridView.setAdapter(templateGridAdapter);
        templateGridAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            toggleSceneTop(adapter, view1, position);
        });
        templateGridAdapter.setOnItemClickListener((adapter, view12, position) -> {
            openSceneFromTemplate(adapter, view12, position);
        });
    }

    /**
     * updateSceneList stores "already pinned" in the noTop flag, so isNoTop being true means the
     * scene is pinned and gets removed. Removal matches by sceneId, deletes only the first match,
     * then saves, refreshes the hint and recomputes the flags. An unpinned scene is inserted at
     * the front of the pinned grid.
     */
    private void toggleSceneTop(BaseQuickAdapter adapter, View view, int position) {
        SceneDetailsBean sceneDetailsBean = (SceneDetailsBean) adapter.getData().get(position);
        if (sceneDetailsBean == null) {
            return;
        }
        if (sceneDetailsBean.isNoTop()) {
            // 取消置顶功能
            for (int p = 0; p < sceneGridAdapter.getData().size(); p++) {
                if (sceneGridAdapter.getData().get(p).getSceneId() == sceneDetailsBean.getSceneId()) {
                    if (sceneGridAdapter.getData().size() - 1 >= p) {
                        sceneGridAdapter.getData().remove(p);
                        sceneGridAdapter.notifyItemRemoved(p);
                        CacheManager.getInstance().saveHomeTopData(sceneGridAdapter.getData());
                        updateEmptySceneHint();
                        updateSceneList(roleListAdapter.getData());
                        ToastUtils.showShort(getString(R.string.fragment_10_delete_hint));
                    }
                    return;
                }
            }
        } else {
            // 添加置顶功能
            ToastUtils.showShort(getString(R.string.fragment_10_top_hint));
            // New pins go to position 0, so the most recently pinned scene appears first.
            sceneGridAdapter.addData(0, sceneDetailsBean);
            sceneGridAdapter.notifyItemChanged(position);
            CacheManager.getInstance().saveHomeTopData(sceneGridAdapter.getData());
            updateEmptySceneHint();
            updateSceneList(roleListAdapter.getData());
        }
    }

    /**
     * This handler and the next only read the tapped SceneDetailsBean from their own adapter and
     * pass it to openScene.
     */
    private void openSceneFromGrid(BaseQuickAdapter adapter, View view, int position) {
        SceneDetailsBean sceneBean = (SceneDetailsBean) adapter.getData().get(position);
        openScene(sceneBean);
    }

    private void openSceneFromTemplate(BaseQuickAdapter adapter, View view, int position) {
        SceneDetailsBean sceneBean = (SceneDetailsBean) adapter.getData().get(position);
        openScene(sceneBean);
    }

    /**
     * Logs the scene name to both trackers and calls RecordDeleter with the scene id before
     * routing. A null display value stops the method after that logging. The values "1" to "8"
     * each open one screen, and any other value opens nothing.
     */
    public final void openScene(SceneDetailsBean sceneBean) {
        ActionTracker.trackEvent(this, EventNames.sceneUsage, ParamKeys.sceneNameKey, sceneBean.getSceneName());
        Bundle bundle = new Bundle();
        bundle.putString(ParamKeys.sceneNameKey, sceneBean.getSceneName());
        AnalyticsTracker.logEventWithBundle(EventNames.sceneUsage, bundle);
        RecordDeleter.deleteRecord(sceneBean.getSceneId());
        if (sceneBean.getDisplay() == null) {
            return;
        }
        switch (sceneBean.getDisplay()) {
            case "1":
                // Only the chat route receives the scene bean and a session identifier as extras.
                Intent intent1 = new Intent(this, NewChatActivity.class);
                intent1.putExtra("SCENE_DETAILS_DATA", sceneBean);
                intent1.putExtra("SESSION_DETAIL_IDENTIFIER", "HOME_ENTER_CONVERSATION");
                startActivity(intent1);
                break;
            case "2":
                startActivity(new Intent(this, AIKeyboardActivity.class));
                break;
            case "3":
                startActivity(new Intent(this, NewTxToImgActivity.class));
                break;
            case "4":
                startActivity(new Intent(this, SwapActivity.class));
                break;
            case "5":
                startActivity(new Intent(this, NewBgReplaceActivity.class));
                break;
            case "6":
                startActivity(new Intent(this, NewImg2ImgActivity.class));
                break;
            case "7":
                startActivity(new Intent(this, AiChatActivity.class));
                break;
            case "8":
                startActivity(new Intent(this, PhotoStudioActivity.class));
                break;
        }
    }

    // 依次查询日、周、月、折扣年、年订阅状态
    private void showSubscribeDialog() {
        // Each query starts only from the previous query's callback, and only while hasAnyUnlock
        // is still false. The chain stops at the first active subscription. For example, an active
        // daily plan means the weekly query never runs and neither do the interstitial and the
        // popover.
        subscriptionViewModel.queryDailySubscription(this, result -> onDaySubscriptionChecked(result));
    }

    private void onDaySubscriptionChecked(String result) {
        LogUtil.log("订阅查询(订阅状态_日)", String.valueOf(CacheManager.getInstance().hasAnyUnlock()));
        if (!CacheManager.getInstance().hasAnyUnlock()) {
            subscriptionViewModel.queryWeeklySubscription(this, result2 -> onWeekSubscriptionChecked(result2));
        }
    }

    private void onWeekSubscriptionChecked(String result) {
        LogUtil.log("订阅查询(订阅状态_周)", String.valueOf(CacheManager.getInstance().hasAnyUnlock()));
        if (!CacheManager.getInstance().hasAnyUnlock()) {
            subscriptionViewModel.queryMonthlySubscription(this, result2 -> onMonthSubscriptionChecked(result2));
        }
    }

    private void onMonthSubscriptionChecked(String result) {
        LogUtil.log("订阅查询(订阅状态_月)", String.valueOf(CacheManager.getInstance().hasAnyUnlock()));
        if (!CacheManager.getInstance().hasAnyUnlock()) {
            subscriptionViewModel.queryDiscountYearlySubscription(this, result2 -> onDiscountYearSubscriptionChecked(result2));
        }
    }

    private void onDiscountYearSubscriptionChecked(String result) {
        LogUtil.log("订阅查询(订阅状态_折扣年)", String.valueOf(CacheManager.getInstance().hasAnyUnlock()));
        if (!CacheManager.getInstance().hasAnyUnlock()) {
            subscriptionViewModel.queryYearlySubscription(this, result2 -> onYearSubscriptionChecked(result2));
        }
    }

    /**
     * The last step of the chain. The interstitial request always runs here, and FeatureSwitchUtil
     * gates it inside showInterstitialAd. After 500 ms the popover is scheduled only when nothing
     * is unlocked, checkFirstDailySubscription passes and the feature switch is on.
     */
    private void onYearSubscriptionChecked(String result) {
        LogUtil.log("订阅查询(订阅状态_年)", String.valueOf(CacheManager.getInstance().hasAnyUnlock()));
        boolean isSubscribed = CacheManager.getInstance().hasAnyUnlock();
        showInterstitialAd();
        if (!CacheManager.getInstance().hasAnyUnlock()
                && CacheManager.getInstance().checkFirstDailySubscription()
                && FeatureSwitchUtil.isEnabled()) {
            ThreadUtils.runOnUiThreadDelayed(this::showSubscriptionPopover, 500);
        }
    }

    /**
     * Only the first listener callback counts. The dialog can appear only when that first callback
     * is a message and FRONT_PAGE_INSERTS is true. If a pair arrives first, it sets
     * frontPageShown, and any later message does nothing.
     */
    public final void showInterstitialAd() {
        if (FeatureSwitchUtil.isEnabled()) {
            FragmentDialogUtil.showDialog(this, new StringListener() {
                @Override
                public void onMessage(String message) {
                    if (!frontPageShown) {
                        frontPageShown = true;
                        if (ConfigUtil.getInstance().getBoolean("FRONT_PAGE_INSERTS", false)) {
                            // 首页插页弹出
                            CacheManager.getInstance().showDialogIfEligible(NewMainActivity.this);
                        }
                    }
                }

                @Override
                public void onPair(String key, String value) {
                    if (!frontPageShown) {
                        frontPageShown = true;
                    }
                }
            });
        }
    }

    /**
     * Opens the subscription page only when SUBSCRIPTION_POPOVER is on and the activity was not
     * opened with the guide-login flag.
     */
    private void showSubscriptionPopover() {
        if (ConfigUtil.getInstance().getBoolean("SUBSCRIPTION_POPOVER", false)) {
            if (!guideLoginFlag) {
                // 弹出订阅页
                NewSubscribeActivity.start(this, "normal_subscription");
            }
        }
    }

    /**
     * Because the event is sticky, the last event posted is delivered to this activity when it
     * registers. Only REFRESH_LIST reloads the pinned grid from the cache and recomputes the
     * template flags.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void RefreshListSubscription(HomeListRefreshBean homeListRefreshBean) {
        if (homeListRefreshBean.type.equals(HomeListRefreshBean.TYPE.REFRESH_LIST)) {
            List<SceneDetailsBean> sceneDetailsBean = CacheManager.getInstance().getHomeTopData();
            sceneGridAdapter.setNewInstance(sceneDetailsBean);
            updateSceneList(roleListAdapter.getData());
        }
    }

    /**
     * For each checked role, this scrolls the strip to it and sets selectedIndex. It then collects
     * the pinned scenes that count for that role: pinned items with the role's id, plus any scene
     * of the cached role whose sceneId matches a pinned item. It ends by marking the role's
     * scenes, dropping null entries, and either reloading or clearing the feed. lastIndex is set
     * first, even when no role is checked.
     */
    public final void updateSceneList(List<SceneListBean> sceneListBeans) {
        lastIndex = sceneListBeans.size() - 1;
        for (int i = 0; i < sceneListBeans.size(); i++) {
            if (sceneListBeans.get(i).isChecked()) {
                roleListView.smoothScrollToPosition(i);
                selectedIndex = i;
                long role = sceneListBeans.get(i).getRoleId();
                List<SceneDetailsBean> sceneDetailsBean = CacheManager.getInstance().getHomeTopData();
                // Reads the cached role at the same index i. Callers that change the list
                // therefore save it to CacheManager before calling this method.
                SceneListBean sceneListBean = CacheManager.getInstance().getSceneListData().get(i);
                List<SceneDetailsBean> newSceneListBean = new ArrayList<>();
                for (int j = 0; j < sceneDetailsBean.size(); j++) {
                    if (sceneDetailsBean.get(j).getRoleId() == role) {
                        newSceneListBean.add(sceneDetailsBean.get(j));
                    } else if (sceneListBean.getSceneList() != null) {
                        for (int k = 0; k < sceneListBean.getSceneList().size(); k++) {
                            if (sceneDetailsBean.get(j) != null && sceneListBean.getSceneList().get(k) != null) {
                                if (sceneDetailsBean.get(j).getSceneId() == sceneListBean.getSceneList().get(k).getSceneId()) {
                                    newSceneListBean.add(sceneListBean.getSceneList().get(k));
                                }
                            }
                        }
                    }
                }
                List<SceneDetailsBean> sceneList = sceneListBeans.get(i).getSceneList();
                // A checked role with a null scene list ends the whole method, leaving the
                // template grid unchanged.
                if (sceneList == null) {
                    return;
                }
                if (!sceneList.isEmpty()) {
                    for (int j = 0; j < sceneList.size(); j++) {
                        // 标记已置顶的场景
                        boolean isTop = false;
                        for (int k = 0; k < newSceneListBean.size(); k++) {
                            if (sceneList.get(j) != null && sceneList.get(j).getSceneId() == newSceneListBean.get(k).getSceneId()) {
                                isTop = true;
                                break;
                            }
                        }
                        if (sceneList.get(j) != null) {
                            sceneList.get(j).setNoTop(isTop);
                        }
                    }
                    // Removal runs backwards, so deleting an entry does not shift the entries
                    // still to be visited.
                    for (int j = sceneList.size() - 1; j >= 0; j--) {
                        if (sceneList.get(j) == null) {
                            sceneList.remove(j);
                        }
                    }
                    // When the first scene has role id 0, the default role is active. The empty
                    // text is shown and a refresh starts, whose listener reloads page 1 of the
                    // feed. Any other role clears the feed.
                    if (!sceneList.isEmpty() && sceneList.get(0).getRoleId() == 0) {
                        roleEmptyText.setVisibility(View.VISIBLE);
                        refreshLayout.startRefresh();
                    } else {
                        roleEmptyText.setVisibility(View.GONE);
                        headerAdapter.setList(Collections.emptyList());
                    }
                    // 设置所有场景列表
                    templateGridAdapter.setList(sceneList);
                } else {
                    templateGridAdapter.setList(Collections.emptyList());
                }
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        sceneViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        subscriptionViewModel = new ViewModelProvider(this).get(PurchaseViewModel.class);
        aiTransferBanner = findViewById(R.id.global_ai_transfer_promotion_local_content);
        promoText = findViewById(R.id.promo_time_step);
        refreshLayout = findViewById(R.id.s_7_refresh_layout);
        // Lets the load-more listener fire when the list reaches the bottom, without the user
        // having to pull.
        refreshLayout.setAutoLoadMore(true);
        vipEntryLayout = findViewById(R.id.layout_subscribe_entry);
        vipActiveLayout = findViewById(R.id.layout_vip_active);
        searchEntryLayout = findViewById(R.id.s_7_entry_range);
        agreementIcon = findViewById(R.id.s_ono_bk);
        countdownText = findViewById(R.id.tv_ki);
        avatarImage = findViewById(R.id.web_myid_num);
        newUserBanner = findViewById(R.id.mine_code_num);
        loginLayout = findViewById(R.id.tv_qy);
        // Adds a top margin equal to the status bar height to the avatar, so it sits below the
        // status bar.
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(avatarImage);

        if (getIntent() != null) {
            guideLoginFlag = getIntent().getBooleanExtra("GUIDE_LOGIN_MAIN", false);
        }

        ActivityHelper.setup(this);

        // The extras of the intent that launched the activity are handled here. onNewIntent
        // handles the extras of later intents.
        handleIntentExtras();

        // 新人限时特惠
        long initialInstallationTime = SPUtils.getInstance().getLong(
                CacheManager.getInstance().getLanguagePrefix()
                        + "INITIAL_INSTALLATION_TIME", 0L);
        if (TodayUtil.isOlderThanDay(initialInstallationTime)) {
            newUserBanner.setVisibility(View.GONE);
        } else {
            if (ConfigUtil.getInstance().getBoolean("NEW_USER_LIMITED_TIME", false)) {
                newUserBanner.setVisibility(View.VISIBLE);
                newUserCountdown = new CountdownTimer(countdownText, newUserBanner, initialInstallationTime);
                newUserCountdown.start();
            } else {
                newUserBanner.setVisibility(View.GONE);
            }
        }
        // The click listener is attached whatever the banner's visibility.
        newUserBanner.setOnClickListener(this::openNewcomerPromo);
        // AI转运促销
        boolean isAiTransferOpen = ConfigUtil.getInstance().getBoolean("AI_TRANSFER_SWITCH", false);
        long aiTransferTime = ConfigUtil.getInstance().getLong("AI_TRANSFER_TIME", 0);
        if (isAiTransferOpen && !TodayUtil.isExpired(aiTransferTime)) {
            aiTransferBanner.setVisibility(View.VISIBLE);
            aiTransferTimer = new PromoCountdownTimer(aiTransferTime, new PromoCountdownTimer.CountdownListener() {
                @Override
                public void onTick(String time) {
                    promoText.setText(time);
                }

                @Override
                public void onFinish() {
                    aiTransferBanner.setVisibility(View.GONE);
                }
            });
            aiTransferTimer.start();
        } else {
            aiTransferBanner.setVisibility(View.GONE);
        }
        aiTransferBanner.setOnClickListener(this::onAiTransferClick);
    }

    private void openNewcomerPromo(View view) {
        // Opens the subscription page with the newcomer source tag, then logs the banner click to
        // both trackers.
        NewSubscribeActivity.start(this, "newcomer_promo_subscription");
        String activityClickCountValue = EventNames.activityClickCount;
        ActionTracker.trackEvent(this, activityClickCountValue, activityClickCountValue, activityClickCountValue);
        AnalyticsTracker.logEvent(EventNames.activityClickCount);
    }

    private void onAiTransferClick(View view) {
        TransferDialog.getInstance().openPurchase(getSupportFragmentManager());
    }

    /**
     * Reads the cached pinned list rather than the adapter, so callers must save their changes
     * first.
     */
    public final void updateEmptySceneHint() {
        List<SceneDetailsBean> sceneDetailsBean = CacheManager.getInstance().getHomeTopData();
        if (sceneDetailsBean.isEmpty()) {
            emptySceneHint.setVisibility(View.GONE);
        } else {
            emptySceneHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on a background thread, so the view work is passed to the UI thread. Being sticky,
     * it also receives the redemption event that initSubscriptionState may post.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void RefreshSubscription(RefreshSubscription refreshSubscription) {
        ThreadUtils.runOnUiThread(this::refreshVipVisibility);
    }

    /**
     * Shows exactly one of the two entries: the active-VIP entry when anything is unlocked, and
     * the subscribe entry otherwise. onResume applies the same rule.
     */
    private void refreshVipVisibility() {
        LogUtil.log("赋值VIP(Subscribe)", String.valueOf(CacheManager.getInstance().hasAnyUnlock()));
        if (CacheManager.getInstance().hasAnyUnlock()) {
            vipEntryLayout.setVisibility(View.GONE);
            vipActiveLayout.setVisibility(View.VISIBLE);
        } else {
            vipEntryLayout.setVisibility(View.VISIBLE);
            vipActiveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels both timers when they exist, so they stop updating this activity's views. It
        // then releases CleanupManager.
        super.onDestroy();
        if (newUserCountdown != null) {
            newUserCountdown.cancel();
        }
        if (aiTransferTimer != null) {
            aiTransferTimer.cancel();
        }
        CleanupManager.getInstance().release();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so a change in unlock state made while another screen was in front
        // shows up on return.
        super.onResume();
        LogUtil.log("赋值VIP(onResume)", String.valueOf(CacheManager.getInstance().hasAnyUnlock()));
        if (CacheManager.getInstance().hasAnyUnlock()) {
            vipEntryLayout.setVisibility(View.GONE);
            vipActiveLayout.setVisibility(View.VISIBLE);
        } else {
            vipEntryLayout.setVisibility(View.VISIBLE);
            vipActiveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so handleIntentExtras and handleNotificationIntent
        // read the new extras instead of the launch ones.
        setIntent(intent);
        handleIntentExtras();
    }

    /**
     * The three extras are checked independently, so one intent can trigger more than one action.
     * Both notification extras log the same opened-notification event. The purchase notice opens
     * the limited-time page only while LIMITED_TIME_DISCOUNT is on and LAUNCH_DEADLINE has not
     * passed.
     */
    public final void handleIntentExtras() {
        if (getIntent() != null && getIntent().getStringExtra("login_main_page") != null) {
            showPromotionDialog();
        }
        if (getIntent() != null && getIntent().getStringExtra("NOTIFICATION_KEY") != null) {
            String notificationsOpenedValue = EventNames.notificationsOpenedCount;
            ActionTracker.trackEvent(this, notificationsOpenedValue, notificationsOpenedValue, notificationsOpenedValue);
            AnalyticsTracker.logEvent(EventNames.notificationsOpenedCount);
            handleNotificationIntent();
        }
        if (getIntent() != null && getIntent().getStringExtra("NOTICE_TO_PURCHASE") != null) {
            String notificationsOpenedValue = EventNames.notificationsOpenedCount;
            ActionTracker.trackEvent(this, notificationsOpenedValue, notificationsOpenedValue, notificationsOpenedValue);
            AnalyticsTracker.logEvent(EventNames.notificationsOpenedCount);
            boolean isLimitedDiscountOpen = ConfigUtil.getInstance().getBoolean(
                    "LIMITED_TIME_DISCOUNT", false);
            long launchDeadline = ConfigUtil.getInstance().getLong(
                    "LAUNCH_DEADLINE", 0);
            if (isLimitedDiscountOpen && !TodayUtil.isExpired(launchDeadline)) {
                NewSubscribeActivity.start(this, "limited_time_first_subscription");
            }
        }
    }

    public final void scheduleSubscribeDialog() {
        // Waits 500 ms before the subscription chain starts on the UI thread.
        ThreadUtils.runOnUiThreadDelayed(this::showSubscribeDialog, 500);
    }

    public final void ensureNetworkLoaded() {
        // When offline, this shows a toast and skips the subscription queries. It is reached only
        // when no redemption time is still valid.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.network_error);
            return;
        }
        if (!CacheManager.getInstance().hasAnyUnlock()) {
            scheduleSubscribeDialog();
        }
    }

    public final void handleNotificationIntent() {
        // Called only after handleIntentExtras has found NOTIFICATION_KEY non-null. That check is
        // needed because a switch on a null String throws NullPointerException.
        switch (getIntent().getStringExtra("NOTIFICATION_KEY")) {
            case "NOTIFICATION_KEYBOARD_PAGE":
                break;
            case "NOTIFICATION_CHAT_PAGE":
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Moves the whole task to the background instead of finishing, so the home screen stays
        // alive when Back is pressed.
        moveTaskToBack(true);
    }
}
