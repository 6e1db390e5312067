/*
 * Shows scene templates in a grid, each with a name, a rounded icon, a top/cancel-top icon and a
 * background. bindBackground first loads the background image. For display codes "3" to "6" it
 * then starts an RxJava interval that, every 3 seconds, loads the next icon from StyleOptions'
 * array for that code. Each subscription is handed to UserSession and also stored as the
 * background view's tag. On a later bind of the same view, the previous subscription is
 * unsubscribed before anything new starts. Taps on iv_favorites are registered as child clicks for
 * the host to handle.
 */
package app.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SceneDetailsBean;

import app.gen.StyleOptions;
import app.gen.UserSession;
import app.network.MainThreadExecutor;
import app.support.GlideHelper;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class TemplateGridAdapter extends BaseQuickAdapter<SceneDetailsBean, BaseViewHolder> {

    public Activity activity;

    public TemplateGridAdapter(Activity activity) {
        super(R.layout.item_template_layout);
        this.activity = activity;
        // Makes BaseQuickAdapter report taps on iv_favorites to its child-click listener; what the
        // tap does is left to that listener.
        addChildClickViewIds(R.id.iv_favorites);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, @Nullable SceneDetailsBean item) {
        if (item != null) {
            holder.setText(R.id.tv_scene, item.getSceneName());
            ImageView imageView = holder.getView(R.id.iv_template);
            GlideHelper.loadUrlRounded(activity, item.getIcon(), 20, imageView);
            ImageView leftTop = holder.getView(R.id.iv_favorites);
            // A true isNoTop shows cancel_top; otherwise the top drawable is shown.
            if (item.isNoTop()) {
                leftTop.setImageResource(R.drawable.cancel_top);
            } else {
                leftTop.setImageResource(R.drawable.top);
            }
            bindBackground(holder, item);
        }
    }


    /**
     * Cycles through iconRes by tick count: with 4 icons, ticks 0, 1, 2, 3, 4 give positions 0, 1,
     * 2, 3, 0.
     */
    private void pickIcon(int[] iconRes, @NonNull BaseViewHolder holder, Long aLong) {
        Objects.requireNonNull(aLong, "aLong is null");
        int length = iconRes.length;
        int position = (int) (aLong % length);
        if (position <= 0) {
            position = 0;
        }
        GlideHelper.loadObjectRounded(activity, iconRes[position], 20, holder.getView(R.id.cl_scene_bg));
    }


    public final void bindBackground(@NonNull BaseViewHolder holder, @Nullable SceneDetailsBean item) {
        ImageView imageView = holder.getView(R.id.cl_scene_bg);
        GlideHelper.loadUrlRoundedSafe(activity, item.getBackgroundImg(), 20, imageView);
        // A recycled holder may still carry the Subscription from an earlier bind. Unsubscribing it stops
        // the old cycle from changing this view.
        if (imageView.getTag() != null) {
            if (imageView.getTag() instanceof Subscription) {
                ((Subscription) imageView.getTag()).unsubscribe();
            }
        }
        // getDisplay() is assumed non-null here; it is compared against four literal codes.
        String display = item.getDisplay();
        boolean equals = display.equals("3");
        boolean equalsTwo = display.equals("4");
        boolean equalsFour = display.equals("5");
        boolean equalsThree = display.equals("6");
        if (equals || equalsTwo || equalsFour || equalsThree) {
            try {
                // Any exception thrown in this block is caught below, so no cycling starts and the
                // static background stays.
                int[] iconRes = StyleOptions.getInstance().getIconsByKey(display);
                // every 3 seconds switch to the next background icon
                Subscription subscribe = Observable.interval(3L, TimeUnit.SECONDS)
                        .observeOn(MainThreadExecutor.getScheduler())
                        .onErrorResumeNext(throwable -> {
                            // An upstream error ends the stream quietly rather than reaching the
                            // error callback.
                            return Observable.empty();
                        }).subscribe((d) -> {
                            pickIcon(iconRes, holder, d);
                        }, e -> {
                        });
                // UserSession keeps the subscription as well; the view tag is what this method
                // reads to stop it on a rebind.
                UserSession.getInstance().addSubscriber(subscribe);
                // Stored on the same view that is checked at the top of this method.
                holder.getView(R.id.cl_scene_bg).setTag(subscribe);
            } catch (Throwable E) {
                E.getStackTrace();
            }
        }
    }
}
