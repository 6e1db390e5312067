package app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.MoreTimesBean;

/**
 * Rows of the "more uses" dialog: what the user does, how many uses it gives, and a button that
 * reaches the child-click listener only while the row is enabled.
 */
public class MoreTimesAdapter extends BaseQuickAdapter<MoreTimesBean, BaseViewHolder> {

    public MoreTimesAdapter() {
        super(R.layout.item_more_times);

        addChildClickViewIds(R.id.tv_login_type);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MoreTimesBean item) {
        // title and loginTypeText are string resource ids.
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_login_type, item.getLoginTypeText());
        // Rows that open a page give no uses, so their count stays hidden.
        holder.setText(R.id.tv_times, "+" + item.getTimes());
        holder.setGone(R.id.tv_times, item.getTimes() <= 0);
        // A disabled view gets no click, so a row already used today cannot be tapped again.
        holder.getView(R.id.tv_login_type).setEnabled(item.isEnable());
    }
}
