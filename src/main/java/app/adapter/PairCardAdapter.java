/*
 * Shows each ChatEntity as a pair of cards: one holds the asked question and the other the reply.
 * Both are labelled with the scene name and show the same scene logo. The two add buttons are
 * registered as child click targets, so taps on them reach the BaseQuickAdapter child-click
 * listener set by the owner, not the row click.
 */
package app.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;

import app.keyboard.model.ChatEntity;
import app.support.GlideHelper;

public class PairCardAdapter extends BaseQuickAdapter<ChatEntity, BaseViewHolder> {

  public PairCardAdapter() {
    super(R.layout.item_two_image);
    addChildClickViewIds(R.id.iv_add_one, R.id.iv_add_two);

  }

  @Override
  public void convert(@NonNull BaseViewHolder baseViewHolder, ChatEntity item) {
    baseViewHolder.setText(R.id.tv_one, item.getAskQuestion());
    baseViewHolder.setText(R.id.tv_two, item.getReply());
    baseViewHolder.setText(R.id.tv_one_added, item.getSceneName());
    baseViewHolder.setText(R.id.tv_two_added, item.getSceneName());
    ImageView firstIcon = (ImageView) baseViewHolder.getView(R.id.iv_one);
    ImageView secondIcon =  (ImageView) baseViewHolder.getView(R.id.iv_two);
    // Both cards load the same logo URL. The radius of 20 is passed to GlideHelper as is, with no
    // dp conversion here.
    GlideHelper.loadUrlRounded(
        getContext(),
        item.getScenesLogo(),
        20,  // 圆角半径
        firstIcon
    );
    GlideHelper.loadUrlRounded(
        getContext(),
        item.getScenesLogo(),
        20,  // 圆角半径
        secondIcon
    );
  }
}
