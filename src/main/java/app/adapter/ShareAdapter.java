/*
 * Binds each share option's name and cover into item_for_share, using getCover() as a drawable
 * resource id. Taps on the feature background go to the adapter's child-click listener.
 */
package app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.ShareBean;

public class ShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {

    public ShareAdapter() {
        super(R.layout.item_for_share);

        addChildClickViewIds(R.id.clayout_feature_bg);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ShareBean shareBean) {
        baseViewHolder.setText(R.id.txt_feature_name, shareBean.getName());
        baseViewHolder.setImageResource(R.id.image_feature_bg, shareBean.getCover());
    }

}
