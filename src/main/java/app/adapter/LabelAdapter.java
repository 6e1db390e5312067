/*
 * Shows keyboard copy-history entries as labels, setting each entity's copyContent as the text of
 * a single TextView.
 */
package app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;

import app.keyboard.model.KeyboardCopyHistoryEntity;

public class LabelAdapter extends BaseQuickAdapter<KeyboardCopyHistoryEntity, BaseViewHolder> {
    public LabelAdapter() {
        super(R.layout.common_label_item_keyboard_chat);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, KeyboardCopyHistoryEntity item) {
        holder.setText(R.id.text, item.copyContent);
    }
}
