/*
 * Shows each TravelWorldEntity as a single card image, loaded from its URL through
 * GlideHelper.loadObjectCentered with rounded corners. No text or clicks are bound here.
 */
package app.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;

import app.support.GlideHelper;
import app.travel.TravelWorldEntity;

public class ImageCardAdapter extends BaseQuickAdapter<TravelWorldEntity, BaseViewHolder> {


  public ImageCardAdapter() {
    super(R.layout.item_image_card);
  }

  @Override
  public void convert(@NonNull BaseViewHolder baseViewHolder, TravelWorldEntity item) {
    // SizeUtils converts the 12dp radius to pixels for the device density before it reaches
    // GlideHelper.
    GlideHelper.loadObjectCentered(
        getContext(),
        item.getImgUrl(),
        SizeUtils.dp2px(12.0F),
        (ImageView) baseViewHolder.getView(R.id.iv)
    );
  }
}
