/*
 * Binds one style tile per PhotoStudioMoreStyleBean. A background view marks the checked style,
 * and a Lottie animation plays over the image while the bean reports loading.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.PhotoStudioMoreStyleBean;

import app.support.GlideHelper;

public class PhotoStudioStyleAdapter extends BaseQuickAdapter<PhotoStudioMoreStyleBean, BaseViewHolder> {

  public PhotoStudioStyleAdapter() {
    super(R.layout.item_image_style);

  }


  @Override
  public void convert(@NonNull BaseViewHolder baseViewHolder, PhotoStudioMoreStyleBean item) {
    // Visibility is set in both branches because tiles are reused, and a reused tile would
    // otherwise keep the previous highlight.
    if (item.isChecked()) {
      baseViewHolder.getView(R.id.vw_bg).setVisibility(View.VISIBLE);

    } else {
      baseViewHolder.getView(R.id.vw_bg).setVisibility(View.GONE);
    }

    LottieAnimationView animationView = baseViewHolder.getView(R.id.lav_loading);

    // While loading, the image goes through loadSized with 8 and 1 and the animation starts.
    // Otherwise loadObject shows the image and the animation is cancelled, so a reused tile does
    // not keep playing.
    if (item.isLoading()) {
      GlideHelper.loadSized(getContext(), item.getUrl(), 8, 1, (ImageView) baseViewHolder.getView(R.id.surface_view));
      animationView.setVisibility(View.VISIBLE);
      animationView.playAnimation();
    } else {
      GlideHelper.loadObject(getContext(), item.getUrl(), (ImageView) baseViewHolder.getView(R.id.surface_view));
      animationView.setVisibility(View.GONE);
      animationView.cancelAnimation();
    }
  }
}
