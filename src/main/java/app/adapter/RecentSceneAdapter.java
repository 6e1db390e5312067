/*
 * Binds recent-scene rows: the sent text when present, and a background drawable picked by
 * PermissionConstants.getBackgroundRes from the item's sort value.
 */
package app.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SceneHeatListBean;

import app.data.PermissionConstants;

/**
 * 场景引导适配器
 */
public class RecentSceneAdapter extends BaseQuickAdapter<SceneHeatListBean, BaseViewHolder> {
    @Override
    public void convert(@NonNull BaseViewHolder holder, SceneHeatListBean item) {
        // A null sendContent leaves the text the reused row already had.
        if (item.getSendContent() != null){
            holder.setText(R.id.tv_recentScene, item.getSendContent());
        }
        ImageView view = holder.getView(R.id.iv_background);
        // Set as the view's background, not its image source, so any image content would draw
        // above it.
        view.setBackgroundResource(PermissionConstants.getBackgroundRes(item.getSort()));
    }

    public RecentSceneAdapter() {
        super(R.layout.item_recent_scene_category);
    }
}
