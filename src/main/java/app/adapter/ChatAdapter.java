package app.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;

import app.entity.ChatDetailsEntity;
import app.support.GlideHelper;

/**
 * Rows of a scene chat, by ChatDetailsEntity.itemType: 1 a question with its answer and the row
 * buttons (reported through the child-click listener), 2 a card that leads to another scene, 3 a
 * card with the scene's video, 4 the scene's hint.
 */
public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatDetailsEntity, BaseViewHolder> {
    public static final int TYPE_CHAT = 1;
    public static final int TYPE_JUMP = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_HINT = 4;
    /** Set by the screen: the last reply was cut off and its continue button is not used yet. */
    public boolean continueShown;
    /** Set by the screen: saveTime of the edited row that reply went to; null: the last row. */
    public Long continueTime;

    public ChatAdapter() {
        addItemType(TYPE_CHAT, R.layout.item_chat_normal);
        addItemType(TYPE_JUMP, R.layout.item_chat_card);
        addItemType(TYPE_VIDEO, R.layout.item_chat_card);
        addItemType(TYPE_HINT, R.layout.item_chat_card);

        addChildClickViewIds(R.id.iv_regenerate, R.id.iv_copy_content, R.id.iv_content_edit,
                R.id.iv_regenerate_after_complete, R.id.iv_regenerate_after_error);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ChatDetailsEntity item) {
        if (item.itemType == TYPE_CHAT) {
            holder.setText(R.id.tv_send_content, item.sendContent);
            // The streamed text is written into guide_hint by the screen while the reply arrives;
            // a bound row shows the saved reply.
            holder.setText(R.id.guide_hint, item.replyContent);
            loadIcon(holder, R.id.iv_reply_icon, item.replyIcon);
            // After a reply that was cut off, its row (the edited one, else the last) shows the
            // continue button until it is used, also when the list reloads.
            holder.setGone(R.id.iv_regenerate_after_complete, !continueShown || (continueTime == null
                    ? item != getData().get(getData().size() - 1) : !continueTime.equals(item.saveTime)));
            // A reply that is empty or the error text means the question failed: it offers a retry.
            holder.setGone(R.id.iv_regenerate_after_error, !TextUtils.isEmpty(item.replyContent)
                    && !item.replyContent.equals(getContext().getString(R.string.ai_error)));
        } else {
            holder.setText(R.id.tv_chat_hint, item.hint);
            loadIcon(holder, R.id.iv_chat_icon, item.replyIcon);
            holder.setGone(R.id.iv_chat_badge, item.itemType != TYPE_VIDEO);
        }
    }

    private void loadIcon(BaseViewHolder holder, int viewId, String url) {
        ImageView icon = holder.getView(viewId);
        // Without an icon the layout's logo stays.
        if (!TextUtils.isEmpty(url)) {
            GlideHelper.loadUrl(getContext(), url, icon);
        }
    }
}
