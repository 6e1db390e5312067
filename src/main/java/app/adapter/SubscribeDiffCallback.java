/*
 * Tells DiffUtil how to compare SubscribeBean lists. Items match by id. A matched item counts as
 * unchanged only when its sales promotion equals the old one, so a change in any other field is
 * not redrawn. The old item's getSalesPromotion must not be null, because equals is called on it.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.lv.chatgpt.bean.SubscribeBean;

public class SubscribeDiffCallback extends DiffUtil.ItemCallback<SubscribeBean> {

    @Override
    public boolean areItemsTheSame(@NonNull SubscribeBean oldItem, @NonNull SubscribeBean newItem) {
        // 用唯一ID判断
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(@NonNull SubscribeBean oldItem, @NonNull SubscribeBean newItem) {
        // 判断促销价是否相同
        return oldItem.getSalesPromotion().equals(newItem.getSalesPromotion());
    }

    /**
     * Returning null gives DiffUtil no partial payload, so a changed item is rebound as a full
     * row.
     */
    @Nullable
    @Override
    public Object getChangePayload(@NonNull SubscribeBean oldItem, @NonNull SubscribeBean newItem) {
        // 不需要返回具体变化的内容
        return null;
    }
}
