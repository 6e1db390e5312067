package history;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;

import app.entity.ChatMessage;

/**
 * HistoryActivity's rows: one saved chat message each (what SceneViewModel.loadSessionList gives).
 */
public class HistoryAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {

    public HistoryAdapter() {
        super(R.layout.item_history_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ChatMessage item) {
        holder.setText(R.id.history_layout_date, item.saveTime == null ? "" : TimeUtils.millis2String(item.saveTime));
        holder.setText(R.id.history_layout_question, item.identityType);
        holder.setText(R.id.history_layout_answer, item.content);
    }
}
