/*
 * Shows selectable tags with an image, a title and an optional hot badge, and lets the user toggle
 * any number of them on and off. The selection is stored in each GenTagBean's isChecked field.
 * toggleTag flips that field and repaints only the tapped row, while bindTag redraws the
 * background from the same field when rows are recycled. getCheckedTags reads the current
 * selection back by scanning the list.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.GenTagBean;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    public List<GenTagBean> tags = new ArrayList<>();
    public TagClickListener clickListener;

    public interface TagClickListener {
        /** 选中/取消选中某个 tag 时回调 */
        void onTagSelected(GenTagBean tag);
    }

    /* -------------------------------------------------- */
    /*  内部方法                                          */
    /* -------------------------------------------------- */
    private void toggleTag(GenTagBean tag,
                           TagViewHolder holder,
                           View v) {
        // The bean itself is changed, so the selection survives scrolling and is seen by anyone
        // else holding the same bean objects.
        boolean newSelected = !tag.isChecked;
        tag.isChecked = newSelected;

        // Repaints directly rather than calling notify, so only this row changes and no rebind
        // happens.
        if (tag.isChecked){
            holder.container.setBackgroundResource(R.drawable.shape_bg_stream_switch);
        } else{
            holder.container.setBackgroundResource(R.drawable.shape_bg_common);
        }

        if (clickListener != null) {
            // Called on both select and deselect; the listener reads isChecked to tell which one
            // happened.
            clickListener.onTagSelected(tag);
        }
    }

    /** 获取所有被勾选的 GenTagBean */
    public List<GenTagBean> getCheckedTags() {
        // Builds a new list in list order; an empty result means no tag is checked.
        List<GenTagBean> result = new ArrayList<>();
        for (GenTagBean t : tags) {
            if (t.isChecked) result.add(t);
        }
        return result;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView hotBadge;
        public TextView  title;
        public LinearLayout container;

        public TagViewHolder(View view) {
            super(view);
            image    = view.findViewById(R.id.img_tag_img);
            hotBadge = view.findViewById(R.id.img_tag_hot);
            title    = view.findViewById(R.id.txt_tag_title);
            container = view.findViewById(R.id.tag_container);
        }
    }


    public final void bindTag(TagViewHolder holder, int pos) {
        if (tags == null || tags.isEmpty()
                || pos >= tags.size()
                || holder.itemView.getContext() == null) {
            return;
        }
        GenTagBean bean = tags.get(pos);
        if (bean == null) return;

        // The badge is shown only when hot is exactly 1; INVISIBLE keeps its space in the layout.
        holder.hotBadge.setVisibility(bean.getHot()==1 ? View.VISIBLE
                : View.INVISIBLE);
        holder.title.setText(bean.des);
        // The background is set from isChecked on every bind, so a recycled holder never keeps
        // another tag's state.
        holder.container.setBackgroundResource(bean.isChecked
                ? R.drawable.shape_bg_stream_switch : R.drawable.shape_bg_common);

        Glide.with(holder.image.getContext())
                .load(bean.uri)
                .into(holder.image);

        // holder and bean are captured together, so a toggle repaints the holder bound to this
        // bean; a later rebind replaces the listener.
        holder.itemView.setOnClickListener(v ->
                toggleTag(bean, holder, v));
    }

    /*----------------------------------------------------*/
    /*  公共接口                                          */
    /*----------------------------------------------------*/
    public void setTags(List<GenTagBean> list) {
        tags.clear();
        // Copies references into the adapter's own list; the beans are shared, so toggles made
        // here change the caller's beans.
        tags.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        bindTag(holder, position);
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                            int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tag, null);
        return new TagViewHolder(itemView);
    }

}
