/*
 * Shows styles in groups. Each row has a group title and a horizontal strip of image views built
 * at bind time, one per ImgGifStyle, and each view loads its preview through Glide. setItems
 * copies the groups into the adapter's own list. bindItem clears and rebuilds the strip on every
 * bind, because the strip's children are created in code, not inflated. A tap on any image reports
 * that style to the single OnGifStyleClickListener.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.ImgGifStyle;
import com.lv.chatgpt.bean.ImgGifStyles;
import com.lv.chatgpt.widget.RoundImageView;

import app.gen.StyleOptions;
import app.support.AdGateUtil;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class StyleGroupAdapter extends RecyclerView.Adapter<StyleGroupAdapter.StyleGroupViewHolder> {

    /**
     * Owned copy, filled only by setItems.
     */
    public List<ImgGifStyles> items = new ArrayList<>();
    public OnGifStyleClickListener listener;

    public interface OnGifStyleClickListener {
        void onStyleSelected(ImgGifStyle style);
    }

    public void setItems(List<ImgGifStyles> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns early on a bad position or a null group before the strip is cleared, so such a row
     * keeps its old images.
     */
    public final void bindItem(StyleGroupViewHolder holder, final int position) {
        if (items == null || items.isEmpty()) return;

        if (position >= items.size() || holder.itemView.getContext() == null) {
            return;
        }

        ImgGifStyles item = items.get(position);

        if (item == null) return;

        holder.titleText.setText(item.styleName);
        // a recycled holder still carries the previous group's images
        holder.container.removeAllViews();
        // An empty group leaves the title above an empty strip. item.list must not be null.
        if (item.list.isEmpty()) return;
        for (ImgGifStyle imgStyle : item.list) {
            if (imgStyle != null) {
                // Each image is 150 by 200 dp with a 10dp start margin and a 2dp corner radius,
                // all converted to pixels by AdGateUtil. Shape type 1 is passed as is.
                RoundImageView imageView = new RoundImageView(holder.container.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AdGateUtil.dpToPx(150), AdGateUtil.dpToPx(200));
                layoutParams.setMarginStart(AdGateUtil.dpToPx(10));
                imageView.setLayoutParams(layoutParams);
                imageView.setShapeType(1);
                imageView.setCornerRadius(AdGateUtil.dpToPx(2));

                holder.container.addView(imageView);
                // Default styles load gifResId and use resultResId for the placeholder and the
                // error image. Other styles load gif and take both images from StyleOptions, with
                // a different fallback drawable for the placeholder and for the error.
                Object gifObj = imgStyle.isDefault ? imgStyle.gifResId : imgStyle.gif;
                Log.e("显示的图片数据", String.valueOf(gifObj));
                Glide.with(holder.container.getContext())
                        .load(gifObj)
                        .placeholder(imgStyle.isDefault ? imgStyle.resultResId :
                                StyleOptions.getInstance().getStyleIconRes(imgStyle, true, R.drawable.icon_naruto))
                        .error(imgStyle.isDefault ? imgStyle.resultResId :
                                StyleOptions.getInstance().getStyleIconRes(imgStyle, true, R.drawable.icon_single_startrail))
                        .centerInside()
                        .addListener(new RequestListener<Drawable>() {
                            // Both callbacks return false, so Glide still sets the placeholder,
                            // error or result on the view as usual. The listener only observes.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, @NonNull Object model, @NonNull Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
                // The lambda captures this style object, so a tap reports this style even if the
                // row's position changes later.
                imageView.setOnClickListener(v -> onStyleClick(imgStyle, v));
            }
        }
    }

    private void onStyleClick(ImgGifStyle style, View v) {
        if (listener != null) {
            listener.onStyleSelected(style);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StyleGroupViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public StyleGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StyleGroupViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.style_group_layout, null));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setListener(OnGifStyleClickListener listener) {
        this.listener = listener;
    }

    /**
     * container receives the image views that bindItem creates for each style.
     */
    public class StyleGroupViewHolder extends RecyclerView.ViewHolder {
        public HorizontalScrollView scrollView;
        public LinearLayout container;
        public TextView titleText;

        public StyleGroupViewHolder(@NonNull View v) {
            super(v);
            titleText = v.findViewById(R.id.style_group_title);
            scrollView = v.findViewById(R.id.style_group_scroll_view);
            container = v.findViewById(R.id.style_group_irony);

        }
    }

   }
