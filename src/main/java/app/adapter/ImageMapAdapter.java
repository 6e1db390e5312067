/*
 * Binds saved chat scenes into a history row showing a formatted save time, the question title,
 * the reply text and an avatar icon. The avatar key is looked up in the icon map given to the
 * constructor, and Glide falls back to the app logo when no drawable loads.
 */
package app.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;

import app.support.TodayUtil;

import java.util.Map;

public class ImageMapAdapter extends BaseQuickAdapter<ChatSceneEntity, BaseViewHolder> {

    /**
     * Maps aIAvatar keys to drawable resource ids. The caller's map is kept as passed in.
     */
    public final Map<String, Integer> iconMap;

    public ImageMapAdapter(Map<String, Integer> iconMap) {
        super(R.layout.item_image_map);
        this.iconMap = iconMap;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ChatSceneEntity chatDetailsClearConfigEntity) {
        // Without a save time the time text is left untouched, so a recycled row may still show an
        // earlier value.
        if (chatDetailsClearConfigEntity.saveTime != null) {
            baseViewHolder.setText(R.id.txt_search_his_time, TodayUtil.formatDate(chatDetailsClearConfigEntity.saveTime));
        }
        baseViewHolder.setText(R.id.txt_search_his_model_name, chatDetailsClearConfigEntity.questionTitleContent);
        baseViewHolder.setText(R.id.txt_search_his_content, chatDetailsClearConfigEntity.questionReplyContent);

        //  设置图片
        ImageView view = baseViewHolder.getView(R.id.image_search_his_icon);
        // A null key loads the app logo directly. Both branches pass the same logo to error().
        if (chatDetailsClearConfigEntity.aIAvatar == null) {
            Glide.with(getContext())
                    .load(R.drawable.login_app_logo)
                    .error(R.drawable.login_app_logo)
                    .into(view);
        } else {
            // A key missing from iconMap makes get return null, which Glide does not load, so the
            // error logo is shown instead.
            Glide.with(getContext())
                    .load(iconMap.get(chatDetailsClearConfigEntity.aIAvatar))
                    .error(R.drawable.login_app_logo)
                    .into(view);
        }
    }

}
