/*
 * Fills a grid of scenes, each with a title, a rounded icon and a rounded background image. For
 * scenes whose display value is "3" to "6", it cycles the background through a set of icons every
 * three seconds. The cycling runs as an RxJava interval subscription that is stored in the image
 * view's tag and also registered with UserSession. A rebind uses the tag to cancel the previous
 * timer on that view. Taps on the try button are reported through the BaseQuickAdapter child-click
 * mechanism.
 */
package app.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SceneDetailsBean;

import app.network.MainThreadExecutor;
import app.gen.StyleOptions;
import app.gen.UserSession;
import app.support.GlideHelper;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class SceneGridAdapter extends BaseQuickAdapter<SceneDetailsBean, BaseViewHolder> {

    /**
     * Used as the Glide context for every load in this adapter.
     */
    public Activity activity;

    public SceneGridAdapter(Activity activity) {
        super(R.layout.item_home_grid);
        this.activity = activity;
        addChildClickViewIds(R.id.item_home_grid_try);
    }

    //视图加载
    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, SceneDetailsBean item) {
        if (item != null) {
            baseViewHolder.setText(R.id.item_home_grid_title, item.getSceneName());
            GlideHelper.loadUrlRounded(activity, item.getIcon(), 20, baseViewHolder.getView(R.id.item_home_grid_image));
            loadBackground(baseViewHolder, item);
        }
    }

    /**
     * Order matters: the old subscription in the tag is cancelled before a new one may be stored,
     * so a recycled view never runs two timers. For other display values the old timer is still
     * cancelled, but the tag keeps the cancelled subscription.
     */
    public final void loadBackground(BaseViewHolder baseViewHolder, SceneDetailsBean item) {
        ImageView imageView = baseViewHolder.getView(R.id.item_home_grid_iv);
        GlideHelper.loadUrlRoundedSafe(activity, item.getBackgroundImg(), 20, imageView);
        if (imageView.getTag() != null && imageView.getTag() instanceof Subscription) {
            Subscription tagSub = (Subscription) imageView.getTag();
            tagSub.unsubscribe();
        }
        // getDisplay must not return null, because equals is called on it.
        String display = item.getDisplay();
        boolean isLab = display.equals("3");
        boolean isLab2 = display.equals("4");
        boolean isLab3 = display.equals("5");
        boolean isLab4 = display.equals("6");
        boolean proper = isLab || isLab2 || isLab3 || isLab4;
        if (proper) {
            try {
                int[] icons = StyleOptions.getInstance().getIconsByKey(display);
                // Picks a new icon every 3 seconds. Errors become an empty stream and the
                // error handler drops them.
                Subscription sub = Observable
                        .interval(3L, TimeUnit.SECONDS)
                        .observeOn(MainThreadExecutor.getScheduler())
                        .onErrorResumeNext(e -> emptyOnError(e))
                        .subscribe(aLong -> {
                                    // Runs on the scheduler from MainThreadExecutor, so the icon
                                    // load happens there.
                                    loadRandomIcon(icons, baseViewHolder, aLong);
                                },
                                throwable -> ignoreError(throwable));

                // Registered with UserSession in addition to the tag, so the session also holds a
                // reference to this timer.
                UserSession.getInstance().addSubscriber(sub);
                baseViewHolder.getView(R.id.item_home_grid_iv).setTag(sub);
            } catch (Throwable t) {
                t.getStackTrace();
            }
        }
    }

    public static void ignoreError(Throwable throwable) {
    }

    public static Observable<Long> emptyOnError(Throwable e) {
        return Observable.empty();

    }

    private void loadRandomIcon(int[] icons, BaseViewHolder baseViewHolder, Long aLong) {
        Objects.requireNonNull(aLong, "aLong is null");
        // The tick count modulo the icon count picks the frame. With 4 icons, ticks 0, 1, 2, 3 and
        // 4 give 0, 1, 2, 3 and 0. The first tick arrives after 3 seconds and shows icons[0].
        int objects = (int) (aLong % icons.length);
        if (objects <= 0) {
            objects = 0;
        }
        GlideHelper.loadObjectRounded(activity, icons[objects], 20, baseViewHolder.getView(R.id.item_home_grid_iv));

    }
}
