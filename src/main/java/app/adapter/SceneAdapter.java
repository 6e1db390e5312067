/*
 * Binds scene categories with a description, an icon and a selected state. When NetworkUtils
 * reports a connection, the icon is loaded from the item's roleImg. Offline, it is loaded from
 * TemplateRepository by the item's sort value. The row layout's selected state follows
 * isGuideChecked.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SceneListBean;

import app.data.TemplateRepository;

/**
 * 场景适配器
 */
public class SceneAdapter extends BaseQuickAdapter<SceneListBean, BaseViewHolder> {

    public SceneAdapter() {
        super(R.layout.item_scene_category);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SceneListBean item) {
        holder.setText(R.id.tv_roleDesc, item.getRoleDesc());
        // When NetworkUtils.isConnected() is false, the icon comes from TemplateRepository using the item's
        // sort value instead of roleImg.
        if (NetworkUtils.isConnected()) {
            // Connectivity is checked on each bind, so rows bound at different moments may draw
            // from different sources.
            Glide.with(getContext())
                    .load(item.getRoleImg())
                    .into((ImageView) holder.getView(R.id.iv_roleImg));
        } else {
            //本地
            Glide.with(getContext())
                    .load(TemplateRepository.getInstance().getIconResById(item.getSort()))
                    .into((ImageView) holder.getView(R.id.iv_roleImg));
        }
        LinearLayout layout = holder.getView(R.id.scene_category_layout);
        // ViewGroup.setSelected also passes the state to the child views, so state-dependent
        // drawables inside the row change with it.
        layout.setSelected(item.isGuideChecked());
    }
}
