package app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SceneDetailsBean;

import app.support.GlideHelper;

/**
 * Scenes matching the search text, as cards of the home grid (name, icon and background); a tap
 * reaches the item-click listener.
 */
public class SearchResultAdapter extends BaseQuickAdapter<SceneDetailsBean, BaseViewHolder> {

    public Context context;

    public SearchResultAdapter(Context context) {
        super(R.layout.item_home_grid);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SceneDetailsBean item) {
        holder.setText(R.id.item_home_grid_title, item.getSceneName());
        GlideHelper.loadUrlRounded(context, item.getIcon(), 20, holder.getView(R.id.item_home_grid_image));
        GlideHelper.loadUrlRoundedSafe(context, item.getBackgroundImg(), 20, holder.getView(R.id.item_home_grid_iv));
        holder.setGone(R.id.item_home_grid_try, true); // the home grid's Unpin has no use here
    }
}
