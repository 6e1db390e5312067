/*
 * Shows the home screen: a list of saved chat scenes, nine suggested topics, a prompt box, and
 * entries to the question, agreement and subscription pages and the main menu. bindViews must run
 * before initData, since it fills the view fields and view models that initData wires to
 * listeners. Scene loading goes from loadData to SceneViewModel.getSceneList, whose result is
 * posted to the UI thread and drawn by showList, which also ends both refresh spinners.
 * Pull-to-refresh, load-more, a sticky RefreshData event and a confirmed delete all reload through
 * loadData. Each chat entry point starts ChatActivity with title, ask_content and entry_mark
 * extras.
 */
package home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lv.chatgpt.R;
import com.lv.chatgpt.event.RefreshData;
import com.lv.chatgpt.event.RefreshSubscription;
import com.lv.chatgpt.view.AgreementActivity;
import com.lv.chatgpt.view.ChatActivity;
import com.lv.chatgpt.view.MainActivity;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.view.old.QuestionActivity;
import com.lv.chatgpt.widget.ChildClickRecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import app.data.CacheManager;
import app.support.LogUtil;
import app.support.TodayUtil;
import app.ui.base.BaseFragment;
import app.viewmodel.PurchaseViewModel;
import app.vm.SceneViewModel;

import app.adapter.ImageMapAdapter;

import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;

import app.dialog.ChatOptionsDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import app.vm.SceneDao;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    public NestedScrollView scrollView;
    public ChildClickRecyclerView recyclerView;

    public RelativeLayout moreLayout;
    public LinearLayout questionLayout;
    public ImageMapAdapter chatAdapter;
    public EditText inputEdit;
    public TextView tipText;
    public ImageView agreementIcon;
    public ImageView sendButton;
    public TwinklingRefreshLayout refreshLayout;
    public LinearLayout subscribeLayout;

    /**
     * Only logged; loadData never passes it, so it has no effect on which scenes are fetched.
     */
    public int pageIndex = 0;  // 当前页码
    /**
     * The fetch limit that loadData sends; each load asks for the list from its start with this
     * many rows, so paging works by growing this count.
     */
    public int pageSize = 10;  // 加载数量
    public SceneViewModel chatViewModel;
    public PurchaseViewModel homeViewModel;

    public TextView topicTextNine;
    public TextView topicTextEight;
    public TextView topicTextSeven;
    public TextView topicTextSix;
    public TextView topicTextFive;
    public TextView topicTextFour;
    public TextView topicTextThree;
    public TextView topicTextTwo;
    public TextView topicTextOne;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Refresh resets the limit to 10, and each load-more adds 10: after two load-mores pageSize is
     * 30 and the next fetch returns up to 30 scenes, which showList puts in place of the old
     * adapter data.
     */
    public final RefreshListenerAdapter refreshListener = new RefreshListenerAdapter() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            pageIndex = 0;
            pageSize = 10;
            // 调用下拉刷新的方法
            loadData();
            LogUtil.log("onRefresh", "onRefresh ==> " + pageIndex);
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
            pageIndex++;
            pageSize += 10;
            // 调用上拉加载的方法
            loadData();
            LogUtil.log("onRefresh", "onLoadMore ==> " + pageIndex);
        }
    };


    @Override
    public void initData() {
        // This runs before any listener is attached. bindViews must already have run, because every
        // view field used here is assigned there.
        refreshLayout.startRefresh();
        refreshLayout.setOnRefreshListener(refreshListener);
        questionLayout.setOnClickListener(this::openQuestionPage);
        agreementIcon.setOnClickListener(this::openAgreementPage);
        subscribeLayout.setOnClickListener(this::openSubscribePage);

        sendButton.setOnClickListener(this::sendQuestion);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        // The adapter gets the name-to-drawable map built below; a new map is built each time
        // initData runs.
        chatAdapter = new ImageMapAdapter(buildIconMap());
        recyclerView.setAdapter(chatAdapter);

        // Tap opens the scene's chat; long press offers deletion through ConfirmDeleteListener.
        chatAdapter.setOnItemClickListener(this::onItemClick);
        chatAdapter.setOnItemLongClickListener(this::onItemLongClick);
        moreLayout.setOnClickListener(this::openMainMenu);

    }


    @Override
    public void bindViews(View view) {
        // Both view models are scoped to the activity, so fragments of the same activity share one
        // instance of each.
        homeViewModel = new ViewModelProvider(requireActivity()).get(PurchaseViewModel.class);
        chatViewModel = new ViewModelProvider(requireActivity()).get(SceneViewModel.class);
        // A new SceneDao is set on the shared view model every time the views are bound.
        chatViewModel.setSceneDao(new SceneDao());
        agreementIcon = view.findViewById(R.id.agreement_icon);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        questionLayout = view.findViewById(R.id.question_layout);
        subscribeLayout = view.findViewById(R.id.subscribe_layout);
        sendButton = view.findViewById(R.id.send_button);
        inputEdit = view.findViewById(R.id.input_edit);
        tipText = view.findViewById(R.id.tip_text);
        recyclerView = view.findViewById(R.id.recyclerView);
        moreLayout = view.findViewById(R.id.more_layout);
        scrollView = view.findViewById(R.id.scrollView);
        topicTextNine = view.findViewById(R.id.question_text_nine);
        topicTextEight = view.findViewById(R.id.question_text_eight);
        topicTextSeven = view.findViewById(R.id.question_text_seven);
        topicTextSix = view.findViewById(R.id.question_text_six);
        topicTextFive = view.findViewById(R.id.question_text_five);
        topicTextFour = view.findViewById(R.id.question_text_four);
        topicTextThree = view.findViewById(R.id.question_text_three);
        topicTextTwo = view.findViewById(R.id.question_text_two);
        topicTextOne = view.findViewById(R.id.question_text_one);

        // All nine topic views share this fragment's onClick, which reads their text as the
        // question.
        topicTextNine.setOnClickListener(this);
        topicTextEight.setOnClickListener(this);
        topicTextSeven.setOnClickListener(this);
        topicTextSix.setOnClickListener(this);
        topicTextFive.setOnClickListener(this);
        topicTextFour.setOnClickListener(this);
        topicTextThree.setOnClickListener(this);
        topicTextTwo.setOnClickListener(this);
        topicTextOne.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast to TextView below holds because only the nine topic TextViews register this
        // fragment as their click listener.
        if (v.getId() == R.id.question_text_two
                || v.getId() == R.id.question_text_three
                || v.getId() == R.id.question_text_four
                || v.getId() == R.id.question_text_five
                || v.getId() == R.id.question_text_six
                || v.getId() == R.id.question_text_seven
                || v.getId() == R.id.question_text_eight
                || v.getId() == R.id.question_text_nine
                || v.getId() == R.id.question_text_one
        ) {
            String question = ((TextView) v).getText().toString().trim();
            // startChat trims again and checks the network, so a blank or offline topic tap shows
            // a toast instead of opening a chat.
            startChat(question);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // 更新每日过期标记
        boolean dailyExpired = !TodayUtil.isToday(CacheManager.getInstance().getConversionTime());
        CacheManager.getInstance().isPhotoStudioUnlocked = dailyExpired;
        // Same rule as updateSubscribeVisibility: the subscribe entry is hidden once any unlock
        // exists.
        if (CacheManager.getInstance().hasAnyUnlock()) {
            subscribeLayout.setVisibility(View.GONE);
        } else {
            subscribeLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Maps 29 icon names to drawable ids for ImageMapAdapter; a name missing here has no entry in
     * the map.
     */
    public final Map<String, Integer> buildIconMap() {
        Map<String, Integer> iconResMap = new HashMap<>();
        iconResMap.put("basketball", R.drawable.basketball);
        iconResMap.put("books", R.drawable.books);
        iconResMap.put("certificate", R.drawable.certificate);
        iconResMap.put("chats", R.drawable.chats);
        iconResMap.put("chess", R.drawable.chess);
        iconResMap.put("chest", R.drawable.chest);
        iconResMap.put("chip", R.drawable.chip);
        iconResMap.put("coffee", R.drawable.coffee);
        iconResMap.put("colorplate", R.drawable.colorplate);
        iconResMap.put("coupons", R.drawable.coupons);
        iconResMap.put("diamond", R.drawable.diamond);
        iconResMap.put("drink", R.drawable.drink);
        iconResMap.put("files", R.drawable.files);
        iconResMap.put("filesimg", R.drawable.filesimg);
        iconResMap.put("filestext", R.drawable.filestext);
        iconResMap.put("gold", R.drawable.gold);
        iconResMap.put("handgame", R.drawable.handgame);
        iconResMap.put("helmet", R.drawable.helmet);
        iconResMap.put("leaf", R.drawable.leaf);
        iconResMap.put("library", R.drawable.library);
        iconResMap.put("lights", R.drawable.lights);
        iconResMap.put("mall", R.drawable.mall);
        iconResMap.put("map", R.drawable.map);
        iconResMap.put("model", R.drawable.model);
        iconResMap.put("news", R.drawable.news);
        iconResMap.put("plan", R.drawable.plan);
        iconResMap.put("question", R.drawable.question);
        iconResMap.put("videos", R.drawable.videos);
        iconResMap.put("wineglass", R.drawable.wineglass);
        return iconResMap;
    }

    /**
     * 跳转到提问页面
     */
    private void openQuestionPage(View view) {
        Intent intent = new Intent(requireActivity(), QuestionActivity.class);
        startActivity(intent);
    }

    /**
     * 发送输入框中的问题
     */
    private void sendQuestion(View view) {
        // Unlike startChat there is no network check here; only a blank prompt after trimming is
        // refused.
        if (inputEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.showShort(getString(R.string.enter_prompt));
        } else {
            Intent intent = new Intent(requireActivity(), ChatActivity.class);
            intent.putExtra("title", inputEdit.getText().toString().trim());
            intent.putExtra("ask_content", inputEdit.getText().toString().trim());
            intent.putExtra("entry_mark", "question_entry");
            startActivity(intent);
            // The input is cleared only after the chat page has been started.
            inputEdit.setText("");
        }
    }


    /**
     * 开始聊天
     */
    public final void startChat(String question) {
        // 检查网络连接
        if (!NetworkUtils.isConnected()) {
            // Network is checked before emptiness, so an offline tap with blank text shows the
            // network toast.
            ToastUtils.showShort(R.string.network_error);
            return;
        }

        //检测内容是否为空
        if (question.trim().isEmpty()) {
            ToastUtils.showShort(getString(R.string.enter_prompt));
            return;
        }
        // Clears the prompt box even when the question came from a topic tap rather than from the
        // input.
        inputEdit.setText("");

        Intent intent = new Intent(requireActivity(), ChatActivity.class);
        // 把输入的内容传递给 ChatActivity
        intent.putExtra("title", question);
        intent.putExtra("ask_content", question);
        intent.putExtra("entry_mark", "question_entry");
        startActivity(intent);
    }

    /**
     * 打开主界面的菜单
     */
    private void openMainMenu(View view) {
        // Does nothing when the host activity is not MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openMenu();
        }
    }


    private void openAgreementPage(View view) {
        Intent intent = new Intent(requireActivity(), AgreementActivity.class);
        startActivity(intent);
    }

    /**
     * 列表项点击事件
     */
    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // position indexes the adapter's current data, which showList replaces on each non-empty
        // load.
        ChatSceneEntity listdata = (ChatSceneEntity) adapter.getData().get(position);
        Intent intent = new Intent(requireActivity(), ChatActivity.class);
        String title = listdata.questionTitleContent;
        // The scene type goes out as entry_mark, the same value ConfirmDeleteListener uses to
        // fetch the scene's messages for deletion.
        String entryMark = listdata.questionSceneType;
        String avatarType = listdata.aIAvatar;
        String isAlternateTitle = listdata.isAlternateTitle;
        intent.putExtra("title", title);
        // The stored title doubles as the ask content, as in the other chat entry points.
        intent.putExtra("ask_content", title);
        intent.putExtra("entry_mark", entryMark);
        intent.putExtra("avatar_type", avatarType);
        intent.putExtra("is_alternate_title", isAlternateTitle);
        startActivity(intent);
    }


    /**
     * 列表项长按事件
     */
    private boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The listener keeps this fragment and the chosen entity so that a confirmed delete can
        // reach chatViewModel and loadData.
        ChatSceneEntity listdata = (ChatSceneEntity) adapter.getData().get(position);
        // 处理长按事件
        ChatOptionsDialog.newInstance()
                .setOptionsCallback(new ConfirmDeleteListener(this, listdata))
                .show(getChildFragmentManager(), "");
        // Returning true reports the long press as consumed.
        return true; // 返回 true 表示已消耗事件
    }

    /**
     * Called from the subscription event after a hop to the UI thread, since it changes a view's
     * visibility.
     */
    private void updateSubscribeVisibility() {
        if (CacheManager.getInstance().hasAnyUnlock()) {
            subscribeLayout.setVisibility(View.GONE);
        } else {
            subscribeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showList(List<ChatSceneEntity> chatList) {
        // On an empty result the adapter is left holding its previous data while the recycler view
        // is hidden.
        if (chatList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            chatAdapter.setNewInstance(chatList);
        }
        // Both finish calls run on every result, ending whichever of refresh or load-more started
        // this load.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }


    private void openSubscribePage(View view) {
        NewSubscribeActivity.start(requireActivity(), "normal_subscription");
    }

    /**
     * A sticky event that arrives on a background thread. The view change is posted to the UI
     * thread through ThreadUtils.runOnUiThread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void RefreshSubscription(RefreshSubscription refreshSubscription) {
        // Touches subscribeLayout, which exists only after bindViews has run.
        ThreadUtils.runOnUiThread(this::updateSubscribeVisibility);
    }

    /**
     * The scene list callback may arrive off the main thread, so the UI update is posted through
     * ThreadUtils.runOnUiThread.
     */
    private void showListOnUiThread(List<ChatSceneEntity> chatList) {
        ThreadUtils.runOnUiThread(() -> showList(chatList));
    }


    /**
     * Also called by ConfirmDeleteListener after a successful delete and by the RefreshData event,
     * each time with the current pageSize.
     */
    public final void loadData() {
        chatViewModel.getSceneList(pageSize, this::showListOnUiThread);
    }

    /**
     * A sticky event, so one posted before this fragment registers is still delivered; the
     * reload's UI work reaches the main thread through showListOnUiThread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void refreshData(RefreshData refreshData) {
        loadData(); //刷新数据
    }
}
