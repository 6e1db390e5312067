/*
 * Lists history entries with two row layouts. Type 0 entries are images loaded from hisImgOrPath
 * into a rounded view; other types use a layout with an icon and text. getItemViewType returns an
 * entry's type when it is non-zero, and onCreateViewHolder passes that value to the holder. The
 * holder's constructor then sets the icon and label once. Binding loads images only for type 0
 * rows and sets click forwarding on every row.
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
import com.lv.chatgpt.bean.HisImgOr;
import com.lv.chatgpt.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/*
*
* 历史记录图片适配器
* */
public class HisImageAdapter extends RecyclerView.Adapter<HisImageAdapter.HisImageHolder> {

    public List<HisImgOr> items = new ArrayList<>();

    public HisImgClickListener clickListener;


    private void notifyItemClick(HisImgOr item,View v){
        if (clickListener != null){
            clickListener.onItemClick(item);
        }
    }

    public final void bindItem(HisImageHolder holder,int position){
        if (items == null || items.isEmpty() || position >= items.size()){
            return;
        }

        if (holder.itemView.getContext() == null){
            return;
        }
        HisImgOr item = items.get(position);
        if (item == null){
            return;
        }

        // Non-zero types got their icon and text when the holder was built, so only image rows
        // need work here; the null check covers a holder whose layout has no iv view.
        if (item.type == 0 && holder.roundImage != null){
            Glide.with(holder.itemView.getContext()).load(item.hisImgOrPath).into(holder.roundImage);
        }
        holder.itemView.setOnClickListener(v -> {
            notifyItemClick(item,v);
        });
    }
    @NonNull
    @Override
    public HisImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 inflates item_his_img; any other value, 1 or otherwise, inflates
        // item_his_img_and_text.
        if (viewType == 0){
            return new HisImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_his_img,null),viewType);
        }else{
            return new HisImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_his_img_and_text,null),viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For an in-range, non-null entry with a non-zero type, that type is returned; everything
        // else falls to the default of 0, so null entries and type 0 both use the image layout.
        if (items != null && position > -1 && position < items.size() && items.get(position) != null &&  items.get(position).type != 0){
            return items.get(position).type;
        }else {
            return super.getItemViewType(position);
        }
    }

    public void setItems(List<HisImgOr> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull HisImageHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }


    public static class HisImageHolder extends RecyclerView.ViewHolder{
        public RoundImageView roundImage;

        // 点击文本或者图片
        public ConstraintLayout container;
        public ImageView image;
        public TextView label;
        /**
         * For type 1 the row gets the chat-record icon and the make_img text, and any other
         * non-zero type gets the create-record icon and the make_text text; type 0 looks up only
         * the rounded image.
         */
        public HisImageHolder(@NonNull View view,int type) {
            super(view);
            if (type != 0){
                container = view.findViewById(R.id.cl);
                image = view.findViewById(R.id.ig);
                label = view.findViewById(R.id.tv);
                if (image != null){
                    image.setImageResource(type == 1 ? R.drawable.icon_chat_record : R.drawable.icon_create_record);
                }
                if (label != null){
                    label.setText(label.getResources().getString(type == 1 ? R.string.make_img_imagenation : R.string.make_text_imagenation));
                }
            }else{
                roundImage = view.findViewById(R.id.iv);
            }
        }
    }


    /**
     * A later call replaces the previous listener; with null, taps are dropped.
     */
    public void setOnItemClickListener(HisImgClickListener clickListener){
        this.clickListener = clickListener;
    }

    public interface HisImgClickListener{
        void onItemClick(HisImgOr item);
    }
}
