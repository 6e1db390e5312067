package app.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lv.chatgpt.R;
import com.lv.chatgpt.custom_view.AspectRatioImageView;

/**
 * Static Glide wrappers. Only the rounded loaders check the context state before starting a
 * request.
 */
public class GlideHelper {

    // 基础校验方法
    public static boolean isContextAlive(Context context) {
        // Non-Activity contexts always count as alive. An Activity counts as alive only if it is
        // neither finishing nor destroyed, since Glide.with rejects a destroyed Activity.
        return !(context instanceof Activity) || (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed());
    }

    // 加载本地资源图片
    public static void loadResId(Context context, int resId, ImageView imageView) {
        // This and the next loaders do no context check, so the caller must not pass a destroyed
        // Activity.
        Glide.with(context).load(resId).W(R.drawable.icon_default_bg).k(R.drawable.icon_default_bg).into(imageView);
    }

    // 通用对象加载
    public static void loadObject(Context context, Object imageSource, ImageView imageView) {
        Glide.with(context).load(imageSource).W(R.drawable.icon_default_bg).k(R.drawable.icon_default_bg).into(imageView);
    }

    // URL加载（带默认占位）
    public static void loadUrl(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).W(R.drawable.icon_failed_load).k(R.drawable.icon_failed_load).into(imageView);
    }

    // 带圆角的URL加载
    public static void loadUrlRounded(Context context, String url, int radius, ImageView imageView) {
        // Returns silently for a null or dead context and leaves the view's current image in
        // place.
        if (context == null || !isContextAlive(context)) {
            return;
        }

        Glide.with(context).load(url).W(R.drawable.not_icon).k(R.drawable.not_icon).b(v3.i_2.m0(new e3.g_2<>(new n3.i_2(), new n3.z_2(radius)))).into(imageView);

    }

    // 圆角对象加载
    public static void loadObjectRounded(Context context, Object imageSource, int radius, ImageView imageView) {
        if (context == null || !isContextAlive(context)) return;

        // Glide loads asynchronously, so only exceptions thrown while building the request reach
        // this catch. They are rethrown unchecked.
        try {
            Glide.with(context).load(imageSource).W(R.drawable.icon_failed_load).k(R.drawable.icon_failed_load).i()
                    .l0(true)
                    .L0(p3.d_2.k(500))
                    .b(v3.i_2.m0(new e3.g_2<>(new n3.i_2(), new n3.z_2(radius)))).into(imageView);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 圆角URL加载（异常包装为RuntimeException）
    public static void loadUrlRoundedSafe(Context context, String url, int radius, ImageView imageView) {
        if (context == null || !isContextAlive(context)) return;

        try {
            Glide.with(context).load(url).W(R.drawable.icon_failed_load).k(R.drawable.icon_failed_load).b(v3.i_2.m0(new e3.g_2<>(new n3.i_2(), new n3.z_2(radius)))).into(imageView);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 带单一变换的URL加载
    public static void loadUrlNoPlaceholder(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).W(2131231258)
                .k(2131231258).b(v3.i_2.m0(new n3.k_2())).into(imageView);
    }

    // 自定义尺寸加载
    public static void loadSized(Context context, Object imageSource, int width, int height, ImageView imageView) {
        Glide.with(context).load(imageSource).b(v3.i_2.m0(new e3.g_2<>(new n3.i_2(), new n3.z_2(width), // 内部使用宽度作为圆角半径
                new ca.b_2(width, height)))).b(v3.i_2.o0(g3.j_2.a))
                .into(imageView);
    }

    // 等比例渲染加载
    public static void loadAspectRatio(Context context, long x, long y, Object imageSource, AspectRatioImageView aspectRatioImg) {
        // 1. 设置布局比例。设置长宽比为x:y
        aspectRatioImg.setAspectRatio((float) x / y);
        //2、图片等比例渲染
        Glide.with(context).l()
                .load(imageSource).W(R.drawable.icon_load_fail_no_size) // 占位符
                .k(R.drawable.icon_default_bg) // 加载失败显示的占位符
                .b(v3.i_2.o0(g3.j_2.a))
                .into(aspectRatioImg);
    }

    /**
     * No null or alive check here, unlike the other rounded loaders.
     */
    public static void loadObjectCentered(Context mContext, Object object, int radius, ImageView imageview) {
        Glide.with(mContext).load(object).k(R.drawable.icon_default_bg).b(v3.i_2.m0(new e3.g_2<>(new n3.i_2(), new n3.z_2(radius)))).into(imageview);
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Only h forwards to the callback, so a caller waiting on it is never told when the load does
     * not reach h. There is also no context check.
     */
    public static void loadBitmapCallback(Context context, Object imageSource, BitmapCallback callback) {
        Glide.with(context).b().load(imageSource).x0(new w3.g_2<Bitmap>() {
            @Override
            public void h(Bitmap resource, x3.d_2<? super Bitmap> transition) {
                callback.onBitmapLoaded(resource);
            }
        });
    }


}
