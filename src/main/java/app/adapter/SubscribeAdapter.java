/*
 * Fills a subscription plan card with its type, an optional promotion badge, a hint and a price,
 * and marks the card selected according to the bean. The currency symbol from TextWidthUtil always
 * comes before the price, but comes before the hint only for ids 1 and 2.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SubscribeBean;

import app.support.TextWidthUtil;

public class SubscribeAdapter extends BaseQuickAdapter<SubscribeBean, BaseViewHolder> {

    public SubscribeAdapter() {
        super(R.layout.item_vip_subscribe);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, SubscribeBean subscribeBean) {
        TextView prompt = baseViewHolder.getView(R.id.txt_subscribe_prompt);
        TextView type = baseViewHolder.getView(R.id.txt_subscribe_type);
        // Selection is shown only through the view's selected state, so any visible change depends
        // on the card background reacting to that state.
        ConstraintLayout bg = baseViewHolder.getView(R.id.clayout_card);

        type.setText(subscribeBean.getType());

        //  判断 badge 是否显示优惠标签
        if (subscribeBean.isSalesPromotion()) {
            prompt.setVisibility(View.VISIBLE);
            prompt.setText(subscribeBean.getSalesPromotion());
        } else {
            // GONE rather than INVISIBLE, so the badge takes no space on plans without a
            // promotion.
            prompt.setVisibility(View.GONE);
        }

        // id 为 1 或 2 时提示文字前加货币符号
        if (subscribeBean.getId() == 1 || subscribeBean.getId() == 2) {
            baseViewHolder.setText(R.id.txt_subscribe_hint, TextWidthUtil.currencySymbol() + subscribeBean.getHint());
        } else {
            baseViewHolder.setText(R.id.txt_subscribe_hint, subscribeBean.getHint());
        }

        //  更新选中状态
        bg.setSelected(subscribeBean.isSelected());

        //  订阅价格
        baseViewHolder.setText(R.id.txt_subscribe_button, TextWidthUtil.currencySymbol() + subscribeBean.getPrice());
    }

}
