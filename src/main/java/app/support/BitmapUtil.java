/*
 * Turns a View into a bitmap and writes it out, and loads images through Glide into
 * AspectRatioImageView targets. captureView draws the view onto an ARGB_8888 bitmap.
 * captureAndSave passes that bitmap to saveBitmap, which writes either a JPEG file in the app
 * cache directory or a PNG file in the shared Pictures folder. saveViewToGallery takes the PNG
 * path, asks the media scanner to index the file and shows a toast. The three load methods set the
 * view's aspect ratio first, then let Glide fetch a bitmap and place it from the request listener;
 * all members are static and keep no state.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lv.chatgpt.R;
import com.lv.chatgpt.custom_view.AspectRatioImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BitmapUtil {
    /**
     * 以JPEG图片格式将Bitmap数据保存到应用内部的缓存目录
     * @param context 应用上下文
     * @param bitmap 要保存的Bitmap对象
     * @return 保存的文件对象
     */
    public static File saveJpegToCache(Context context, Bitmap bitmap) {
        // 创建文件名，使用指定的格式
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The stamp has one-second resolution, so two saves in the same second get the same name
        // and the second write replaces the first file.
        String fileName = "IMG_" + timeStamp + ".jpg";

        // 获取应用内部的缓存目录
        File cacheDir = context.getCacheDir();

        // 创建一个文件对象
        File file = new File(cacheDir, fileName);
        file.deleteOnExit(); // 设置文件在程序终止时自动删除

        try {
            // 将Bitmap数据以JPEG格式保存到文件中
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; the boolean that compress returns is not
            // checked, so a failed encode still leads to the file being returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            // An IOException is only printed and the File is returned either way, so a non-null
            // result does not prove the bitmap was written.
            e.printStackTrace();
        }

        // 返回保存的文件对象
        return file;
    }



    /**
     * Draws the view at its current laid-out size, with its children, into the canvas. A view with
     * width or height 0 makes Bitmap.createBitmap throw IllegalArgumentException, so call this
     * after layout.
     */
    public static Bitmap captureView(View view) {
        // 获取View的宽度和高度
        int width = view.getWidth();
        int height = view.getHeight();

        // 创建一个与View大小相同的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // 创建一个Canvas并将View绘制到Bitmap上
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }
    /**
     * true writes a JPEG into the app's cache directory through saveJpegToCache; false writes a
     * PNG into the public Pictures folder through savePngToPictures, which returns null when the
     * write fails.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, boolean jpeg) {
        if (jpeg) {
            return saveJpegToCache(context, bitmap);
        } else {
            return savePngToPictures(context, bitmap);
        }
    }

    /**
     * Returns the saved file, or null when saveBitmap gives null, which in this class happens only
     * on the PNG path after an IOException.
     */
    public static File captureAndSave(Context context, View view, boolean jpeg) {
        Bitmap bitmap = captureView(view);
        if (bitmap != null) {
            File file = saveBitmap(context, bitmap, jpeg);
            if (file != null) {
                return file;
            }
        }
        return null;
    }

    public static void loadScaledImage(Context context, long width, long height,
                                       int placeholderResourceId,
                                        Object model,
                                        AspectRatioImageView imageView) {

        // 设置 AspectRatioImageView 的宽高比
        imageView.setAspectRatio((float) width / (float) height);

        Glide.with(context)
                .asBitmap()
                .load(model)
                .placeholder(R.drawable.message_image_placeholder)
                .error(R.drawable.message_image_placeholder)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .addListener(new RequestListener<Bitmap>() {
                    // Returning false lets Glide go on as usual and show the error drawable on the
                    // target.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Because true is returned below, Glide treats the result as handled by
                        // the listener, so the bitmap has to be set here by hand or the view would
                        // keep the placeholder.
                        imageView.setImageBitmap(resource); // 设置 AspectRatioImageView 的图像资源为加载的 Bitmap
                        return true;
                    }
                })

                .into(imageView);

    }

    public static void loadBlurredImage(Context context, long width, long height,
                                 int placeholderResourceId,
                                 Object model,
                                 AspectRatioImageView imageView,
                                        ImageView backImageView) {

        // 设置 AspectRatioImageView 的宽高比
        imageView.setAspectRatio((float) width / (float) height);

        Glide.with(context)
                .asBitmap()
                .load(model)
                .placeholder(R.drawable.message_image_placeholder)
                .error(R.drawable.message_image_placeholder)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setImageBitmap(resource); // 设置 AspectRatioImageView 的图像资源为加载的 Bitmap

                        // The same decoded bitmap is also handed to GlideHelper.loadSized with 12
                        // and 20 for the background view, so the background only changes after a
                        // successful load.
                        GlideHelper.loadSized(context,resource, 12, 20, backImageView);
                        return true;
                    }
                })

                .into(imageView);

    }

    /**
     * Same flow as loadScaledImage but without a placeholder parameter; placeholder and error
     * drawables are both fixed to message_image_placeholder.
     */
    public static void loadRatioImage(Context context, long width, long height,
                                                 Object model,
                                                 AspectRatioImageView imageView) {

        // 设置 AspectRatioImageView 的宽高比
        imageView.setAspectRatio((float) width / (float) height);

        Glide.with(context)
                .asBitmap()
                .load(model)
                .placeholder(R.drawable.message_image_placeholder)
                .error(R.drawable.message_image_placeholder)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setImageBitmap(resource); // 设置 AspectRatioImageView 的图像资源为加载的 Bitmap

                        return true;
                    }
                })

                .into(imageView);

    }

    public static File savePngToPictures(Context context, Bitmap bitmap) {
        // 创建文件名，使用指定的格式
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName = "IMG_" + timeStamp + ".png";

        // 获取公共图片文件夹
        File imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // 创建一个文件对象
        File file = new File(imagesDir, fileName);

        try {
            // 将Bitmap数据以PNG格式保存到文件中
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality 100 argument does not change the output; flush
            // pushes buffered bytes out before close. Unlike the JPEG path, a failed write returns
            // null.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // 处理保存文件失败的情况
            return null;
        }

        // 返回保存的文件对象
        return file;
    }


    public static void saveViewToGallery(Context context, View view) {
        File savedFile = BitmapUtil.captureAndSave(context, view, false);
        if (savedFile != null) {
            // The file Uri and the ACTION_MEDIA_SCANNER_SCAN_FILE broadcast ask the media scanner
            // to index the new PNG so gallery apps can list it.
            Uri uri = Uri.fromFile(savedFile);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uri);
            context.sendBroadcast(mediaScanIntent);

            Toast.makeText(context, context.getString(R.string.save_successful), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
