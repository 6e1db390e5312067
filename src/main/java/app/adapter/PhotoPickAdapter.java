/*
 * Shows album photos, loading each photo's path into a round image with Glide and reporting taps
 * through a single listener. onBindViewHolder delegates to bindPhoto, which checks the position
 * and the context before binding. setPhotos copies the new list into the adapter's own list and
 * refreshes every row. No selection state is kept here; the listener receives the Photo itself.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lv.chatgpt.R;
import com.lv.chatgpt.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickAdapter extends RecyclerView.Adapter<PhotoPickAdapter.PhotoViewHolder> {

    /**
     * Owned by the adapter; setPhotos clears and refills it instead of replacing the reference.
     */
    public List<Photo>      photos = new ArrayList<>();
    public PhotoClickListener clickListener;

    /* -------------------------------------------------- */
    /*  点击事件回调                                       */
    /* -------------------------------------------------- */
    public interface PhotoClickListener {
        /** 选中一张图片 */
        void onPhotoSelected(Photo photo);
    }

    /** 对外注册点击回调 */
    public void setOnPhotoClickListener(PhotoClickListener listener) {
        // Passing null turns the callback off, since onPhotoClick checks for null before calling
        // it.
        this.clickListener = listener;
    }

    /* -------------------------------------------------- */
    /*  内部点击处理                                       */
    /* -------------------------------------------------- */
    private void onPhotoClick(Photo photo, View v) {
        // Clicks that arrive before a listener is registered are dropped.
        if (clickListener != null) {
            clickListener.onPhotoSelected(photo);
        }
    }

    /* -------------------------------------------------- */
    /*  ViewHolder                                         */
    /* -------------------------------------------------- */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView image;

        public PhotoViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.round_image_photo);
        }
    }

    /* -------------------------------------------------- */
    /*  工具方法                                           */
    /* -------------------------------------------------- */
    public final void bindPhoto(PhotoViewHolder holder, int position) {
        // An empty list, an out-of-range position or a missing context ends the bind without
        // touching the holder.
        if (photos == null || photos.isEmpty()
                || position >= photos.size()
                || holder.itemView.getContext() == null) {
            return;
        }

        // The click lambda below captures this Photo rather than the position, so the callback
        // reports the photo that was bound even if positions shift before the tap.
        Photo photo = photos.get(position);
        // A null entry leaves the row with whatever image and click handler it had before.
        if (photo == null) return;

        /* 加载图片 */
        Glide.with(holder.itemView.getContext())
                .load(photo.path)
                .into(holder.image);

        /* 绑定点击 */
        holder.itemView.setOnClickListener(v -> onPhotoClick(photo, v));
    }

    /* -------------------------------------------------- */
    /*  对外方法                                           */
    /* -------------------------------------------------- */
    public void setPhotos(List<Photo> list) {
        photos.clear();
        // Elements are copied into the adapter's list, so later edits to the caller's list only
        // show after another setPhotos call.
        photos.addAll(list);
        notifyDataSetChanged();
    }

    /* -------------------------------------------------- */
    /*  Adapter 回调                                       */
    /* -------------------------------------------------- */
    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        bindPhoto(holder, position);
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_for_photo_picker, null);
        return new PhotoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }
}
