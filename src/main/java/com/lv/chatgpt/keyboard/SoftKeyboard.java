/*
 * Runs an Android input method: a QWERTY and symbol keyboard with a composing word and
 * spell-checker suggestions, plus panels for clipboard history and for prompt "scene" words that
 * send the editor text to a streaming chat request. onCreate builds the view models in this
 * service's own store, starts the spell checker and clipboard monitor, and recomputes the unlock
 * flags. onCreateInputView inflates the layout, and onCreateCandidatesView calls initViews, which
 * finds the panel views and wires their listeners. Picking a scene word goes through
 * sendPithyRequest, requestAi, checkFirst, onAiResult and requestChat into handleStreamEvent,
 * which draws the streamed reply into the first record row. When the stream closes, StreamListener
 * saves the reply. The steps share composing, chatSession, selectedIndex, streamFinished and
 * requestStartTime.
 */
package com.lv.chatgpt.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ContinuousChatRequestBean;
import com.lv.chatgpt.db.entity.keyboard.KeyboardPithyWordEntity;
import com.lv.chatgpt.event.RefreshChatCount;
import com.lv.chatgpt.event.RefreshSubscription;
import com.lv.chatgpt.service.FloatingService;
import com.lv.chatgpt.util.ConfigUtil;
import com.lv.chatgpt.view.new_view.NewMainActivity;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.widget.KeyboardRecyclerView;

import app.adapter.LabelAdapter;
import app.adapter.PairCardAdapter;

import app.support.BackspaceRepeater;
import app.support.ClipboardMonitor;
import app.support.IdGenerator;
import app.support.InputMethodHelper;
import app.support.LogUtil;
import app.support.NotificationHelper;
import app.support.TodayUtil;

import app.callback2.OutcomeCallback;

import app.data.CacheManager;

import app.keyboard.model.ChatEntity;
import app.keyboard.model.KeyboardCopyHistoryEntity;

import app.net.ChatStreamer;

import app.vm.SceneDao;
import app.keyboard.dao.PithyWordRepository;

import app.viewmodel.PurchaseViewModel;

import app.vm.ChatViewModel;
import app.vm.SceneViewModel;

import org.greenrobot.eventbus.EventBus;

import com.lv.chatgpt.keyboard.KeyboardLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePalApplication;

/**
 * Serves as its own ViewModelStoreOwner, so the view models created in onCreate live in
 * viewModelStore for as long as this service lives. It also receives key presses from the keyboard
 * view, spell-check results and clipboard changes.
 */
public class SoftKeyboard extends InputMethodService
        implements ViewModelStoreOwner,
        KeyboardView.OnKeyboardActionListener,
        SpellCheckerSession.SpellCheckerSessionListener,
        ClipboardMonitor.ClipListener {

    //键盘协助类
    public BackspaceRepeater keyboardHelper;
    /**
     * Cached from getCurrentInputConnection() in onStartInput and initViews. AI-panel, history and
     * clip code write through this field, while key handling asks for a fresh connection on each
     * call.
     */
    public InputConnection inputConnection;

    /**
     * Adapter of historyRecyclerView holding saved chat records with a question and a reply. The
     * reply being streamed is drawn into its row 0.
     */
    public PairCardAdapter pithyAdapter;
    /**
     * Adapter of the clipboard-history list in the setting panel. It is created once and kept when
     * initViews runs again.
     */
    public LabelAdapter historyAdapter;
    /**
     * Purchase queries used by the checkVipStatus chain and the device login in onCreate.
     */
    public PurchaseViewModel userViewModel;
    /**
     * Source of the clipboard-history rows and of the entity handling in addHistory.
     */
    public SceneViewModel pithyWordViewModel;
    /**
     * Chat record storage and lookup, also used by StreamListener through this public field.
     */
    public ChatViewModel chatViewModel;
    /**
     * Text sent by the last AI request. The regenerate path (autoDetectLanguage true) resends it
     * instead of reading the editor again.
     */
    public String lastInput;
    /**
     * Meta-key state fed through MetaKeyKeyListener in onKeyUp while suggestions are on. It is
     * reset to 0 only when input starts fresh, not on a restart.
     */
    public long metaState;
    /**
     * Loaded from a string resource in onCreate. A key whose character is in this string takes the
     * commit-then-send path in onKey.
     */
    public String wordSeparators;
    /**
     * True only for auto-complete text fields while the IME is in fullscreen mode. In that mode
     * the editor's own completions are shown and updateCandidates changes nothing.
     */
    public boolean fullscreen;
    /**
     * Can be null when no spell checker is available, which is why updateCandidates checks it
     * before asking for suggestions.
     */
    public SpellCheckerSession spellCheckerSession;
    public InputMethodManager inputMethodManager;
    /**
     * The three layouts are built together in onInitializeInterface, and the shift and mode
     * toggles compare the shown keyboard against them by identity.
     */
    public KeyboardLayout qwertyKeyboard;
    public KeyboardLayout symbolsKeyboard;
    public KeyboardLayout symbolsShiftKeyboard;
    /**
     * Last trimmed clipboard text seen, so repeated clipboard events carrying the same text add no
     * history entry.
     */
    public String lastText = "";
    /**
     * Display width the layouts were last rebuilt for. A later onInitializeInterface rebuilds only
     * when getMaxWidth() returns something else.
     */
    public int maxWidth;
    public LatinKeyboardView keyboardView;
    /**
     * Chosen in onStartInput from the field's input class and put on screen in onStartInputView.
     */
    public KeyboardLayout currentKeyboard;
    /**
     * Creation time of the record inserted for a scene request. On stream close, findRecord looks
     * the record up by this value.
     */
    public long requestStartTime;
    public ChatEntity currentRecord;
    /**
     * Only one stream runs at a time: requestAi cancels the previous session before creating a new
     * one, and cancelSession detaches the listener and clears the field.
     */
    public ChatStreamer chatSession;
    /**
     * Created in onCreate before any ViewModelProvider(this) call, because the provider reads it
     * through getViewModelStore.
     */
    public ViewModelStore viewModelStore;
    /**
     * Adapter position of the chosen scene word, or -1 when none is chosen. sendPithyRequest does
     * nothing while it is -1, and stopChat resets the row only when it is set.
     */
    public int selectedIndex = -1;
    /**
     * Time of the previous shift tap on the QWERTY layout. handleShiftTap uses it to detect a
     * double tap and clears it to 0 after one.
     */
    public long lastShiftTapTime;
    /**
     * Caps lock, flipped only by a double shift tap. While it is set, updateShiftState and
     * toggleShift keep the keyboard shifted.
     */
    public boolean capsLocked;

    /**
     * Panel holding the saved chat records. switchButton toggles it, and a starting stream opens
     * it.
     */
    public ConstraintLayout pithyPanel;
    /**
     * This list holds pithyAdapter's chat records, not the clipboard history.
     */
    public RecyclerView historyRecyclerView;

    /**
     * Root inflated in onCreateInputView. initViews looks up every panel view from its root, so it
     * must exist first.
     */
    public View inputView;
    public CandidateView candidateView;
    /**
     * Word being typed while suggestionsEnabled is true. It is mirrored into the editor with
     * setComposingText and cleared on commit, on a new or finished input, and when the cursor
     * moves off its end.
     */
    public StringBuilder composing = new StringBuilder();
    /**
     * Editor completions from onDisplayCompletions, indexed by pickCandidate in fullscreen mode.
     */
    public CompletionInfo[] completions;
    //粘贴内容
    public TextView clipText;
    /**
     * initViews hands this view to BackspaceRepeater.bindDeleteButton.
     */
    public ImageView pasteButton;
    //清除剪切板内容
    public ImageView clearButton;
    public ImageView expandButton;
    /**
     * Tinted black in initViews and disabled together with the other header buttons during a
     * stream.
     */
    public ImageView iconView;
    //用来显示剩余次数
    public TextView vipHint;
    public ImageView videoButton;
    //空状态显示
    public TextView emptyHistoryHint;
    //布局图标
    public LinearLayout toggleLayout;
    public ImageView switchButton;
    public KeyboardRecyclerView pithyRecyclerView;
    /**
     * The loading view and the stop button are shown by onChatStart and hidden again 200 ms after
     * hidePanelDelayed.
     */
    public View loadingView;
    public TextView stopButton;
    /**
     * Regenerate button. It appears after a stream ends without "[DONE]" and resends lastInput
     * with the answer-again prompt.
     */
    public TextView generateButton;
    /**
     * Set to false when a stream opens and to true on "[DONE]" or when checkFirst rejects the
     * request. hidePanelDelayed shows generateButton only while it is false.
     */
    public boolean streamFinished;
    /**
     * Editor text read back after a history or clip commit. requestAi falls back to it when the
     * text around the cursor is blank.
     */
    public ExtractedText extractedText;
    /**
     * Prompt word of the last chosen scene. It heads the message list of a regenerate request.
     */
    public String lastPrompt;
    /**
     * Set in onStartInput. When true, letters build the composing word; when false, each letter is
     * committed at once.
     */
    public boolean suggestionsEnabled;
    /**
     * Last list given to setCandidates; pickCandidate reads a suggestion from it by index.
     */
    public List<String> suggestions;

    /**
     * Run after the record list has been set into pithyAdapter.
     */
    public interface Callback2 {
        void onDone();
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @Override
    public void onTextChanged(String text) {
        String trim = text.trim();
        if (!trim.equals(lastText)) {
            lastText = trim;
            ThreadUtils.runOnUiThread(() -> updateClipText(trim));
        }
    }

    //更新edithistory内容
    private void updateClipText(String text) {
        // Both views are null until initViews has run, so clips seen before the panel exists only
        // update lastText.
        if (null != clipText && null != historyAdapter) {
            clipText.setText(text);
            addHistory(historyAdapter, text);
        }
    }

    //检查订阅状态
    private void checkSubscription() {
        // Skips the remote purchase checks when any unlock flag is already set.
        if (CacheManager.getInstance().hasAnyUnlock()) return;
        checkVipStatus();
    }

    //未开通时依次查询各项购买状态，全部未开通则提示
    public final void checkVipStatus() {
        Context appContext = getApplicationContext();
        if (appContext != null) {
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                private void onPurchaseStatusQueried(Context context, String result) {
                    updateVipHint();
                    if (!CacheManager.getInstance().hasAnyUnlock()) {
                        NotificationHelper.showKeyboardNotification(context);
                    }
                }

                private void onSubscriptionStatusQueried(Context context, String result) {
                    updateVipHint();
                    if (!CacheManager.getInstance().hasAnyUnlock()) {
                        userViewModel.queryYearlySubscription(context, next -> onPurchaseStatusQueried(context, next));
                    }
                }

                private void onOrderStatusQueried(Context context, String result) {
                    updateVipHint();
                    if (!CacheManager.getInstance().hasAnyUnlock()) {
                        userViewModel.queryDiscountYearlySubscription(context, next -> onSubscriptionStatusQueried(context, next));
                    }
                }

                private void onVipStatusQueried(Context context, String result) {
                    updateVipHint();
                    if (!CacheManager.getInstance().hasAnyUnlock()) {
                        updateVipHint();
                        userViewModel.queryMonthlySubscription(context, next -> onOrderStatusQueried(context, next));
                    }
                }

                @Override
                public void run() {
                    // Sets the travel-world flag from isTravelWorldLocked() before the first
                    // hasAnyUnlock() check, so that flag alone can end the chain early.
                    boolean locked = CacheManager.getInstance().isTravelWorldLocked();
                    CacheManager.getInstance().isTravelWorldUnlocked = !locked;
                    updateVipHint();
                    if (CacheManager.getInstance().hasAnyUnlock()) {
                        // Sticky, so subscribers that register later still receive the
                        // subscription refresh.
                        EventBus.getDefault().postSticky(new RefreshSubscription("SUBSCRIBE_VIP"));
                    }
                    if (!CacheManager.getInstance().hasAnyUnlock()) {
                        userViewModel.queryWeeklySubscription(appContext, result -> onVipStatusQueried(appContext, result));
                    }
                }
            }, 500L);
        }
    }

    //清除选择
    public static void refreshHolder(KeyboardRecyclerView recycler, int index) {
        try {
            KeyboardRecyclerView.WordViewHolder holder = (KeyboardRecyclerView.WordViewHolder) recycler.findViewHolderForAdapterPosition(index);
            if (holder != null) holder.resetState();
            recycler.clearSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求结果返回处理
    private void onAiResult(boolean isCreative, KeyboardPithyWordEntity sceneType, String reference, List messages, int position, KeyboardRecyclerView recycler, Boolean status) {
        if (status) {
            if (isCreative || sceneType == null) {
                requestChat(messages, Boolean.TRUE, position);
                return;
            }
            long now = System.currentTimeMillis();
            requestStartTime = now;
            long finalNow = now;
            currentRecord = new ChatEntity(finalNow, IdGenerator.getLanguageCode(), System.currentTimeMillis(), reference, "", sceneType.getSceneName(), sceneType.getSceneId(), sceneType.getIcon());
            // The stream starts from the insert callback whatever boolean it carries.
            chatViewModel.insertChat(currentRecord, b -> retryChat(messages, position, b));
        } else {
            ThreadUtils.runOnUiThread(() -> resetAndRefresh(recycler, position));
        }
    }

    //重置界面状态
    private void resetAndRefresh(KeyboardRecyclerView recycler, int index) {
        streamFinished = true;
        hidePanelDelayed(recycler, index, loadingView, stopButton);
    }

    /**
     * Uses first=false, so the stream clears the editor field when it opens.
     */
    private void retryChat(List messages, int position, Boolean saved) {
        requestChat(messages, Boolean.FALSE, position);
    }

    //加载历史记录
    public final void loadHistory(LabelAdapter adapter) {
        String lang = IdGenerator.getLanguageCode();
        pithyWordViewModel.getMergeListData(lang, 0,
                rows -> updateHistoryList(adapter, rows));
    }

    //更新历史记录显示
    private void updateHistoryList(LabelAdapter adapter, List rows) {
        if (rows.isEmpty()) {
            emptyHistoryHint.setVisibility(View.VISIBLE);
        } else {
            emptyHistoryHint.setVisibility(View.GONE);
        }
        if (rows.size() >= 20) {
            pithyWordViewModel.clearData(10, () -> loadMoreHistory(adapter));
        } else if (rows.size() >= 10) {
            adapter.setList(rows.subList(0, 10));
        } else {
            adapter.setList(rows);
        }
    }

    //重新加载历史记录
    private void loadMoreHistory(LabelAdapter adapter) {
        // Reloads 10 rows from offset 0 for the current language straight into the adapter.
        String lang = IdGenerator.getLanguageCode();
        pithyWordViewModel.getSceneTypeRows(lang, 0, 10, adapter::setList);
    }

    //增加历史记录
    public final void addHistory(LabelAdapter adapter, String content) {
        String lang = IdGenerator.getLanguageCode();
        KeyboardCopyHistoryEntity item = new KeyboardCopyHistoryEntity(lang, System.currentTimeMillis(), content);
        pithyWordViewModel.findInsertionPoint(item, result -> refreshHistory(adapter, result));
    }

    //刷新历史记录
    private void refreshHistory(LabelAdapter adapter, Boolean saved) {
        loadHistory(adapter);
    }

    //切换面板与键盘显示
    public static void toggleKeyboardPanel(RelativeLayout panel, LatinKeyboardView keyboard, View anchor) {
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
            keyboard.setVisibility(View.VISIBLE);
        } else {
            panel.setVisibility(View.VISIBLE);
            keyboard.setVisibility(View.GONE);
        }
    }

    //打开登录页面
    private void openLogin(View view) {
        // When the app is in the foreground and has a top activity, a BaseActivity shows its
        // promotion dialog and other activities get nothing. With no top activity, or with the app
        // in the background, NewMainActivity starts in a new task with login_main_page set to
        // keyboard_login.
        if (AppUtils.isAppForeground(AppUtils.getAppPackageName()) && AppUtils.isAppForeground()) {
            Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();

            if (activity != null) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showPromotionDialog();
                }
            } else {
                if (null != view.getContext()) {
                    Intent mainIntent = new Intent(view.getContext(), NewMainActivity.class);
                    mainIntent.putExtra("login_main_page", "keyboard_login");
                    // NEW_TASK is needed because the activity is started from a service context,
                    // not from an activity.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mainIntent);
                }
            }
        } else {
            //进行登陆跳转
            Intent mainIntent = new Intent(view.getContext(), NewMainActivity.class);
            mainIntent.putExtra("login_main_page", "keyboard_login");
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
        }
    }

    //绑定添加进输入框
    private void onHistoryItemClick(RelativeLayout panel, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Marking the whole field (0 to MAX_VALUE) as composing before commitText makes the
        // history text replace the field's content instead of being inserted at the cursor.
        KeyboardCopyHistoryEntity item = (KeyboardCopyHistoryEntity) adapter.getData().get(position);
        try {
            inputConnection.setComposingRegion(0, Integer.MAX_VALUE);
        } catch (Exception e) {
            // A failure is rethrown unchecked instead of being swallowed.
            throw new RuntimeException(e);
        }
        getCurrentInputConnection().commitText(item.copyContent, 1);
        // Reads the editor text back into extractedText, giving requestAi a fallback.
        extractedText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 500);
        panel.setVisibility(View.GONE);
    }

    //绑定输入框补全
    private void commitClipText(View view) {
        // A blank clip does nothing. Otherwise the clip replaces the field content the same way a
        // history click does, but the panel stays open.
        String content = clipText.getText().toString().trim();
        if (content.isEmpty()) return;
        try {
            inputConnection.setComposingRegion(0, Integer.MAX_VALUE);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        getCurrentInputConnection().commitText(content, 1);
        extractedText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 500);
    }

    //关闭设置面板
    public static void hideLayout(RelativeLayout panel, View close) {
        panel.setVisibility(View.GONE);
    }

    //空状态点击不做处理
    public static void onEmptyClick(View view) {
    }

    //键盘image点击
    public static void toggleVideoPanel(RelativeLayout panel, LatinKeyboardView keyboard, View anchor) {
        // In Chinese, this button opens the system input-method picker instead of toggling the
        // panels. In other languages it swaps the panel and the keys like toggleKeyboardPanel.
        boolean chinese = IdGenerator.isChinese();
        if (chinese) {
            InputMethodHelper.showInputMethodPicker2(anchor.getContext());
        } else {
            if (panel.getVisibility() == View.VISIBLE) {
                panel.setVisibility(View.GONE);
                keyboard.setVisibility(View.VISIBLE);
            } else {
                panel.setVisibility(View.VISIBLE);
                keyboard.setVisibility(View.GONE);
            }
        }
    }

    //显示设置面板
    public static void showPanel(RelativeLayout panel, View button) {
        // Only opens the panel; the close button's hideLayout closes it.
        if (panel.getVisibility() == View.GONE) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    //打开外部链接
    private void openUrl(String url, View view) {
        // The intent starts only when some activity resolves it, so a URL nothing can handle does
        // nothing. NEW_TASK is needed from a service.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        if (intent.resolveActivity(org.litepal.LitePalApplication.getContext().getPackageManager()) != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public static void noop() {
    }

    //打开切换面板
    private void togglePithyPanel(View view) {
        // keepOpen is false, so this button flips the panel open or closed.
        loadPithyPanel(Boolean.FALSE, () -> noop());
    }

    /**
     * With keepOpen false the panel is flipped; with true it is only opened. Either way the
     * records are fetched again and trimmed by showPithyList before the callback runs. onChatStart
     * passes its first flag here, so a regenerate stream keeps the panel open while a scene stream
     * flips it.
     */
    public final void loadPithyPanel(Boolean keepOpen, Callback2 callback) {
        if (!keepOpen) {
            if (pithyPanel.getVisibility() == View.GONE) {
                pithyPanel.setVisibility(View.VISIBLE);
            } else {
                pithyPanel.setVisibility(View.GONE);
            }
        } else if (pithyPanel.getVisibility() == View.GONE) {
            pithyPanel.setVisibility(View.VISIBLE);
        }
        chatViewModel.fetchRecords(items -> showPithyList(callback, items));
    }

    private void applyPithyList(Callback2 callback, List items) {
        pithyAdapter.setList(items);
        callback.onDone();
    }

    /**
     * With 10 or more records, chatViewModel.retryAfter(5) runs and then at most 5 records are
     * fetched again. With 5 to 9 records the first 5 are shown, and with fewer all are shown.
     * Example: 7 records show 5. The callback runs after the list is set in every case.
     */
    private void showPithyList(Callback2 callback, List items) {
        if (items.size() >= 10) {
            chatViewModel.retryAfter(5, () -> fetchPithyList(callback));
        } else {
            if (items.size() >= 5) {
                pithyAdapter.setList(items.subList(0, 5));
            } else {
                pithyAdapter.setList(items);
            }
            callback.onDone();
        }
    }

    private void fetchPithyList(Callback2 callback) {
        chatViewModel.fetchRecordsLimit(5, items -> applyPithyList(callback, items));
    }

    //设置pithy状态
    private void onPithyItemSelected(KeyboardPithyWordEntity item, int position) {
        setGenerateVisible(false);
        selectedIndex = position;
        if (item.getPromptWord() != null) {
            lastPrompt = item.getPromptWord();
            sendPithyRequest(item.getPromptWord(), item, false);
        }
    }

    //停止请求
    private void stopChat(View view) {
        ChatStreamer.MessageCallback handler = chatSession.getMessageListener();
        if (handler != null) {
            handler.onMessage(new ContinuousChatRequestBean("[DONE]", ""));
            handler.onMessage(new ContinuousChatRequestBean("_PARAMS_ON_CLOSED", ""));
        }
        cancelSession();
        // Also resets the chosen scene row, using selectedIndex instead of the position the stream
        // was started with.
        if (selectedIndex != -1) {
            hidePanelDelayed(pithyRecyclerView, selectedIndex, loadingView, stopButton);
        }
    }

    /**
     * Needs a chosen row (selectedIndex not -1), whose index is passed on. With nothing unlocked
     * and no ask quota left, the row is reset and the subscription page opens after 200 ms. In
     * every other case requestAi runs with the same arguments.
     */
    public final void sendPithyRequest(String reference, KeyboardPithyWordEntity sceneType, boolean autoDetectLanguage) {
        if (selectedIndex == -1) return;
        setGenerateVisible(false);
        if (!CacheManager.getInstance().hasAnyUnlock()) {
            if (!CacheManager.getInstance().hasAskQuota()) {
                ThreadUtils.runOnUiThreadDelayed(() -> promptSubscribe(), 200L);
                return;
            }
            requestAi(pithyRecyclerView, selectedIndex, reference, sceneType, autoDetectLanguage);
        } else {
            requestAi(pithyRecyclerView, selectedIndex, reference, sceneType, autoDetectLanguage);
        }
    }

    /**
     * Does nothing before initViews has found the button. Changes are posted to the UI thread
     * because callers include stream and purchase callbacks.
     */
    public final void setGenerateVisible(boolean visible) {
        if (generateButton == null) return;
        if (visible) {
            ThreadUtils.runOnUiThread(() -> showGenerate());
        } else {
            ThreadUtils.runOnUiThread(() -> hideGenerate());
        }
    }

    private void showGenerate() {
        generateButton.setVisibility(View.VISIBLE);
    }

    private void hideGenerate() {
        generateButton.setVisibility(View.GONE);
    }

    /**
     * Clears the chosen row, shows a toast that the free asks are used up, and opens the
     * subscription page one second later.
     */
    private void promptSubscribe() {
        KeyboardRecyclerView.WordViewHolder holder = (KeyboardRecyclerView.WordViewHolder) pithyRecyclerView.findViewHolderForAdapterPosition(selectedIndex);
        if (holder != null) holder.resetState();
        pithyRecyclerView.clearSelection();
        ToastUtils.showShort(R.string.free_ask_finished);
        ThreadUtils.runOnUiThreadDelayed(() -> openSubscribe(), 1000L);
    }

    private void openSubscribe() {
        // NEW_TASK because the activity is launched from the service.
        NewSubscribeActivity.startWithFlags(this, "normal_subscription", Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    //清除剪贴内容显示
    private void clearClipText(View view) {
        clipText.setText("");
    }

    //检测双击切换大写锁定
    public final void handleShiftTap() {
        long now = System.currentTimeMillis();
        if (lastShiftTapTime + 800L > now) {
            capsLocked = !capsLocked;
            lastShiftTapTime = 0L;
        } else {
            lastShiftTapTime = now;
        }
    }

    /**
     * Commits with the cursor after the text, then empties the buffer and refreshes candidates. An
     * empty buffer changes nothing.
     */
    public final void commitComposing(InputConnection ic) {
        final int length = composing.length();
        if (length > 0) {
            ic.commitText(composing, 1);
            composing.setLength(0);
            updateCandidates();
        }
    }

    /**
     * Reads up to 500 characters before and after the cursor. If that fails or is blank, it falls
     * back to the trimmed extractedText. Regenerate requests send lastInput instead. Blank request
     * text shows a toast and resets the row after 200 ms. Messages are [reference, text] for a
     * scene and [lastPrompt, lastInput, reference] for a regenerate.
     */
    public final void requestAi(KeyboardRecyclerView adapterView, int pos, String reference, KeyboardPithyWordEntity sceneType, boolean autoDetectLanguage) {
        String text = "";
        try {
            String before = getTextBefore(500);
            String after = getTextAfter(500);
            text = before + after;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The connection may return nothing, for example after text was committed, so the saved
        // extractedText is used instead.
        if (text.trim().isEmpty() && extractedText != null) {
            text = extractedText.text.toString().trim();
            LogUtil.logUserAction("输入框内容为(extractedText)", extractedText.text.toString());
        }
        final String requestText = autoDetectLanguage ? lastInput : text;
        LogUtil.logUserAction("请求的数据为(修饰词):", reference);
        LogUtil.logUserAction("请求的数据为(输入框):", requestText);
        if (requestText.trim().isEmpty()) {
            Toast.makeText(adapterView.getContext(), adapterView.getContext().getString(R.string.please_enter_content),
                    Toast.LENGTH_SHORT).show();
            ThreadUtils.runOnUiThreadDelayed(() -> refreshHolder(adapterView, pos), 200L);
            return;
        }
        // Kept so a later regenerate can resend the same input.
        lastInput = requestText;
        final List<String> messages = new ArrayList();
        if (autoDetectLanguage) {
            messages.add(lastPrompt);
            messages.add(lastInput);
            messages.add(reference);
        } else {
            messages.add(reference);
            messages.add(requestText);
        }
        // The previous stream's listener is detached before the new session is made, so it cannot
        // write into this request's panel.
        cancelSession();
        chatSession = new ChatStreamer();
        // checkFirst decides whether the request may go ahead; its status reaches onAiResult.
        chatSession.checkFirst(messages, status -> onAiResult(autoDetectLanguage, sceneType, requestText, messages, pos, adapterView, status));
    }

    /**
     * A new StringBuffer per request collects the streamed pieces. On close it is handed to
     * StreamListener, so the saved reply is the whole text. chatSession must already be set by
     * requestAi.
     */
    public final void requestChat(List messages, Boolean first, int position) {
        StringBuffer buffer = new StringBuffer();
        //执行请求chat
        chatSession.askDirectly(messages, msg -> handleStreamEvent(first, buffer, position, msg));
    }

    /**
     * Detaches the listener before dropping the session, so events still in flight from the old
     * stream reach no handler.
     */
    public final void cancelSession() {
        if (chatSession != null) {
            chatSession.clearMessageListener();
            chatSession = null;
        }
    }

    /**
     * Dispatches on the event's status string; statuses not listed are ignored. For one stream the
     * usual order is open, then sending chunks, then "[DONE]", then closed, or failure in place of
     * the end.
     */
    private void handleStreamEvent(Boolean first, StringBuffer builder, int position, ContinuousChatRequestBean message) {
        String eventType = message.status;
        switch (eventType) {
            // For a scene request (first false) the whole field is marked composing and replaced
            // with empty text, which clears it. The quota is decremented once per opened stream, a
            // sticky count refresh is posted, and the UI shows loading.
            case "_PARAMS_ON_OPEN":
                streamFinished = false;
                if (!first) {
                    try {
                        inputConnection.setComposingRegion(0, Integer.MAX_VALUE);
                        inputConnection.commitText("", 1);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                CacheManager.getInstance().decrementAskQuota();
                EventBus.getDefault().postSticky(new RefreshChatCount("REFRESH_DATA"));
                ThreadUtils.runOnUiThread(() -> onChatStart(first));
                break;
            // Each chunk is appended and the whole text so far is redrawn into record row 0. The
            // editor itself is not changed.
            case "_PARAMS_EVENT_SENDING":
                getCurrentInputConnection();
                builder.append(message.getContent());
                showStreamText(builder.toString());
                break;
            // streamFinished stays false on failure, so hidePanelDelayed shows the regenerate
            // button.
            case "_PARAMS_ON_FAILURE":
                if (!message.content.isEmpty()) {
                    ToastUtils.showShort(message.content);
                }
                hidePanelDelayed(pithyRecyclerView, position, loadingView, stopButton);
                break;
            // The panel is reset, then the record is looked up by requestStartTime for
            // StreamListener to save. The regenerate path inserts no record, so the lookup uses
            // the time left by the last scene request.
            case "_PARAMS_ON_CLOSED":
                hidePanelDelayed(pithyRecyclerView, position, loadingView, stopButton);
                chatViewModel.findRecord(requestStartTime, new StreamListener(this, builder));
                break;
            // Arrives before closed, so the later hidePanelDelayed keeps the regenerate button
            // hidden.
            case "[DONE]":
                streamFinished = true;
                break;
        }
    }

    /**
     * Writes into the tv_two view of row 0, and only when that row is on screen. Otherwise the
     * text appears only when the list is reloaded.
     */
    private void updateStreamText(String text) {
        if (pithyAdapter.getData().size() > 0) {
            RecyclerView.ViewHolder holder = historyRecyclerView.findViewHolderForAdapterPosition(0);
            if (holder != null) {
                TextView reply = holder.itemView.findViewById(R.id.tv_two);
                try {
                    reply.setText(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * View updates must run on the UI thread, and stream events are not guaranteed to arrive
     * there.
     */
    public final void showStreamText(String text) {
        ThreadUtils.runOnUiThread(() -> updateStreamText(text));
    }

    /**
     * The loading view is hidden and the row reset after 200 ms, but the regenerate button is
     * decided now, from streamFinished at call time.
     */
    public final void hidePanelDelayed(KeyboardRecyclerView adapterView, int position, View loadingView, TextView stopButton) {
        ThreadUtils.runOnUiThreadDelayed(() -> hideLoading(loadingView, stopButton, adapterView, position), 200L);
        if (!streamFinished) setGenerateVisible(true);
    }

    /**
     * Also enables the header buttons again after onChatStart disabled them.
     */
    private void hideLoading(View loadingView, TextView stopButton, KeyboardRecyclerView adapterView, int position) {
        loadingView.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        KeyboardRecyclerView.WordViewHolder holder = (KeyboardRecyclerView.WordViewHolder) adapterView.findViewHolderForAdapterPosition(position);
        if (holder != null) holder.resetState();
        adapterView.clearSelection();
        setButtonsEnabled(true);
    }

    /**
     * Flag 0 asks for plain text without styles. A missing connection or a null result gives "".
     */
    public final String getTextAfter(int n) {
        InputConnection ic = inputConnection;
        if (ic != null) {
            CharSequence after = ic.getTextAfterCursor(n, 0);
            return (null == after) ? "" : after.toString();
        }
        return "";
    }

    /**
     * Same contract as getTextAfter, but for the text before the cursor.
     */
    public final String getTextBefore(int n) {
        InputConnection ic = inputConnection;
        if (ic != null) {
            CharSequence before = ic.getTextBeforeCursor(n, 0);
            return (null == before) ? "" : before.toString();
        }
        return "";
    }

    /**
     * Token of the IME window, or null before its dialog and window exist. The input-method
     * switching calls need it.
     */
    public final IBinder getWindowToken() {
        Dialog dialog = getWindow();
        if (dialog == null) {
            return null;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        return window.getAttributes().token;
    }

    /**
     * Shows loading and the stop button, opens the record panel, and disables the header buttons
     * so nothing else starts mid-stream. It then refreshes the remaining free uses in vipHint.
     */
    private void onChatStart(Boolean first) {
        loadingView.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.VISIBLE);
        loadPithyPanel(first, () -> emptyAction());
        setButtonsEnabled(false);
        if (vipHint != null) {
            if (CacheManager.getInstance().hasAnyUnlock()) {
                vipHint.setVisibility(View.INVISIBLE);
            } else {
                vipHint.setVisibility(View.VISIBLE);
                SpanUtils.with(vipHint)
                        .append(getString(R.string.remaining_free_uses))
                        .append(" ")
                        .append(CacheManager.getInstance().getAskQuotaText())
                        .create();
            }
        }
    }

    public static void emptyAction() {
    }

    /**
     * INVISIBLE keeps the hint's layout space when unlocked. Otherwise it shows the
     * remaining-free-uses label followed by the quota text.
     */
    public final void updateVipHint() {
        if (vipHint != null) {
            if (CacheManager.getInstance().hasAnyUnlock()) {
                vipHint.setVisibility(View.INVISIBLE);
            } else {
                vipHint.setVisibility(View.VISIBLE);
                SpanUtils.with(vipHint)
                        .append(getString(R.string.remaining_free_uses))
                        .append(" ")
                        .append(CacheManager.getInstance().getAskQuotaText())
                        .create();
            }
        }
    }

    /**
     * Every view here comes from initViews, so calling this before initViews has run would hit
     * null fields.
     */
    public final void setButtonsEnabled(boolean enabled) {
        toggleLayout.setEnabled(enabled);
        pasteButton.setEnabled(enabled);
        clearButton.setEnabled(enabled);
        expandButton.setEnabled(enabled);
        clipText.setEnabled(enabled);
        iconView.setEnabled(enabled);
        vipHint.setEnabled(enabled);
        videoButton.setEnabled(enabled);
        switchButton.setEnabled(enabled);
    }

    /**
     * The switch key is shown only when the system says switching to the next input method should
     * be offered.
     */
    public final void setKeyboardMode(KeyboardLayout keyboard) {
        boolean needsSwitch = inputMethodManager.shouldOfferSwitchingToNextInputMethod(getWindowToken());
        keyboard.setSwitchVisible(needsSwitch);
        keyboardView.setKeyboard(keyboard);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        wordSeparators = getResources().getString(R.string.word_separators);
        final TextServicesManager manager = (TextServicesManager) getSystemService(TEXT_SERVICES_MANAGER_SERVICE);
        spellCheckerSession = manager.newSpellCheckerSession(null, null, this, true);
        // Started here and stopped in onDestroy. Clip changes arrive in onTextChanged.
        ClipboardMonitor.start(this, this);
        viewModelStore = new ViewModelStore();
        userViewModel = new ViewModelProvider(this).get(PurchaseViewModel.class);
        pithyWordViewModel = new ViewModelProvider(this).get(SceneViewModel.class);
        pithyWordViewModel.setSceneDao(new SceneDao());
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        chatViewModel.setRepository(new PithyWordRepository());
        CacheManager.getInstance().isPhotoStudioUnlocked = false;
        CacheManager.getInstance().isTravelWorldUnlocked = false;
        CacheManager.getInstance().isChangeFacesUnlocked = false;
        CacheManager.getInstance().isBackgroundReplaceUnlocked = false;
        CacheManager.getInstance().isImageToImageUnlocked = false;
        CacheManager.getInstance().isSceneUnlocked = false;
        if (TodayUtil.isExpired(CacheManager.getInstance().getConversionTime())) {
            userViewModel.loginWithDevice(() -> checkSubscription());
        } else {
            CacheManager.getInstance().isPhotoStudioUnlocked = true;
            updateVipHint();
        }
        LogUtil.logUserAction("生命周期", "onCreate");
    }

    @Override
    public void onInitializeInterface() {
        // The first call builds the three layouts. Later calls, for example after a configuration
        // change, rebuild them only when the display width differs from maxWidth.
        if (qwertyKeyboard != null) {
            // 配置更改后需要重新加载键盘。
            int displayWidth = getMaxWidth();
            if (displayWidth == maxWidth) {
                return;
            }
            maxWidth = displayWidth;
        }
        qwertyKeyboard = new KeyboardLayout(this, R.xml.qwerty);
        symbolsKeyboard = new KeyboardLayout(this, R.xml.symbols);
        symbolsShiftKeyboard = new KeyboardLayout(this, R.xml.symbols_shift);
    }

    @Override
    public View onCreateCandidatesView() {
        candidateView = new CandidateView(this);
        candidateView.setService(this);
        LogUtil.logUserAction("生命周期", "onCreateCandidatesView");

        initViews();
        if (PermissionUtils.isGrantedDrawOverlays() && CacheManager.getInstance().isFloatingWindowEnabled()) {
            try {
                Intent intentService = new Intent(this, FloatingService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intentService);
                } else {
                    startService(intentService);
                }
            } catch (Exception e) {
                // A failure to start the floating service is rethrown unchecked.
                throw new RuntimeException(e);
            }
            LogUtil.logUserAction("开启悬浮窗(键盘)", "****************");
        }
        return candidateView;
    }

    /**
     * Unless both inputView and a current connection exist, it only creates the BackspaceRepeater.
     * Running it again rebinds every listener and makes a new PairCardAdapter, but historyAdapter
     * is kept.
     */
    public final void initViews() {
        inputConnection = getCurrentInputConnection();
        //初始化键盘的帮助类
        keyboardHelper = new BackspaceRepeater(this);
        if (inputView != null && inputConnection != null) {
            LinearLayout emptyHistoryView = inputView.getRootView().findViewById(R.id.ll_empty_history);
            RecyclerView history = inputView.getRootView().findViewById(R.id.rv_history);
            ImageView close = inputView.getRootView().findViewById(R.id.iv_setting_panel_close);
            RelativeLayout panel = inputView.getRootView().findViewById(R.id.rl_setting);
            emptyHistoryHint = inputView.getRootView().findViewById(R.id.empty_history_hint);
            toggleLayout = inputView.getRootView().findViewById(R.id.image_toggle_layout);
            pasteButton = inputView.getRootView().findViewById(R.id.image_paste);
            clearButton = inputView.getRootView().findViewById(R.id.image_delete);
            expandButton = inputView.getRootView().findViewById(R.id.iv_setting_panel_open);
            clipText = inputView.getRootView().findViewById(R.id.tv_keyboard_clip_text);
            iconView = inputView.getRootView().findViewById(R.id.icon_image);
            vipHint = inputView.getRootView().findViewById(R.id.btn_vip);
            videoButton = inputView.getRootView().findViewById(R.id.image_video);
            pithyPanel = inputView.getRootView().findViewById(R.id.ll_panel);
            historyRecyclerView = inputView.getRootView().findViewById(R.id.rv_pithy_word_history);
            switchButton = inputView.getRootView().findViewById(R.id.image_switch);
            pithyRecyclerView = inputView.getRootView().findViewById(R.id.rv_pithy_word);
            loadingView = inputView.getRootView().findViewById(R.id.loading_animation);
            stopButton = inputView.getRootView().findViewById(R.id.btn_stop);
            generateButton = inputView.getRootView().findViewById(R.id.btn_answer);
            // Entries with a null or empty scene name are dropped. An empty result leaves the list
            // as it was, and errors are ignored.
            chatViewModel.loadKeyboardWords(
                    new OutcomeCallback<List<KeyboardPithyWordEntity>>() {
                        @Override
                        public void onResult(List<KeyboardPithyWordEntity> list) {
                            if (!list.isEmpty()) {
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException during the loop.
                                Iterator<KeyboardPithyWordEntity> it = list.iterator();
                                while (it.hasNext()) {
                                    KeyboardPithyWordEntity item = it.next();
                                    if (item.getSceneName() == null || item.getSceneName().isEmpty()) {
                                        it.remove();
                                    }
                                }
                                pithyRecyclerView.setData(list);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                        }
                    });
            try {
                ColorStateList colorStateList = ColorStateList.valueOf(androidx.core.content.ContextCompat.
                        getColor(iconView.getContext(), R.color.black));
                iconView.setImageTintList(colorStateList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tvToggle = inputView.getRootView().findViewById(R.id.text_toggle);
            RelativeLayout panel2 = inputView.getRootView().findViewById(R.id.rl_toggle);
            LatinKeyboardView keyboard = inputView.getRootView().findViewById(R.id.keyboard_view);
            tvToggle.setOnClickListener(view -> toggleKeyboardPanel(panel2, keyboard, view));
            switchButton.setOnClickListener(this::togglePithyPanel);
            historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            pithyAdapter = new PairCardAdapter();
            historyRecyclerView.setAdapter(pithyAdapter);
            pithyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Clears the field first, then inserts the record's question for iv_add_one or
                    // its reply for iv_add_two. Other child ids leave the field empty.
                    ChatEntity item = (ChatEntity) adapter.getItem(position);
                    try {
                        inputConnection.setComposingRegion(0, Integer.MAX_VALUE);
                        inputConnection.commitText("", 1);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    if (view.getId() == R.id.iv_add_one) {
                        getCurrentInputConnection().commitText(item.getAskQuestion(), 1);
                    } else if (view.getId() == R.id.iv_add_two) {
                        getCurrentInputConnection().commitText(item.getReply(), 1);
                    }
                }
            });
            toggleLayout.setOnClickListener(v -> toggleVideoPanel(panel2, keyboard, v));
            expandButton.setOnClickListener(v -> showPanel(panel, v));
            // The video button is shown only when the BOOTSTRAP_VIDEO config value is non-empty.
            String videoUrl = ConfigUtil.getInstance().getString("BOOTSTRAP_VIDEO", "");
            if (!videoUrl.isEmpty()) {
                videoButton.setVisibility(View.VISIBLE);
            } else {
                videoButton.setVisibility(View.GONE);
            }
            videoButton.setOnClickListener(v -> openUrl(videoUrl, v));
            if (historyAdapter == null) {
                historyAdapter = new LabelAdapter();
            }
            history.setAdapter(historyAdapter);
            history.setLayoutManager(new LinearLayoutManager(this));
            loadHistory(historyAdapter);
            // Shows the current clip in the header, trimmed.
            String content = ClipboardUtils.getText().toString();

            String raw = content.trim();
            clipText.setText(raw);
            // Fetches the newest 20 rows so onHistoryLoaded can compare the newest entry with the
            // clipboard.
            pithyWordViewModel.getSceneTypeRows(IdGenerator.getLanguageCode(), 0, 20, it -> onHistoryLoaded(it));
            historyAdapter.setOnItemClickListener((adapter, view, pos)
                    -> onHistoryItemClick(panel, adapter, view, pos));
            clipText.setOnClickListener(v -> commitClipText(v));
            clearButton.setOnClickListener(this::clearClipText);
            keyboardHelper.bindDeleteButton(pasteButton);
            close.setOnClickListener(v -> hideLayout(panel, v));
            vipHint.setOnClickListener(this::openLogin);
            emptyHistoryView.setOnClickListener(v -> onEmptyClick(v));
            pithyRecyclerView.setOnItemClickListener(this::onPithyItemSelected);
            stopButton.setOnClickListener(this::stopChat);
            // Checks the network first, then sends the answer-again prompt with no scene and
            // autoDetectLanguage true, which is the regenerate path.
            generateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showShort(R.string.network_unavailable);
                        return;
                    }
                    sendPithyRequest(getString(R.string.answer_again_prompt), null, true);
                }
            });
        }
    }

    /**
     * Adds the current clipboard text only when history is empty or its newest entry differs.
     * Example: newest "abc" and clipboard " abc " trim to equal text, so nothing is added. A
     * newest entry with null content adds nothing.
     */
    private void onHistoryLoaded(List<KeyboardCopyHistoryEntity> history) {
        if (!history.isEmpty() && history.get(0) != null && history.get(0).copyContent != null) {
            if (!history.get(0).copyContent.equals(ClipboardUtils.getText().toString().trim())) {
                addHistory(historyAdapter, ClipboardUtils.getText().toString().trim());
            }
        } else if (history.isEmpty()) {
            addHistory(historyAdapter, ClipboardUtils.getText().toString().trim());
        }
    }

    @Override
    public View onCreateInputView() {
        // Inflates with the application context from LitePalApplication instead of the service
        // itself. qwertyKeyboard must already be built by onInitializeInterface.
        inputView = LayoutInflater.from(org.litepal.LitePalApplication.getContext())
                .inflate(R.layout.keyboard_input, null);
        keyboardView = inputView.findViewById(R.id.keyboard_view);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setPreviewEnabled(false);

        setKeyboardMode(qwertyKeyboard);
        return inputView;
    }

    @Override
    public void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
        // Shows the new subtype on the space key once the view exists.
        if (keyboardView != null) {
            keyboardView.setSubtypeOnSpaceKey(subtype);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any stream and stops the clipboard monitor before the framework tears the
        // service down.
        LogUtil.logUserAction("生命周期", "onStartInputView");
        cancelSession();
        ClipboardMonitor.stop();
        super.onDestroy();
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] info) {
        if (!fullscreen) return;
        completions = info;
        if (info == null) {
            setCandidates(null, false, false);
            return;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < info.length; i++) {
            CompletionInfo completionInfo = info[i];
            if (completionInfo != null) {
                list.add(completionInfo.getText().toString());
            }
        }
        setCandidates(list, true, true);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        composing.setLength(0);
        updateCandidates();
        setCandidatesViewShown(false);
        currentKeyboard = qwertyKeyboard;
        if (keyboardView != null) {
            keyboardView.closing();
        }
    }

    //拼写检查
    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        LogUtil.logEvent("SoftKeyboard", "onGetSentenceSuggestions");
        List<String> suggestions = new ArrayList<>();
        for (int i = 0; i < results.length; ++i) {
            final SentenceSuggestionsInfo result = results[i];
            for (int j = 0; j < result.getSuggestionsCount(); ++j) {
                addSuggestions(suggestions, result.getSuggestionsInfoAt(j),
                        result.getOffsetAt(j), result.getLengthAt(j));
            }
        }
        LogUtil.logEvent("SoftKeyboard", "SUGGESTIONS: " + suggestions.toString());
        setCandidates(suggestions, true, true);
    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < results.length; ++i) {
            int len = results[i].getSuggestionsCount();
            stringBuilder.append('\n');
            for (int j = 0; j < len; ++j) {
                stringBuilder.append("," + results[i].getSuggestionAt(j));
            }
            stringBuilder.append(" (" + len + ")");
        }
        LogUtil.logEvent("SoftKeyboard", "SUGGESTIONS: " + stringBuilder.toString());
    }

    @Override
    public void onKey(int pc, int[] keyCodes) {
        LogUtil.logUserAction("按下事件", "KEYCODE: " + pc);
        if (isWordChar(pc)) {
            //发送语句尾部
            if (composing.length() > 0) {
                commitComposing(getCurrentInputConnection());
            }
            handleCharacter(pc);
            // The character just sent can change the editor's caps mode, for example at a sentence
            // start.
            updateShiftState(getCurrentInputEditorInfo());
        } else if (pc == Keyboard.KEYCODE_DELETE) {
            handleBackspace();
        } else if (pc == Keyboard.KEYCODE_SHIFT) {
            toggleShift();
        } else if (pc == Keyboard.KEYCODE_DONE) {
            closeKeyboard();
        } else if (pc == -101) {
            switchInputMethod();
        } else if (pc == -100) {
        } else if (pc == Keyboard.KEYCODE_MODE_CHANGE) {
            toggleMode();
        } else {
            handleTyped(pc, keyCodes);
        }
    }

    public final void switchInputMethod() {
        // false means the switch may move to any enabled input method, not only subtypes of this
        // one.
        inputMethodManager.switchToNextInputMethod(getWindowToken(), false /* onlyCurrentIme */);
    }

    @Override
    public void onPress(int pc) {
    }

    @Override
    public void onRelease(int pc) {
    }

    @Override
    public void onStartInput(EditorInfo attrs, boolean restarting) {
        super.onStartInput(attrs, restarting);
        // Refreshes the cached connection for the new field.
        inputConnection = getCurrentInputConnection();
        composing.setLength(0);
        updateCandidates();
        // A restart in the same field keeps the meta state.
        if (!restarting) {
            metaState = 0;
        }
        suggestionsEnabled = false;
        fullscreen = false;
        completions = null;
        switch (attrs.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                currentKeyboard = symbolsKeyboard;
                LogUtil.logUserAction("显示的键盘:", "1");
                break;
            case InputType.TYPE_CLASS_PHONE:
                currentKeyboard = symbolsKeyboard;
                LogUtil.logUserAction("显示的键盘:", "2");
                break;
            case InputType.TYPE_CLASS_TEXT:
                currentKeyboard = qwertyKeyboard;
                suggestionsEnabled = true;
                int variation = attrs.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    suggestionsEnabled = false;
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS || variation == InputType.TYPE_TEXT_VARIATION_URI || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    suggestionsEnabled = false;
                }
                if ((attrs.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    suggestionsEnabled = false;
                    fullscreen = isFullscreenMode();
                }
                updateShiftState(attrs);
                LogUtil.logUserAction("显示的键盘:", "3");
                break;
            default:
                currentKeyboard = qwertyKeyboard;
                updateShiftState(attrs);
                LogUtil.logUserAction("显示的键盘:", "4");
        }
        // Lets the chosen layout adapt to the field's imeOptions.
        currentKeyboard.applyOptions(getResources(), attrs.imeOptions);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        setKeyboardMode(currentKeyboard);
        if (keyboardView != null) {
            keyboardView.closing();
            final InputMethodSubtype subtype = inputMethodManager.getCurrentInputMethodSubtype();
            keyboardView.setSubtypeOnSpaceKey(subtype);
        }
        LogUtil.logUserAction("生命周期", "onStartInputView");
        updateVipHint();
    }

    @Override
    public boolean onKeyDown(int pc, KeyEvent event) {
        LogUtil.logUserAction("切换的内容为:", String.valueOf(pc));
        LogUtil.logUserAction("切换的内容为:", String.valueOf(event));
        switch (pc) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0 && keyboardView != null) {
                    if (keyboardView.handleBack()) {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                if (composing.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                return false;
        }
        return super.onKeyDown(pc, event);
    }

    @Override
    public boolean onKeyUp(int pc, KeyEvent event) {
        if (suggestionsEnabled) {
            metaState = MetaKeyKeyListener.handleKeyUp(metaState, pc, event);
        }
        return super.onKeyUp(pc, event);
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        ic.beginBatchEdit();
        if (composing.length() > 0) {
            commitComposing(ic);
        }
        ic.commitText(text, 0);
        ic.endBatchEdit();
        updateShiftState(getCurrentInputEditorInfo());
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        if (composing.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            composing.setLength(0);
            updateCandidates();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    @Override
    public void swipeDown() {
        closeKeyboard();
    }

    @Override
    public void swipeRight() {
        LogUtil.logEvent("SoftKeyboard", "Swipe right");
        if (fullscreen || suggestionsEnabled) {
            pickFirstCandidate();
        }
    }

    @Override
    public void swipeLeft() {
        LogUtil.logEvent("SoftKeyboard", "Swipe left");
        handleBackspace();
    }

    @Override
    public void swipeUp() {
    }

    public void pickFirstCandidate() {
        pickCandidate(0);
    }

    /**
     * Appends every suggestion of one result in order. offset and len do not affect the output.
     */
    public final void addSuggestions(List<String> quedSuggestions, SuggestionsInfo result, int offset, int len) {
        int suggestionNumber = result.getSuggestionsCount();
        for (int j = 0; j < suggestionNumber; ++j) {
            String finalSuggestion = result.getSuggestionAt(j);
            quedSuggestions.add(finalSuggestion);
        }
    }

    /**
     * True when the key's character is one of wordSeparators. Negative codes are cast to char
     * before the lookup.
     */
    public boolean isWordChar(int code) {
        return getWordSeparators().contains(String.valueOf((char) code));
    }

    /**
     * Helper to send a character to the editor as raw key events.
     */
    public final void sendKey(int keyCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * More than one composing character drops the last one, for example "cat" becomes "ca".
     * Exactly one clears the word by committing empty text. With no composing word, a DEL key
     * event goes to the editor.
     */
    public final void handleBackspace() {
        boolean deleteChar = false;
        final int length = composing.length();
        if (length > 1) {
            composing.delete(length - 1, length);
            InputConnection ic = getCurrentInputConnection();
            ic.setComposingText(composing, 1);
            updateCandidates();
        } else if (length > 0) {
            composing.setLength(0);
            InputConnection ic = getCurrentInputConnection();
            ic.commitText("", 0);
            updateCandidates();
        } else {
            deleteChar = true;
        }
        if (deleteChar) {
            sendKey(KeyEvent.KEYCODE_DEL);
        }
        updateShiftState(getCurrentInputEditorInfo());
    }

    /**
     * Acts only while QWERTY is shown. The keyboard is shifted when caps lock is on or the editor
     * reports a non-zero caps mode at the cursor.
     */
    public final void updateShiftState(EditorInfo attr) {
        if (attr != null && keyboardView != null && qwertyKeyboard == keyboardView.getKeyboard()) {
            EditorInfo currentInputEditorInfo = getCurrentInputEditorInfo();
            int caps = 0;
            if (currentInputEditorInfo != null && currentInputEditorInfo.inputType != EditorInfo.TYPE_NULL) {
                caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
            }
            keyboardView.setShifted(capsLocked || caps != 0);
        }
    }

    /**
     * Newline becomes an Enter key event. Digits become key events offset from KEYCODE_0, for
     * example '7' gives KEYCODE_0 + 7, which is KEYCODE_7. Everything else is committed as text.
     */
    public final void handleCharacter(int code) {
        if (code == '\n') {
            sendKey(KeyEvent.KEYCODE_ENTER);
        } else if (code >= '0' && code <= '9') {
            sendKey(code - '0' + KeyEvent.KEYCODE_0);
        } else {
            InputConnection ic = getCurrentInputConnection();
            ic.commitText(String.valueOf((char) code), 1);
        }
    }

    /**
     * The code is upper-cased when the keyboard is shown and shifted. With suggestions on, it
     * extends the composing word. Otherwise it is committed at once.
     */
    public final void handleTyped(int code, int[] keyCodes) {
        if (keyboardView == null) return;
        if (isInputViewShown()) {
            if (keyboardView.isShifted()) {
                code = Character.toUpperCase(code);
            }
        }
        if (suggestionsEnabled) {
            composing.append((char) code);
            InputConnection ic = getCurrentInputConnection();
            ic.setComposingText(composing, 1);
            updateShiftState(getCurrentInputEditorInfo());
            updateCandidates();
        } else {
            InputConnection ic = getCurrentInputConnection();
            ic.commitText(String.valueOf((char) code), 1);
        }
    }

    /**
     * Outside fullscreen, a non-empty word shows an empty list now and asks the spell checker for
     * up to 5 suggestions. The results arrive later in onGetSentenceSuggestions. An empty word
     * clears the candidates.
     */
    public final void updateCandidates() {
        if (!fullscreen) {
            if (composing.length() > 0) {
                ArrayList<String> list = new ArrayList<String>();
                LogUtil.logEvent("SoftKeyboard", "REQUESTING: " + composing.toString());
                if (null != composing && null != spellCheckerSession) {
                    spellCheckerSession.getSentenceSuggestions(
                            new TextInfo[]{new TextInfo(composing.toString())}, 5);
                }
                setCandidates(list, true, true);
            } else {
                setCandidates(null, false, false);
            }
        }
    }

    /**
     * Shows the candidate strip for a non-empty list or while the extract view is visible. This
     * method never hides it.
     */
    public void setCandidates(List<String> suggestions, boolean completions, boolean typedWordValid) {
        if (suggestions != null && suggestions.size() > 0) {
            setCandidatesViewShown(true);
        } else if (isExtractViewShown()) {
            setCandidatesViewShown(true);
        }
        this.suggestions = suggestions;
        if (null != candidateView) {
            candidateView.setCandidates(suggestions, completions, typedWordValid);
        }
    }

    public final String getWordSeparators() {
        return wordSeparators;
    }

    /**
     * In fullscreen, a valid index commits that editor completion. Otherwise a valid suggestion
     * index replaces the composing word before it is committed; an invalid index commits the word
     * as typed. swipeRight passes index 0.
     */
    public void pickCandidate(int index) {
        if (fullscreen && this.completions != null && index >= 0 && index < this.completions.length) {
            CompletionInfo ci = this.completions[index];
            getCurrentInputConnection().commitCompletion(ci);
            if (candidateView != null) {
                candidateView.reset();
            }
            updateShiftState(getCurrentInputEditorInfo());
            return;
        }
        if (composing.length() > 0) {
            if (suggestionsEnabled && suggestions != null && index >= 0 && index < suggestions.size()) {
                composing.replace(0, composing.length(), suggestions.get(index));
            }
            commitComposing(getCurrentInputConnection());
        }
    }

    /**
     * The composing word is committed first so hiding the keyboard does not lose it.
     */
    public final void closeKeyboard() {
        InputConnection ic = getCurrentInputConnection();
        commitComposing(ic);
        requestHideSelf(0);
        if (null != keyboardView) {
            keyboardView.closing();
        }
    }

    //切换字母与符号键盘
    private void toggleMode() {
        if (keyboardView == null) {
            return;
        }
        Keyboard currentKeyboard = keyboardView.getKeyboard();
        if (currentKeyboard != symbolsKeyboard && currentKeyboard != symbolsShiftKeyboard) {
            setKeyboardMode(symbolsKeyboard);
            symbolsKeyboard.setShifted(false);
        } else {
            setKeyboardMode(qwertyKeyboard);
        }
    }

    /**
     * On QWERTY, a single tap flips shift. A double tap locks caps, after which single taps keep
     * it shifted until another double tap. On the symbol layouts, shift moves between the two
     * symbol pages and sets each page's shift flag to match.
     */
    public final void toggleShift() {
        if (keyboardView == null) {
            return;
        }
        Keyboard currentKeyboard = keyboardView.getKeyboard();
        if (qwertyKeyboard == currentKeyboard) {
            handleShiftTap();
            boolean newState = capsLocked || !keyboardView.isShifted();
            keyboardView.setShifted(newState);
        } else if (currentKeyboard == symbolsKeyboard) {
            symbolsKeyboard.setShifted(true);
            setKeyboardMode(symbolsShiftKeyboard);
            symbolsShiftKeyboard.setShifted(true);
        } else if (currentKeyboard == symbolsShiftKeyboard) {
            symbolsShiftKeyboard.setShifted(false);
            setKeyboardMode(symbolsKeyboard);
            symbolsKeyboard.setShifted(false);
        }
    }
}
