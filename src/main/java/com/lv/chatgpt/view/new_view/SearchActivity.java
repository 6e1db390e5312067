/*
 * Implements a search screen that filters locally cached scenes by name as the user types. When
 * the box is empty it shows a short ranked hot list instead of results. Selections are routed to a
 * chat screen or to a tool screen. initView uses the views and view models bound in initData, so
 * initData must run first. After setup, a single text watcher drives the whole screen: it swaps
 * the hot list and the result grid, shows the no-match tip and spinner, and enables the send
 * button.
 */
package com.lv.chatgpt.view.new_view;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.SceneDetailsBean;
import com.lv.chatgpt.bean.SceneHeatListBean;
import com.lv.chatgpt.view.ChatActivity;
import com.lv.chatgpt.view.new_view.bg_replace.NewBgReplaceActivity;
import com.lv.chatgpt.view.new_view.chat.AiChatActivity;
import com.lv.chatgpt.view.new_view.chat.NewChatActivity;
import com.lv.chatgpt.view.new_view.faces_wap_template.SwapActivity;
import com.lv.chatgpt.view.new_view.image_to_image.NewImg2ImgActivity;
import com.lv.chatgpt.view.new_view.photo_studio.PhotoStudioActivity;
import com.lv.chatgpt.view.new_view.vincent_diagram.NewTxToImgActivity;

import app.remote.RecordDeleter;

import app.data.CacheManager;
import app.data.EventNames;
import app.data.TemplateRepository;

import app.support.GridSpacingDecoration;
import app.support.SimpleTextWatcher;

import app.viewmodel.HomeViewModel;

import app.vm.SceneViewModel;

import app.analytics.AnalyticsTracker;
import app.analytics.ActionTracker;

import app.adapter.RecentSceneAdapter;
import app.adapter.SearchResultAdapter;

import app.vm.SceneDao;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    /**
     * Holds a copy of the last non-empty filter result. It is cleared and refilled on each
     * keystroke whose text is not blank.
     */
    public List<SceneDetailsBean> searchResults = new ArrayList<>();
    public SearchResultAdapter resultAdapter;
    public SceneViewModel chatViewModel;
    public HomeViewModel sceneHeatViewModel;
    public RecyclerView resultRecycler ;
    public ImageView loadingIcon;
    public TextView statusText ;
    public LinearLayout sendLayout;
    public TextView sendTextView;
    public ImageView clearButton ;
    public RecyclerView recentRecycler;
    public RecentSceneAdapter recentAdapter;
    public TextView searchTipText ;
    public ImageView backButton ;
    public ImageView toggleIconLeft ;
    public  EditText searchInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData() {
        super.initData();
        chatViewModel = new ViewModelProvider(this).get(SceneViewModel.class);
        // The scene view model gets a newly built SceneDao here, before any other code in this
        // class touches it.
        chatViewModel.setSceneDao(new SceneDao());
        sceneHeatViewModel=new ViewModelProvider(this).get(HomeViewModel.class);
        KeyboardUtils.fixAndroidBug5497(this);
        resultRecycler=findViewById(R.id.result_recycler_view);
        loadingIcon=findViewById(R.id.loading_icon);
        statusText=findViewById(R.id.status_text);
        sendTextView=findViewById(R.id.send_text_view);
        toggleIconLeft=findViewById(R.id.toggle_icon_left);
        sendLayout=findViewById(R.id.send_layout);
        clearButton=findViewById(R.id.clear_button);
        backButton=findViewById(R.id.back_button);
        // Adds a top margin equal to the status bar height so the back button sits below the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(backButton);

        recentRecycler=findViewById(R.id.recent_recycler_view);
        searchInput=findViewById(R.id.search_input);
        searchTipText=findViewById(R.id.search_tip_text);

    }

    @Override
    public void initView() {
        super.initView();
        backButton.setOnClickListener(this::onBackClick);
        // Focuses the input and raises the keyboard so the user can type as soon as the screen
        // opens.
        searchInput.requestFocus();

        KeyboardUtils.showSoftInput();

        resultAdapter=new SearchResultAdapter(this);

        // Shows results as a two-column grid, spaced by the x12 and x5 dimensions and drawn in the
        // EEEEEE colour.
        resultRecycler.setLayoutManager(new  GridLayoutManager(this,2));
        GridSpacingDecoration gridSpacingDecoration=new  GridSpacingDecoration(this, getResources().getDimensionPixelSize(R.dimen.x12), getResources().getDimensionPixelSize(R.dimen.x5), getResources().getColor(R.color._EEEEEE));
        resultRecycler.addItemDecoration(gridSpacingDecoration);
        resultRecycler.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener(this::onResultItemClick);


        recentAdapter=new RecentSceneAdapter();


        recentRecycler.setLayoutManager(new LinearLayoutManager(this));
        recentRecycler.setAdapter(recentAdapter);

        recentAdapter.setOnItemClickListener(this::onRecentItemClick);

        // The hot list is fetched over the view model only when the cache has nothing. Otherwise
        // the cached list is shown directly.
        if (CacheManager.getInstance().getSceneHeatListData().isEmpty()){
            showLoading();
            sceneHeatViewModel.loadHeatList(new HomeViewModel.SceneHeatCallback() {
                @Override
                public void onSuccess(List<SceneHeatListBean> sceneHeatListBeans) {
                    List<SceneHeatListBean> heatListBeans=new ArrayList<>();
                    // Keeps at most the first five entries: eight fetched items become five, and
                    // three stay three.
                    if (sceneHeatListBeans.size()>=5){
                        heatListBeans.addAll(sceneHeatListBeans.subList(0,5));
                    }else {
                        heatListBeans.addAll(sceneHeatListBeans);
                    }

                    for (int i = 0; i < heatListBeans.size(); i++) {
                        // Numbers the kept entries from one, so the first entry gets sort 1 and
                        // the fifth gets sort 5.
                        heatListBeans.get(i).setSort(i+1);
                    }
                    CacheManager.getInstance().saveSceneHeatList(heatListBeans);
                    // An empty server list falls back to the repository's built-in hot list, so
                    // the panel is never left blank.
                    if (heatListBeans.isEmpty()) {
                        recentAdapter.setList(TemplateRepository.getInstance().getSceneHeatList());
                    }else {
                        recentAdapter.setList(heatListBeans);
                    }
                    dismissLoading();
                }

                @Override
                public void onError(Throwable throwable) {
                    // On failure the spinner is dismissed and the same built-in hot list is shown.
                    dismissLoading();
                    recentAdapter.setList(TemplateRepository.getInstance().getSceneHeatList());
                }
            });
        }else {
            recentAdapter.setList(CacheManager.getInstance().getSceneHeatListData());
        }
        sendLayout.setOnClickListener(this::onSendClick);
        // Read once here, so every keystroke filters this same list reference instead of
        // re-reading the cache.
        final List<SceneDetailsBean> sceneList = CacheManager.getInstance().getSceneData();

        searchTipText.setOnClickListener(this::onTipClick);
        clearButton.setOnClickListener(this::onClearClick);
        // Send starts disabled and unselected; afterTextChanged turns it on once the box holds any
        // character.
        sendTextView.setSelected(false);
        toggleIconLeft.setSelected(false);
        sendLayout.setEnabled(false);
        searchInput.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // The no-match tip is hidden on every change. It reappears only when a non-blank
                // search finds nothing.
                searchTipText.setVisibility(View.GONE);

                String keyword = s.toString();
                // Whitespace-only input skips filtering. Since the check below tests the untrimmed
                // text, "  " still enables send, and onSendClick then rejects it with a toast.
                if (!keyword.trim().isEmpty()) {
                    List<SceneDetailsBean> filteredResults = new ArrayList<>();
                    for (SceneDetailsBean scene : sceneList) {
                        // Matching is a case-insensitive substring test, so "poem" matches "Write
                        // a Poem". Null scenes and scenes with null names are skipped.
                        if (scene != null && scene.getSceneName() != null &&
                                scene.getSceneName().toLowerCase().contains(keyword.toLowerCase())) {
                            // Skip scenes whose name is already in the results
                            boolean exists = false;
                            // Linear scan for a same-named scene, ignoring case; the first scene
                            // with a given name wins. Names in filteredResults are never null
                            // because only checked scenes are added.
                            for (SceneDetailsBean existingScene : filteredResults) {
                                if (existingScene.getSceneName().equalsIgnoreCase(scene.getSceneName())) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                filteredResults.add(scene);
                            }
                        }
                    }

                    // Any non-blank keyword swaps the hot list out for the result grid.
                    recentRecycler.setVisibility(View.GONE);
                    resultRecycler.setVisibility(View.VISIBLE);
                    searchResults.clear();

                    // The adapter takes filteredResults itself; searchResults is refilled with the
                    // same items in its own list.
                    resultAdapter.setNewInstance(filteredResults);
                    if (filteredResults.isEmpty()) {
                        searchTipText.setVisibility(View.VISIBLE);
                        // The tip echoes the typed text; tapping it sends that text to chat
                        // through onTipClick.
                        searchTipText.setText(searchInput.getText().toString());
                    }
                    searchResults.addAll(filteredResults);
                    // The status text and spinning icon are set after every non-blank search, even
                    // when it finds matches.
                    statusText.setText(getString(R.string.action_scene_search_loading));
                    loadingIcon.setVisibility(View.VISIBLE);
                    loadingIcon.setAnimation(createRotateAnimation());
                }

                // Only a truly empty box resets the screen: send is disabled, the placeholder and
                // hot list come back, and the spinner stops.
                if (searchInput.getText().toString().isEmpty()) {
                    sendTextView.setSelected(false);
                    toggleIconLeft.setSelected(false);
                    sendLayout.setEnabled(false);
                    statusText.setText(getString(R.string.search_Activity_placeholder_text));
                    loadingIcon.setVisibility(View.GONE);
                    loadingIcon.clearAnimation();
                    if (resultRecycler.getVisibility() == View.VISIBLE) {
                        resultRecycler.setVisibility(View.GONE);
                    }
                    if (recentRecycler.getVisibility() == View.GONE) {
                        recentRecycler.setVisibility(View.VISIBLE);
                    }
                } else {
                    sendTextView.setSelected(true);
                    toggleIconLeft.setSelected(true);
                    sendLayout.setEnabled(true);
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Runs before afterTextChanged on each edit, so the spinner starts for every
                // change, including deletions.
                loadingIcon.setVisibility(View.VISIBLE);
                loadingIcon.setAnimation(createRotateAnimation());
            }
        });
    }
    /**
     * Closes the screen with no enter animation and a slide-to-left exit.
     */
    private void onBackClick(View view) {
        finish();
        overridePendingTransition(0,R.anim.slide_to_left);
    }

    private void onRecentItemClick(BaseQuickAdapter a, View v, int position) {
        // The hot list adapter holds SceneHeatListBean items. The trimmed send content serves as
        // both the chat title and the question.
        SceneHeatListBean bean = (SceneHeatListBean) a.getItem(position);
        Intent intent=new Intent(SearchActivity.this, ChatActivity.class);
        intent.putExtra("title", bean.getSendContent().trim());
        intent.putExtra("ask_content", bean.getSendContent().trim());
        intent.putExtra("entry_mark", "question_entry");
        startActivity(intent);
    }

    private void onResultItemClick(BaseQuickAdapter a, View v, int position) {
        // Reads the bean from the adapter's current data, which is the last filterResults list
        // given to it.
        SceneDetailsBean bean = (SceneDetailsBean) a.getData().get(position);
        openScene(bean);
    }

    private void onSendClick(View view) {
        // Rejects blank or whitespace-only text with a toast before any event is logged.
        if (searchInput.getText().toString().trim().isEmpty()){
            ToastUtils.showShort(getString(R.string.Counter_Empty_Tip));
            return;
        }
        String actionScearchInput = EventNames.inputBoxDetailSearch;
        // The same event name fills all three tracker arguments and is also logged to the second
        // tracker.
        ActionTracker.onEvent(SearchActivity.this, actionScearchInput, actionScearchInput, actionScearchInput);
        AnalyticsTracker.logEvent(EventNames.inputBoxDetailSearch);
        Intent intent=new Intent(SearchActivity.this, ChatActivity.class);
        // The trimmed query becomes both the chat title and the first question, marked as a
        // question entry.
        intent.putExtra("title", searchInput.getText().toString().trim());
        intent.putExtra("ask_content", searchInput.getText().toString().trim());
        intent.putExtra("entry_mark", "question_entry");
        startActivity(intent);
    }

    public final void openScene(SceneDetailsBean bean) {
        // The record for the scene id is deleted before the display check, so this runs even when
        // display is null.
        RecordDeleter.deleteRecord(bean.getSceneId());
        if (bean.getDisplay() == null) return;
        // The display code picks the target screen, "1" through "8". Only "1" passes the scene
        // bean and a session marker. Any other code opens nothing.
        switch (bean.getDisplay()) {
            case "1":
                Intent intent = new Intent(SearchActivity.this, NewChatActivity.class);
                intent.putExtra("SCENE_DETAILS_DATA", bean);
                intent.putExtra("SESSION_DETAIL_IDENTIFIER", "HOME_ENTER_CONVERSATION");
                startActivity(intent);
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

    /**
     * Same chat launch as send, without the blank check or analytics. The tip is only visible
     * after a non-blank search with no match.
     */
    private void onTipClick(View view) {
        Intent intent=new Intent(SearchActivity.this, ChatActivity.class);
        intent.putExtra("title", searchInput.getText().toString().trim());
        intent.putExtra("ask_content", searchInput.getText().toString().trim());
        intent.putExtra("entry_mark", "question_entry");
        startActivity(intent);
    }

    private void onClearClick(View v) {
        // Setting empty text fires the watcher, which restores the hot list and disables send.
        searchInput.setText("");
    }

    public final Animation createRotateAnimation() {
        // Spins about the icon's centre, one full turn every 3000 ms. With 100 repeats that makes
        // 101 turns, about 303 seconds. The fill-after setting keeps the final angle once it
        // stops.
        Animation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(3000);
        animation.setRepeatCount(100);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Gives the system back gesture the same slide-to-left exit as the back button.
        overridePendingTransition(0,R.anim.slide_to_left);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running spinner animation as the screen is destroyed.
        loadingIcon.clearAnimation();
    }
}
