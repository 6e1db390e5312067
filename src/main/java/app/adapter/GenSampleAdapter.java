/*
 * Shows generated-image samples, each row loading a cover through Glide and showing caption text.
 * setItems copies beans into items and refreshes all rows. bindItem, reached through
 * onBindViewHolder, sets the container's side margins by position parity: even positions get a 6dp
 * right margin and odd positions a 6dp left margin. It then attaches a click handler that passes
 * the bean to the listener given at construction.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.GenSampleBean;

import app.support.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 生成图片:图片样例展示
 */
public class GenSampleAdapter extends RecyclerView.Adapter<GenSampleAdapter.GenSampleViewHolder> {

    public List<GenSampleBean> items = new ArrayList<>();

    public GenSampleClickListener clickListener;

    /**
     * The listener may be null, in which case clicks are ignored.
     */
    public GenSampleAdapter(GenSampleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void notifyItemClick(GenSampleBean item, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(item);
        }
    }

    public final void bindItem(GenSampleViewHolder holder, int position) {
        if (items == null || items.isEmpty() || position >= items.size()) {
            return;
        }

        if (holder.itemView.getContext() == null) {
            return;
        }

        GenSampleBean item = items.get(position);

        if (item == null) {
            return;
        }

        // Position 0 gets leftMargin 0 and rightMargin 6dp; position 1 gets leftMargin 6dp and
        // rightMargin 0; the pattern repeats every two rows.
        boolean isLELeft = position % 2 == 0;

        // New params are built on every bind and replace what the container had, so width is
        // match_parent and height wrap_content whatever the XML said.
        ViewGroup.MarginLayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.leftMargin = isLELeft ? 0 : DimenUtil.dpToPx(holder.itemView.getContext(), 6.0F);
        lp.rightMargin = (isLELeft ? DimenUtil.dpToPx(holder.itemView.getContext(), 6.0F) : 0);

        holder.container.setLayoutParams(lp);

        // centerCrop fills the cover view and crops whichever side overflows.
        Glide.with(holder.cover.getContext()).load(item.uri).centerCrop().into(holder.cover);

        holder.content.setText(item.content);

        holder.itemView.setOnClickListener(v -> {
            notifyItemClick(item, v);
        });
    }


    /**
     * Copies into the owned list and refreshes every row.
     */
    public void setItems(List<GenSampleBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(GenSampleViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public GenSampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GenSampleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gen_sample, null));
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; the container is
     * found by a raw resource number.
     */
    public class GenSampleViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout container;

        public ImageView cover;

        public ImageView coverSecond;

        public TextView content;

        public GenSampleViewHolder(@NonNull View v) {
            super(v);
            container = v.findViewById(2131427951);
            cover = v.findViewById(R.id.id_aspect_ratio);
            coverSecond = v.findViewById(R.id.id_blur_aspect_ratio);
            content = v.findViewById(R.id.tv_content);
        }
    }

    public interface GenSampleClickListener {
        void onItemClick(GenSampleBean item);
    }
}
