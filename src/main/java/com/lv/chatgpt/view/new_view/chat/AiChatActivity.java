/*
 * Lists the user's saved chat scenes and starts new chats from typed text, suggestion texts or
 * list items. initData creates the SceneViewModel with a SceneDao and looks up the views, then
 * initView wires the clicks, the refresh layout and the RecyclerView. Every load goes through
 * loadChats to viewModel.getSceneList, and the result is posted through refreshChatListOnUi to
 * showChatList on the main thread. Each chat start opens ChatActivity with title, ask_content and
 * entry_mark extras. A long press starts the delete chain in DeleteChatConfirmListener, which
 * reaches back through the static getViewModel and loadChats helpers. EventBus subscribers reload
 * the list and the VIP buttons.
 */
package com.lv.chatgpt.view.new_view.chat;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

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

import app.adapter.ImageMapAdapter;
import app.data.CacheManager;
import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;
import app.support.LogUtil;
import app.support.TodayUtil;
import app.vm.SceneViewModel;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.event.RefreshData;
import com.lv.chatgpt.event.RefreshSubscription;
import com.lv.chatgpt.view.AgreementActivity;
import com.lv.chatgpt.view.ChatActivity;
import com.lv.chatgpt.view.SubscribeExpireActivity;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.view.old.QuestionActivity;
import com.lv.chatgpt.widget.ChildClickRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import app.vm.SceneDao;

import app.dialog.ChatOptionsDialog;

/**
 * The activity is the click listener only for the nine suggestion views; every other button uses a
 * lambda that calls a private method.
 */
public class AiChatActivity extends BaseActivity implements View.OnClickListener
{
    //#region 通用参数
    public SceneViewModel viewModel;
    //endregion

    //region View
    public ImageView agreementButton; //点击进入使用协议的活动
    /**
     * Pull-to-refresh container whose refresh and load-more gestures change pageSize through
     * refreshListener; showChatList ends both indicators after each load.
     */
    public TwinklingRefreshLayout refreshLayout;
    public LinearLayout questionButton; //点击打开问题的活动
    public LinearLayout subscribeButton; //点击打开订阅活动
    public LinearLayout expireButton; //点击打开订阅到期活动
    public ImageView backButton; // 返回按钮
    public ImageView sendButton; // 发送按钮
    public EditText questionEditText; // 提问框
    /**
     * Created in initView with the icon map; showChatList replaces its whole data set on each
     * non-empty load rather than appending.
     */
    public ImageMapAdapter chatAdapter;
    public ChildClickRecyclerView chatRecyclerView;
    /**
     * Shown in place of the RecyclerView when a load returns an empty list.
     */
    public NestedScrollView emptyView;
    public RelativeLayout newChatButton;
    /**
     * All nine suggestion texts are handled in onClick, where the displayed text, trimmed, becomes
     * the question.
     */
    public TextView suggestionView9; // 标题建议框文本
    public TextView suggestionView8; // 标题建议框文本
    public TextView suggestionView7; // 标题建议框文本
    public TextView suggestionView6; // 标题建议框文本
    public TextView suggestionView5; // 标题建议框文本
    public TextView suggestionView4; // 标题建议框文本
    public TextView suggestionView3; // 标题建议框文本
    public TextView suggestionView2; // 标题建议框文本
    public TextView suggestionView1; // 标题建议框文本
    //endregion

    //region 业务参数
    public int pageIndex = 0; // 分页的页码
    /**
     * pageSize is the only paging value sent to getSceneList, and pageIndex is only logged. Each
     * load asks again for the first pageSize scenes and replaces the list: after two load-mores
     * pageSize is 30 and the adapter receives one list for a size of 30.
     */
    public int pageSize = 10; // 加载的数量

    /**
     * Drives paging from the refresh layout gestures; both callbacks change the paging fields
     * first and then call loadChats, so the request uses the new size.
     */
    public final RefreshListenerAdapter refreshListener = new RefreshListenerAdapter()
    {
        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout)
        {
            super.onRefresh(refreshLayout);
            // Restores the starting values, so a refresh after several load-mores drops back to
            // asking for 10 scenes.
            pageIndex = 0;
            pageSize = 10;
            loadChats();
            LogUtil.log("onRefresh", "onRefresh ==> " + pageIndex);
        }

        @Override
        public void onLoadMore(final TwinklingRefreshLayout refreshLayout)
        {
            super.onLoadMore(refreshLayout);
            // Load-more grows the requested size by 10 instead of asking for a separate page, for
            // example from 10 to 20 on the first load-more.
            pageIndex++;
            pageSize += 10;
            loadChats();
            LogUtil.log("onRefresh", "onLoadMore ==> " + pageIndex);
        }
    };
    //endregion

    //region Activity生命周期
    @Override
    public void initView()
    {
        //region 加载布局
        refreshLayout.startRefresh();
        refreshLayout.setOnRefreshListener(refreshListener); // 设置刷新列表事件
        //endregion

        //region View点击事件
        backButton.setOnClickListener(this::closeActivity); // 点击关闭当前活动

        questionButton.setOnClickListener(v -> openQuestionActivity(v)); // 点击启动问题活动
        agreementButton.setOnClickListener(v -> openAgreementActivity(v)); // 点击启动使用协议活动
        subscribeButton.setOnClickListener(v -> openNewSubscribeActivity(v)); // 点击启动订阅活动
        expireButton.setOnClickListener(v -> openSubscribeExpireActivity(v)); // 点击启动过期订阅活动

        // This path rejects empty text but does not check the network, unlike the suggestion path
        // through startChat.
        sendButton.setOnClickListener(v -> sendQuestion(v)); // 点击发送问题
        //endregion

        //region 聊天列表
        // 设置适配器
        final LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Keys are icon names mapped to mipmap resource ids; a new map is built for each adapter.
        final Map<String, Integer> iconMap = buildIconMap();
        chatAdapter = new ImageMapAdapter(iconMap);
        chatRecyclerView.setLayoutManager(layout);
        chatRecyclerView.setAdapter(chatAdapter);
        // A tap opens the chat stored in that item; a long press opens the delete options for it.
        chatAdapter.setOnItemClickListener((adapter, view, position) -> openChatFromItem(adapter, view, position));
        chatAdapter.setOnItemLongClickListener((adapter, view, position) -> onItemLongClick(adapter, view, position));
        //endregion

        //region 新建对话点击事件
        newChatButton.setOnClickListener(v -> onTitleClick(v));
        //endregion
    }

    /**
     * Assigns the view model and every view field. initView dereferences these fields, so initData
     * must run before it or the listener calls there fail on null views.
     */
    @Override
    public void initData()
    {
        //region 通用配置
        viewModel = new ViewModelProvider(this).get(SceneViewModel.class); // 初始化实例
        // loadChats and the delete chain both read viewModel, so it must be set here before either
        // can run.
        viewModel.setSceneDao(new SceneDao()); // 初始化DAO
        //endregion

        //region View 初始化
        agreementButton = findViewById(R.id.agreement_button);
        refreshLayout = findViewById(R.id.srl_refresh_layout);
        questionButton = findViewById(R.id.button_question);
        subscribeButton = findViewById(R.id.linear_really_buy);
        expireButton = findViewById(R.id.layout_expire);
        backButton = findViewById(R.id.button_back);
        sendButton = findViewById(R.id.button_send);
        questionEditText = findViewById(R.id.edittext_ask);
        chatRecyclerView = findViewById(R.id.recycler_layout);
        newChatButton = findViewById(R.id.layout_create_chat);
        emptyView = findViewById(R.id.scroll_empty);

        suggestionView9 = findViewById(R.id.text_suggestion_9);
        suggestionView8 = findViewById(R.id.text_suggestion_8);
        suggestionView7 = findViewById(R.id.text_suggestion_7);
        suggestionView6 = findViewById(R.id.text_suggestion_6);
        suggestionView5 = findViewById(R.id.text_suggestion_5);
        suggestionView4 = findViewById(R.id.text_suggestion_4);
        suggestionView3 = findViewById(R.id.text_suggestion_3);
        suggestionView2 = findViewById(R.id.text_suggestion_2);
        suggestionView1 = findViewById(R.id.text_suggestion_1);
        //endregion

        //region 设置点击事件
        suggestionView9.setOnClickListener(this);
        suggestionView8.setOnClickListener(this);
        suggestionView7.setOnClickListener(this);
        suggestionView6.setOnClickListener(this);
        suggestionView5.setOnClickListener(this);
        suggestionView4.setOnClickListener(this);
        suggestionView3.setOnClickListener(this);
        suggestionView2.setOnClickListener(this);
        suggestionView1.setOnClickListener(this);
        //endregion
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The flag becomes true when the stored conversion time is not today; it is recomputed on
        // every resume.
        CacheManager.getInstance().isPhotoStudioUnlocked = !TodayUtil.isToday(CacheManager.getInstance().getConversionTime());
        // Refreshing on each resume makes subscription changes made in other activities show on
        // return.
        refreshVipViews();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_ai_chat;
    }
    //endregion

    //region 通用方法
    /**
     * 刷新VIP数据
     */
    private void refreshVipViews()
    {
        // Exactly one of the two buttons is visible: with any unlock the expire button is shown,
        // otherwise the subscribe button.
        if (CacheManager.getInstance().hasAnyUnlock())
        {
            subscribeButton.setVisibility(View.GONE);
            expireButton.setVisibility(View.VISIBLE);
        }
        else
        {
            subscribeButton.setVisibility(View.VISIBLE);
            expireButton.setVisibility(View.GONE);
        }
    }
    //endregion

    //region View点击事件
    @Override
    public void onClick(final View v)
    {
        // The ids checked cover all nine suggestion views; any other view sent to this listener is
        // ignored.
        if (v.getId() == R.id.text_suggestion_1 || v.getId() == R.id.text_suggestion_9 || v.getId() == R.id.text_suggestion_8 || v.getId() == R.id.text_suggestion_5 || v.getId() == R.id.text_suggestion_6 || v.getId() == R.id.text_suggestion_7 || v.getId() == R.id.text_suggestion_4 || v.getId() == R.id.text_suggestion_3 || v.getId() == R.id.text_suggestion_2)
        {
            // The cast holds because only the suggestion TextView ids pass the check;
            // whitespace-only text is rejected later by startChat.
            startChat(((TextView) v).getText().toString().trim());
        }
    }

    /**
     * 点击关闭当前活动
     * @param v View
     */
    private void closeActivity(final View v)
    {
        finish();
    }

    /**
     * 打开问题的活动
     * @param v View
     */
    private void openQuestionActivity(final View v)
    {
        startActivity(new Intent(this, QuestionActivity.class));
    }

    /**
     * 打开使用协议的活动
     * @param v View
     */
    private void openAgreementActivity(final View v)
    {
        startActivity(new Intent(this, AgreementActivity.class));
    }

    /**
     * 打开订阅活动
     * @param v View
     */
    private void openNewSubscribeActivity(final View v)
    {
        NewSubscribeActivity.start(this, "normal_subscription");
    }

    /**
     * 打开过期订阅活动
     * @param v View
     */
    private void openSubscribeExpireActivity(final View v)
    {
        startActivity(new Intent(this, SubscribeExpireActivity.class));
    }

    /**
     * 点击发送问题
     * @param v View
     */
    private void sendQuestion(final View v)
    {
        // Whitespace-only input counts as empty and shows the hint instead of opening a chat.
        if (questionEditText.getText().toString().trim().isEmpty())
        {
            ToastUtils.showShort(getString(R.string.chat_input_hint));
            return;
        }
        final Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("title", questionEditText.getText().toString().trim());
        intent.putExtra("ask_content", questionEditText.getText().toString().trim());
        // New questions use the fixed question_entry mark, while list items pass their stored
        // scene type.
        intent.putExtra("entry_mark", "question_entry");
        startActivity(intent);
        // The box is cleared only after the chat has started, so the same trimmed text could be
        // read three times above.
        questionEditText.setText("");
    }

    /**
     * 点击对话的内容分类项
     * @param adapter 适配器
     * @param view View
     * @param position 位置
     */
    private void openChatFromItem(final BaseQuickAdapter adapter, final View view, final int position)
    {
        // The adapter's data is cast to ChatSceneEntity; any other type in the list
        // fails here.
        final ChatSceneEntity chat = (ChatSceneEntity) adapter.getData().get(position);
        final Intent intent = new Intent(this, ChatActivity.class);
        // The stored title is sent as both title and ask content; the scene type, avatar and
        // alternate-title flag are passed on unchanged.
        intent.putExtra("title", chat.questionTitleContent);
        intent.putExtra("ask_content", chat.questionTitleContent);
        intent.putExtra("entry_mark", chat.questionSceneType);
        intent.putExtra("avatar_type", chat.aIAvatar);
        intent.putExtra("is_alternate_title", chat.isAlternateTitle);
        startActivity(intent);
    }

    /**
     * 长按弹出选项，确认后删除当前分类
     * @param adapter 适配器
     * @param view View
     * @param position 位置
     * @return boolean
     */
    private boolean onItemLongClick(final BaseQuickAdapter adapter, final View view, final int position)
    {
        final ChatSceneEntity chatItem = (ChatSceneEntity) adapter.getData().get(position);
        // The callback holds this activity and the pressed item, so after confirmation it can
        // delete the item and reload the list through the static helpers; the fragment tag is
        // empty.
        ChatOptionsDialog.newInstance().setCallback(new DeleteChatConfirmListener(AiChatActivity.this, chatItem)).show(getSupportFragmentManager(), "");
        // Returning true consumes the long press so the item click does not also fire.
        return true;
    }
    //endregion

    //region View初始化
    /**
     * 构建图标资源
     * @return Map<String, Integer>
     */
    public final Map<String, Integer> buildIconMap()
    {
        final Map<String, Integer> iconMap = new HashMap<>();
        iconMap.put("basketball", R.mipmap.chat_icon_basketball);
        iconMap.put("books", R.mipmap.chat_icon_books);
        iconMap.put("certificate", R.mipmap.chat_icon_certificate);
        iconMap.put("chats", R.mipmap.chat_icon_chats);
        iconMap.put("chess", R.mipmap.chat_icon_chess);
        iconMap.put("chest", R.mipmap.chat_icon_chest);
        iconMap.put("chip", R.mipmap.chat_icon_chip);
        iconMap.put("coffee", R.mipmap.chat_icon_coffee);
        iconMap.put("colorplate", R.mipmap.chat_icon_colorplate);
        iconMap.put("coupons", R.mipmap.chat_icon_coupons);
        iconMap.put("diamond", R.mipmap.chat_icon_diamond);
        iconMap.put("drink", R.mipmap.chat_icon_drink);
        iconMap.put("files", R.mipmap.chat_icon_files);
        iconMap.put("filesimg", R.mipmap.chat_icon_filesimg);
        iconMap.put("filestext", R.mipmap.chat_icon_filestext);
        iconMap.put("gold", R.mipmap.chat_icon_gold);
        iconMap.put("handgame", R.mipmap.chat_icon_handgame);
        iconMap.put("helmet", R.mipmap.chat_icon_helmet);
        iconMap.put("leaf", R.mipmap.chat_icon_leaf);
        iconMap.put("library", R.mipmap.chat_icon_library);
        iconMap.put("lights", R.mipmap.chat_icon_lights);
        iconMap.put("mall", R.mipmap.chat_icon_mall);
        iconMap.put("map", R.mipmap.chat_icon_map);
        iconMap.put("model", R.mipmap.chat_icon_model);
        iconMap.put("news", R.mipmap.chat_icon_news);
        iconMap.put("plan", R.mipmap.chat_icon_plan);
        iconMap.put("question", R.mipmap.chat_icon_question);
        iconMap.put("videos", R.mipmap.chat_icon_videos);
        iconMap.put("wineglass", R.mipmap.chat_icon_wineglass);
        return iconMap;
    }

    /**
     * 开始对话的方法
     * @param question String
     */
    public final void startChat(final String question)
    {
        // Network is checked first, so an offline tap with an empty question shows the network
        // toast, not the hint.
        if (!NetworkUtils.isConnected())
        {
            ToastUtils.showShort(R.string.information_network_invalid);
            return;
        }
        // For example a suggestion whose text is three spaces stops here with the input hint.
        if (question.trim().isEmpty())
        {
            ToastUtils.showShort(getString(R.string.chat_input_hint));
            return;
        }
        // The edit box is cleared even when the question came from a suggestion text.
        questionEditText.setText("");
        final Intent intent = new Intent(this, ChatActivity.class);
        // The question is passed as received, without trimming; onClick trims it before the call.
        intent.putExtra("title", question);
        intent.putExtra("ask_content", question);
        intent.putExtra("entry_mark", "question_entry");
        startActivity(intent);
    }

    /**
     * 点击新建对话
     * @param v View
     */
    private void onTitleClick(final View v)
    {
        // The new-chat button only opens the promotion dialog from the base class; it starts no
        // chat itself.
        showPromotionDialog();
    }
    //endregion

    //region 通用回调方法
    /**
     * 更新对话列表数据
     * @param list 数据列表
     */
    private void refreshChatListOnUi(final List list)
    {
        // List results can arrive off the main thread, so the view update is posted through
        // ThreadUtils.runOnUiThread.
        ThreadUtils.runOnUiThread(() -> showChatList(list));
    }
    //endregion

    //region 业务逻辑方法
    /**
     * 展示对话列表
     * @param list 数据列表
     */
    private void showChatList(final List list)
    {
        // On an empty result the adapter is not updated, so it keeps its previous items while
        // hidden behind the empty view.
        if (list.isEmpty())
        {
            chatRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            chatRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // setNewInstance replaces the adapter data with this raw list; openChatFromItem later
            // casts each entry to ChatSceneEntity.
            chatAdapter.setNewInstance(list);
        }
        // Both finish calls run after every load, so the indicator stops whichever gesture started
        // it.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }
    //endregion

    //region 数据库方法
    /**
     * 加载对话
     */
    public final void loadChats()
    {
        // Results arrive through the callback, which posts to the main thread; pageIndex is not
        // part of the request.
        viewModel.getSceneList(pageSize, this::refreshChatListOnUi);
    }

    /**
     * 获取活动的ViewModel
     * @param activity 活动
     * @return SceneViewModel
     */
    public static SceneViewModel getViewModel(final AiChatActivity activity)
    {
        // Static accessor used by the delete chain classes, which hold only the activity
        // reference.
        return activity.viewModel;
    }

    /**
     * 重新加载活动的对话
     * @param activity 活动
     */
    public static void loadChats(final AiChatActivity activity)
    {
        // Lets the delete listener reload the list after a scene is removed, using the current
        // pageSize.
        activity.loadChats();
    }
    //endregion

    //region 用户订阅事件
    /**
     * 用户订阅事件
     * @param event 订阅事件
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void RefreshSubscription(final RefreshSubscription event)
    {
        // Events are delivered on a background thread, so the view change is posted to the UI
        // thread.
        ThreadUtils.runOnUiThread(this::refreshVipViews);
    }
    //endregion

    //region 对话列表变更统一回调
    /**
     * 对话列表变更统一回调
     * @param event 对话列表变更事件
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void refreshData(final RefreshData event)
    {
        // Runs on the EventBus background thread; loadChats only queries the view model, and the
        // result reaches the views through refreshChatListOnUi.
        loadChats();
    }
    //endregion
}
