/*
 * Binds each LimitedTimeBean to a card, loading the cover drawable through GlideHelper.loadResId
 * and setting the title, reward and details texts. Several views are addressed by raw resource
 * numbers rather than R.id names.
 */
package app.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.LimitedTimeBean;

import app.support.GlideHelper;

/**
 * 限时活动界面-Adapter
 */
public class LimitedTimeAdapter extends BaseQuickAdapter<LimitedTimeBean, BaseViewHolder> {

    public LimitedTimeAdapter() {
        super(R.layout.item_limited);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, LimitedTimeBean item) {
        GlideHelper.loadResId(getContext(), item.getCover(), (ImageView) holder.getView(2131428265));
        holder.setText(2131429144,item.getTitle());
        holder.setText(R.id.tv_reward,item.getRewards());
        holder.setText(2131428970,item.getDetails());
    }

}
