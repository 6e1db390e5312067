/*
 * Binds each ModifyChatAvatarBean to a BaseQuickAdapter row by setting the bean's picture, used as
 * a drawable resource id, on a single ImageView; the row layout is passed to the superclass as a
 * raw resource number.
 */
package app.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.ModifyChatAvatarBean;

public class ChatAvatarAdapter extends BaseQuickAdapter<ModifyChatAvatarBean, BaseViewHolder> {

    public ChatAvatarAdapter() {
        super(2131624235);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ModifyChatAvatarBean item) {
        ImageView view = holder.getView(R.id.iv_welcome_img);
        view.setImageResource(item.picture);
    }
}
