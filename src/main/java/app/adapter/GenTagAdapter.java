/*
 * Shows selectable tags for image generation, each with a cover, a "hot" badge, a description and
 * a toggle button. Selection lives on each GenTagBean's isChecked field rather than in the
 * adapter. A tap flips that flag, updates the row's button directly and then notifies the
 * listener. getCheckedItems later gathers every bean whose flag is set, and binding reads the same
 * flag, so reused rows show the right state.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.GenTagBean;

import java.util.ArrayList;
import java.util.List;

/*
 * 生成图片的标签
 */
public class GenTagAdapter extends RecyclerView.Adapter<GenTagAdapter.GenTagViewHolder> {

    public List<GenTagBean> items = new ArrayList<>();

    public GenTagClickListener clickListener;

    /**
     * Flips the flag and the button without notifyItemChanged, so the row updates at once. No
     * other bean is cleared, so several tags can be checked together.
     */
    private void notifyItemClick(GenTagBean item, GenTagViewHolder holder, View view) {
        item.isChecked = !item.isChecked;
        holder.checkBox.setChecked(item.isChecked);
        if (clickListener != null) {
            clickListener.onItemClick(item);
        }
    }

    /**
     * Walks items in list order and returns a new list, empty when nothing is checked.
     */
    public List<GenTagBean> getCheckedItems() {
        List<GenTagBean> checkedItems = new ArrayList<>();
        for (GenTagBean item : items) {
            if (item.isChecked) {
                checkedItems.add(item);
            }
        }
        return checkedItems;
    }

    public final void bindItem(GenTagViewHolder holder, int position) {
        if (items == null || items.isEmpty() || position >= items.size()) {
            return;
        }

        if (holder.itemView.getContext() == null) {
            return;
        }

        GenTagBean item = items.get(position);

        if (item == null) {
            return;
        }

        Glide.with(holder.cover.getContext()).load(item.uri).into(holder.cover);

        // Only a hot value of exactly 1 shows the badge; INVISIBLE keeps the badge's space in the
        // layout.
        holder.hotIcon.setVisibility(item.getHot() == 1? View.VISIBLE : View.INVISIBLE);

        // Restores the toggle from the bean so a reused holder does not keep another row's state.
        holder.checkBox.setChecked(item.isChecked);

        holder.description.setText(item.des);

        // Passing the holder lets the click handler update this row's button in place.
        holder.itemView.setOnClickListener(v -> {
            notifyItemClick(item, holder, v);
        });
    }


    /**
     * Copies into the owned list and redraws all rows.
     */
    public void setItems(List<GenTagBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GenTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GenTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gen_tags, null));
    }

    @Override
    public void onBindViewHolder(@NonNull GenTagViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public class GenTagViewHolder extends RecyclerView.ViewHolder {
        public RadioButton checkBox;

        public ImageView cover;

        public ImageView hotIcon;

        public TextView description;

        public GenTagViewHolder(@NonNull View view) {
            super(view);
            checkBox = view.findViewById(2131428677);

            cover = view.findViewById(R.id.iv_cover);
            hotIcon = view.findViewById(R.id.iv_hot);

            description = view.findViewById(R.id.tv_tag_des);
        }
    }


    public interface GenTagClickListener {
        void onItemClick(GenTagBean item);
    }
}
