/*
 * Lets the user pick a new avatar for one chat scene, named by the time string in the arguments,
 * from a fixed grid of 29 icons. onCreateView styles the window, inflates the layout and calls
 * initView, which builds the view model and the grid. The sceneTime and viewModel fields set there
 * are what the click handlers read later. A pick runs a chain of callbacks: load the scene, store
 * the icon key in it and save it. On success it then loads the scene's messages, stamps each with
 * the same key, saves them, posts two sticky refresh events and notifies the listener.
 */
package app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.ModifyChatAvatarBean;
import com.lv.chatgpt.event.ChatDataRefresh;
import com.lv.chatgpt.event.RefreshData;
import com.lv.chatgpt.view.ChatActivity;

import app.adapter.ChatAvatarAdapter;
import app.vm.SceneDao;
import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;
import com.lv.chatgpt.db.entity.chat.ChatSceneDetailsEntity;
import app.support.LogUtil;
import app.vm.SceneViewModel;

import java.util.ArrayList;
import java.util.List;

public class ChatAvatarDialog extends DialogFragment {

    /**
     * Called once the avatar chain has saved the messages; whether one is set also decides if the
     * dialog closes itself at that point.
     */
    public interface OnAvatarChangedListener {
        void onAvatarChanged();
    }

    /**
     * The time string goes into the arguments bundle so it survives the fragment being recreated;
     * initView reads it back under the same key.
     */
    public static ChatAvatarDialog newInstance(String questionSceneTime) {
        ChatAvatarDialog dialog = new ChatAvatarDialog();
        Bundle args = new Bundle();
        args.putString("questionSceneTime", questionSceneTime);
        dialog.setArguments(args);
        return dialog;
    }

    public String sceneTime = "";
    public SceneViewModel viewModel;
    public OnAvatarChangedListener listener;

    /**
     * Builds a new list on each call; each entry pairs a key, which is stored into the scene and
     * messages, with a drawable id shown in the grid. Its 29 entries fill a 4-column grid as 7
     * full rows plus one icon on an eighth row.
     */
    public final List<ModifyChatAvatarBean> getAvatarList() {
        List<ModifyChatAvatarBean> list = new ArrayList<>();
        list.add(new ModifyChatAvatarBean("basketball", 2131231138));
        list.add(new ModifyChatAvatarBean("books", 2131231153));
        list.add(new ModifyChatAvatarBean("certificate", 2131231198));
        list.add(new ModifyChatAvatarBean("chats", 2131231200));
        list.add(new ModifyChatAvatarBean("chess", 2131231201));
        list.add(new ModifyChatAvatarBean("chest", 2131231202));
        list.add(new ModifyChatAvatarBean("chip", 2131231203));
        list.add(new ModifyChatAvatarBean("coffee", 2131231209));
        list.add(new ModifyChatAvatarBean("colorplate", 2131231210));
        list.add(new ModifyChatAvatarBean("coupons", 2131231257));
        list.add(new ModifyChatAvatarBean("diamond", 2131231265));
        list.add(new ModifyChatAvatarBean("drink", 2131231266));
        list.add(new ModifyChatAvatarBean("files", 2131231349));
        list.add(new ModifyChatAvatarBean("filesimg", 2131231350));
        list.add(new ModifyChatAvatarBean("filestext", 2131231351));
        list.add(new ModifyChatAvatarBean("gold", 2131231358));
        list.add(new ModifyChatAvatarBean("handgame", 2131231367));
        list.add(new ModifyChatAvatarBean("helmet", 2131231368));
        list.add(new ModifyChatAvatarBean("leaf", 2131231652));
        list.add(new ModifyChatAvatarBean("library", 2131231653));
        list.add(new ModifyChatAvatarBean("lights", 2131231655));
        list.add(new ModifyChatAvatarBean("mall", 2131231667));
        list.add(new ModifyChatAvatarBean("map", 2131231668));
        list.add(new ModifyChatAvatarBean("model", 2131231688));
        list.add(new ModifyChatAvatarBean("news", 2131231705));
        list.add(new ModifyChatAvatarBean("plan", 2131231720));
        list.add(new ModifyChatAvatarBean("question", 2131231723));
        list.add(new ModifyChatAvatarBean("videos", 2131232221));
        list.add(new ModifyChatAvatarBean("wineglass", 2131232222));
        return list;
    }

    public final void initView(View view) {
        // The view model is scoped to this fragment, and the DAO must be set on it before any
        // lookup or update runs through it.
        viewModel = new ViewModelProvider(this).get(SceneViewModel.class);
        SceneDao sd = new SceneDao();
        viewModel.setSceneDao(sd);
        // Without the scene time, no close-button handler and no grid are set up; only a toast is
        // shown.
        if (getArguments() != null && getArguments().getString("questionSceneTime") != null) {
            sceneTime = getArguments().getString("questionSceneTime");
            ImageView closeButton = view.findViewById(R.id.iv_close);
            closeButton.setOnClickListener(this::onCloseClicked);
            RecyclerView mRecycleView = view.findViewById(R.id.rcv_shared);
            ChatAvatarAdapter mAdapter = new ChatAvatarAdapter();
            mRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            mRecycleView.setAdapter(mAdapter);
            mAdapter.setList(getAvatarList());
            mAdapter.setOnItemClickListener((adapter, view1, position) -> onAvatarClicked(adapter,view1,position));
        }else {
            ToastUtils.showShort(2131952595);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        View view = inflater.inflate(2131624213, container, false);
        initView(view);
        return view;
    }

    public final void setupWindow() {
        // getDialog() is null when the fragment is not shown as a dialog, so styling is skipped
        // and the layout still inflates.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);

        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(2131100536);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // Leaves 40dp of width in total for margins; e.g. a 1080 px screen at density 3 gives 1080
        // - 120 = 960 px.
        attributes.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40.0F);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attributes);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onAvatarClicked(BaseQuickAdapter adapter, View view1, int position) {
        // 消息发送中时不允许修改头像
        if (requireActivity() instanceof ChatActivity) {
            ChatActivity activity = (ChatActivity) requireActivity();
            if(activity.streamStatus.equals("_PARAMS_EVENT_SENDING")){
                ToastUtils.showShort(2131952460);
                return;
            }
        }
        ModifyChatAvatarBean bean = (ModifyChatAvatarBean) adapter.getData().get(position);
        LogUtil.logUserAction("适配器中的数据为",String.valueOf(bean));
        // The chosen bean is captured in the lambda, so the later callbacks, which run after the
        // lookup, still know which key to apply.
        viewModel.getSceneBySid(sceneTime, scene -> saveAvatarToItem(bean, scene));
    }

    private void saveAvatarToItem(ModifyChatAvatarBean bean, ChatSceneEntity scene) {
        // A missing scene ends the flow by closing the dialog with nothing saved.
        if(scene == null) {
            dismiss();
        }
        else {
            scene.aIAvatar = bean.pictureKey;
            // Message avatars are touched only after the scene update reports success, so a failed
            // scene save leaves the messages unchanged.
            viewModel.updateScene(scene, success -> onConfirmed(bean, success));
        }
    }

    private void onConfirmed(ModifyChatAvatarBean bean,Boolean success) {
        if (success) {
            viewModel.getMessages(sceneTime, 1, questionBeans -> {
                    updateAvatars(bean, questionBeans);
            });

        }
    }

    private void updateAvatars(ModifyChatAvatarBean bean,List<ChatSceneDetailsEntity> questionBeans) {
        // Every loaded message gets the same key, and the whole list is saved in one
        // updateMessages call.
        for (int i = 0; i < questionBeans.size(); i++) {
            questionBeans.get(i).aIAvatar = bean.pictureKey;
        }
        viewModel.updateMessages(questionBeans, new AvatarSaveCallback(this, bean));
    }

    /**
     * An inner class, so dismiss() below acts on the enclosing dialog, the same object held in the
     * dialog field.
     */
    private class AvatarSaveCallback implements SceneViewModel.UpdateMessagesCallback {
        private final ChatAvatarDialog dialog;
        private final ModifyChatAvatarBean bean;

        public AvatarSaveCallback(ChatAvatarDialog dialog, ModifyChatAvatarBean bean) {
            this.dialog = dialog;
            this.bean = bean;
        }

        @Override
        public void onResult(Boolean success) {
            // 完成所有更新后，发送刷新事件，有监听时回调并关闭对话框

            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RefreshData("REFRESH_DATA"));
            // Sticky posts keep the latest event of each type in EventBus, so a subscriber that
            // registers after this point still receives the refresh and the new key.
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ChatDataRefresh("REFRESH_LIST",bean.pictureKey));
            // The dialog closes itself only when a listener is set; without one it stays open
            // after the save.
            if (dialog.listener != null) {
                dialog.listener.onAvatarChanged();
                dismiss();
            }
        }
    }

    /**
     * Returns this so it can be chained onto newInstance; it must be set before the chain finishes
     * for the close in AvatarSaveCallback to happen.
     */
    public ChatAvatarDialog setListener(OnAvatarChangedListener listener) {
        this.listener = listener;
        return this;
    }
}
