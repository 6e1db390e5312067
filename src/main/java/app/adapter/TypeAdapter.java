/*
 * Lays out SMT entries as tiles, each showing an image and a description, and reports a tapped
 * entry to the listener given at construction. setItems copies the list and redraws. bindItem
 * alternates a 6dp margin between the right side of even positions and the left side of odd ones,
 * which leaves a gap between paired tiles.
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
import com.lv.chatgpt.bean.SMT;

import app.support.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.SmtViewHolder> {

    public interface OnSmtClickListener {
        void onSmtClick(SMT smt);
    }

    /**
     * Filled only by copying in setItems.
     */
    public List<SMT> items = new ArrayList<>();
    public OnSmtClickListener listener;

    public TypeAdapter(OnSmtClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<SMT> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public final void bindItem(SmtViewHolder holder, final int position) {

        if (items == null || items.isEmpty()) return;

        if (position >= items.size() || holder.itemView.getContext() == null) {
            return;
        }

        SMT smt = items.get(position);

        if (smt == null) return;

        // Even positions count as the left column. Position 0 gets a right margin, position 1 a
        // left margin, and position 2 a right margin again, so this layout expects two columns.
        boolean isLeft = position % 2 == 0;
        // New params are built on every bind, replacing whatever the inflated layout set on the
        // container. Width is MATCH_PARENT and height is WRAP_CONTENT.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.leftMargin = isLeft ? 0 : DimenUtil.dpToPx(holder.itemView.getContext(), 6);
        layoutParams.rightMargin = isLeft ? DimenUtil.dpToPx(holder.itemView.getContext(), 6) : 0;
        holder.container.setLayoutParams(layoutParams);

        // centerCrop fills the image view and crops whatever overflows.
        Glide.with(holder.imageView.getContext())
                .load(smt.img)
                .centerCrop()
                .into(holder.imageView);


        holder.descView.setText(smt.desc);

        // When the listener is null, the tap is dropped.
        holder.itemView.setOnClickListener(v -> onSmtClick(smt, v));
    }


    @Override
    public void onBindViewHolder(@NonNull SmtViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public SmtViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SmtViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sub_category_layout, null));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private void onSmtClick(SMT smt, View v) {
        if (listener != null) listener.onSmtClick(smt);

    }

    public class SmtViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public ImageView imageView;
        public ImageView secondImageView;
        public TextView descView;

        public SmtViewHolder(@NonNull View v) {
            super(v);
            container = v.findViewById(R.id.sub_item_layout);
            imageView = v.findViewById(R.id.sub_item_image);
            secondImageView = v.findViewById(R.id.sub_item_transparency_image);
            descView = v.findViewById(R.id.sub_item_desc);

        }
    }
}
