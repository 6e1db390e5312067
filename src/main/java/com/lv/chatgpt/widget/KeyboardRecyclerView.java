/*
 * A two-column grid of word entries in which tapping an entry shows a spinning icon on that entry
 * and freezes the whole list. Each constructor builds the adapter, and getData, setData and
 * setOnItemClickListener all pass straight through to it. On a click, the holder starts its
 * spinner, stops touch dispatch on the parent, and calls the listener with the current entry. It
 * then marks only the clicked visible child selected and disables every visible child. The list
 * only responds to touch again after resetState, and its rows only become tappable again after
 * clearSelection.
 */
package com.lv.chatgpt.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lv.chatgpt.R;
import com.lv.chatgpt.db.entity.keyboard.KeyboardPithyWordEntity;

import java.util.ArrayList;
import java.util.List;

public class KeyboardRecyclerView extends RecyclerView {
    /**
     * Created by setupAdapter in every constructor, so the delegating methods below can rely on it
     * being non-null.
     */
    public WordAdapter adapter;
    /**
     * When false, dispatchTouchEvent returns false without passing the event on, so neither
     * scrolling nor item taps reach the children.
     */
    public boolean touchEnabled = true; // 控制滑动/触摸事件是否可分发
    /**
     * Static, so one value is shared by every instance. When it is false, a click still reaches
     * the listener but shows no spinner, does not lock touch and does not disable rows.
     */
    public static boolean itemClickEnabled = true; // 控制点击后是否显示加载并锁定其他条目

    public interface OnItemClickListener2 {
        /**
         * Receives the entry and its adapter position as they stand at the moment of the click.
         */
        void onItemClick(KeyboardPithyWordEntity item, int position);
    }

    public static class WordAdapter extends Adapter<WordViewHolder> {
        public List<KeyboardPithyWordEntity> data = new ArrayList<>();
        public OnItemClickListener2 listener;

        /**
         * Keeps the given list object itself and rebinds every row. A null list makes getItemCount
         * throw on the next layout.
         */
        public void setData2(List<KeyboardPithyWordEntity> entities) {
            this.data = entities;
            notifyDataSetChanged();;
        }

        /**
         * Holders capture the listener when they are created, so it must be set before the adapter
         * creates its rows.
         */
        public void setOnItemClickListener2(OnItemClickListener2 listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(2131624242, parent, false);
            // The parent is cast to KeyboardRecyclerView, so this adapter only works inside this
            // view. The inflated row must contain R.id.tv and R.id.iv_loading for the holder's
            // lookups.
            return new WordViewHolder(view, listener, this.data, (KeyboardRecyclerView) parent);
        }

        @Override
        public void onBindViewHolder(@NonNull WordViewHolder holder, int position) {
            // A null entry or a null scene name skips setText, so a recycled row keeps the text of
            // the item it showed before.
            if (data.get(position) == null || data.get(position).getSceneName() == null) return;
            holder.textView.setText(data.get(position).getSceneName());
        }

        public List<KeyboardPithyWordEntity> getData() {
            return data;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    public static class WordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;

        public ImageView imageView;
        public OnItemClickListener2 listener;
        public List<KeyboardPithyWordEntity> data;
        public KeyboardRecyclerView recyclerView;

        public WordViewHolder(@NonNull View itemView, OnItemClickListener2 listener, List<KeyboardPithyWordEntity> data, KeyboardRecyclerView recyclerView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.tv);
            this.imageView = itemView.findViewById(R.id.iv_loading);
            this.listener = listener;
            this.data = data;
            this.recyclerView = recyclerView;
            itemView.setOnClickListener(this);
        }

        /**
         * The rotation turns about the icon's centre, taking 3500 ms per turn and repeating 60
         * more times, which is 61 × 3.5 s = 213.5 s in all. FillAfter keeps the last angle.
         * Passing false only swaps the image and leaves any rotation running; resetState is what
         * clears it.
         */
        public void setLoading(boolean loading) {
            if (loading) {
                this.imageView.setImageResource(2131231512);
                imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(imageView.getContext(), 2131099854)));
                RotateAnimation rotateAnimation = new RotateAnimation(
                        0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                );
                rotateAnimation.setDuration(3500);
                rotateAnimation.setRepeatCount(60);
                rotateAnimation.setFillAfter(true);
                this.imageView.startAnimation(rotateAnimation);
            } else {
                this.imageView.setImageResource(2131231421);
            }
        }

        /**
         * Stops the spinner, restores the normal icon and re-enables touch on the parent. It does
         * not re-enable the rows disabled by setOtherItemsClickable; clearSelection does that.
         */
        public void resetState() {
            this.imageView.clearAnimation();
            this.imageView.setImageResource(2131231421);
            recyclerView.setTouchEnabled(true);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder was removed or its position is pending an update, so
            // the click is ignored entirely.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            boolean isTrigger = isItemClickEnabled();
            if (isTrigger) {
                setLoading(true);
                recyclerView.setTouchEnabled(false);
            }
            if (listener != null) {
                int position = getAdapterPosition();
                // Reads from the parent's current adapter list rather than the list captured at
                // creation, so data set later with setData is still found.
                KeyboardPithyWordEntity item = recyclerView.getData().get(position);
                listener.onItemClick(item, position);
                // The flag is read again after the listener returns, and v.getParent() is the
                // recycler hosting this row.
                if (isItemClickEnabled()) ((KeyboardRecyclerView) v.getParent()).setOtherItemsClickable(position);
            }
        }
    }

    public static boolean isItemClickEnabled() {
        return itemClickEnabled;
    }

    public final void setupAdapter() {
        // A fresh adapter replaces any earlier one together with its data and listener.
        setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new WordAdapter();
        setAdapter(adapter);
    }

    private void setLayoutManagerEnabled(boolean enabled) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(enabled);
        } else if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSmoothScrollbarEnabled(enabled);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Short-circuit: with touch disabled, super is never called, so no child sees the event.
        return touchEnabled && super.dispatchTouchEvent(ev);
    }

    public List<KeyboardPithyWordEntity> getData() {
        return this.adapter.getData();
    }

    public void setData(List<KeyboardPithyWordEntity> entities) {
        this.adapter.setData2(entities);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.adapter.setOnItemClickListener2(listener);
    }

    /**
     * 恢复所有子条目为正常状态。
     */
    public void clearSelection() {
        // Only rows currently attached as children are reset; row views outside the visible
        // children are not visited.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                getChildViewHolder(child).getAdapterPosition();
                child.setSelected(false);
                child.setEnabled(true);
            }
        }
    }

    /**
     * 将被点击的条目设为选中，并禁用所有子条目。
     */
    public void setOtherItemsClickable(int clickedPosition) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                // Only the row whose adapter position matches is selected, but every visible row
                // is disabled, the clicked row included.
                child.setSelected(getChildViewHolder(child).getAdapterPosition() == clickedPosition);
                child.setEnabled(false);
            }
        }
    }

    /**
     * 控制是否允许滑动/触摸事件分发。
     * @param enabled true允许，false禁止
     */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public KeyboardRecyclerView(Context context) {
        super(context);
        setupAdapter();
    }

    public KeyboardRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupAdapter();
    }

    public KeyboardRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAdapter();
    }


}
