/*
 * Wraps common Glide requests that load resources, URLs or arbitrary sources into image views.
 * They add fixed placeholder and error drawables and optional center-crop, rounded-corner, circle
 * or blur transformations. Some loaders first check isContextAlive and return silently for a null
 * or finishing activity. The others pass the context straight to Glide.with. A separate bitmap
 * loader hands the decoded bitmap to a BitmapCallback instead of a view.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lv.chatgpt.R;
import com.lv.chatgpt.custom_view.AspectRatioImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideHelper {

    // 基础校验方法
    public static boolean isContextAlive(Context context) {
        // Non-Activity contexts such as the application always count as alive; an Activity counts
        // only while it is neither finishing nor destroyed, since Glide rejects requests bound to
        // a destroyed activity.
        return !(context instanceof Activity) || (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed());
    }

    // 加载本地资源图片
    public static void loadResId(Context context, int resId, ImageView imageView) {
        // No liveness check here or in loadObject and loadUrl, so callers must only pass a live
        // context.
        Glide.with(context).load(resId).placeholder(R.drawable.icon_default_bg).error(R.drawable.icon_default_bg).into(imageView);
    }

    // 通用对象加载
    public static void loadObject(Context context, Object imageSource, ImageView imageView) {
        Glide.with(context).load(imageSource).placeholder(R.drawable.icon_default_bg).error(R.drawable.icon_default_bg).into(imageView);
    }

    // URL加载（带默认占位）
    public static void loadUrl(Context context, String url, ImageView imageView) {
        // The same drawable serves as both placeholder and error image.
        Glide.with(context).load(url).placeholder(R.drawable.icon_failed_load).error(R.drawable.icon_failed_load).into(imageView);
    }

    // 带圆角的URL加载
    public static void loadUrlRounded(Context context, String url, int radius, ImageView imageView) {
        // The null test comes first because isContextAlive would treat null as alive.
        if (context == null || !isContextAlive(context)) {
            return;
        }

        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap;
        // radius is in pixels.
        Glide.with(context).load(url).placeholder(R.drawable.not_icon).error(R.drawable.not_icon).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))).into(imageView);

    }

    // 圆角对象加载
    public static void loadObjectRounded(Context context, Object imageSource, int radius, ImageView imageView) {
        if (context == null || !isContextAlive(context)) return;

        try {
            // Any exception thrown while building or starting the request is rethrown unchecked
            // rather than swallowed.
            Glide.with(context).load(imageSource).placeholder(R.drawable.icon_failed_load).error(R.drawable.icon_failed_load).dontAnimate()
                    .useAnimationPool(true)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))).into(imageView);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 圆角URL加载（异常包装为RuntimeException）
    public static void loadUrlRoundedSafe(Context context, String url, int radius, ImageView imageView) {
        if (context == null || !isContextAlive(context)) return;

        try {
            // Same rounded pipeline as loadUrlRounded but with the failed-load drawable, and
            // exceptions are rethrown unchecked.
            Glide.with(context).load(url).placeholder(R.drawable.icon_failed_load).error(R.drawable.icon_failed_load).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))).into(imageView);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 带单一变换的URL加载
    public static void loadUrlNoPlaceholder(Context context, String url, ImageView imageView) {
        // Crops the image into a circle.
        Glide.with(context).load(url).placeholder(2131231258)
                .error(2131231258).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }

    // 自定义尺寸加载
    public static void loadSized(Context context, Object imageSource, int width, int height, ImageView imageView) {
        // Blur is applied after rounding with width and height as its two arguments;
        // DiskCacheStrategy.ALL caches both the source and the transformed result.
        Glide.with(context).load(imageSource).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(width), // 内部使用宽度作为圆角半径
                new BlurTransformation(width, height)))).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    // 等比例渲染加载
    public static void loadAspectRatio(Context context, long x, long y, Object imageSource, AspectRatioImageView aspectRatioImg) {
        // 1. 设置布局比例。设置长宽比为x:y
        aspectRatioImg.setAspectRatio((float) x / y);
        //2、图片等比例渲染
        Glide.with(context).asGif()
                .load(imageSource).placeholder(R.drawable.icon_load_fail_no_size) // 占位符
                .error(R.drawable.icon_default_bg) // 加载失败显示的占位符
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(aspectRatioImg);
    }

    /**
     * Sets only an error drawable, so the view keeps whatever it showed until the load finishes.
     */
    public static void loadObjectCentered(Context mContext, Object object, int radius, ImageView imageview) {
        Glide.with(mContext).load(object).error(R.drawable.icon_default_bg).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))).into(imageview);
    }

    /**
     * Receives the decoded bitmap from loadBitmapCallback.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Only onResourceReady forwards to the callback, so a caller waiting on it is never told when the load does
     * not reach onResourceReady. There is also no context check.
     */
    public static void loadBitmapCallback(Context context, Object imageSource, BitmapCallback callback) {
        // SimpleTarget is not tied to a view size, so the bitmap is decoded at its original
        // dimensions.
        Glide.with(context).asBitmap().load(imageSource).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onBitmapLoaded(resource);
            }
        });
    }


}
