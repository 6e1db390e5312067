package app.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import app.data.CacheManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.ShareBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers for sharing text or captured views and saving captures. Image share types map to
 * fixed target packages, chosen by device language.
 */
public class ShareUtils {
    /**
     * Quota is granted before the chooser opens, so it stands even if nothing handles the share.
     * isFirstShare is a Boolean, so null throws when unboxed.
     */
    public static void shareText(String message, Context context, Boolean isFirstShare, int quota) {
        if (isFirstShare) {
            SPUtils.getInstance().put("FIRST_SHARING", false);
            CacheManager.getInstance().addAskQuota(quota);
        } else {
            // Not a first share: quota is added at most once per calendar day.
            recordFirstShare(quota);
        }
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_app));
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            // Needed because context may not be an Activity; starting an activity from a
            // non-Activity context without this flag fails.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_app)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a quality-100 JPEG into the app cache dir. The file is returned even if the write
     * throws; only savePngToPictures returns null on failure.
     */
    public static File saveJpegToCache(Context context, Bitmap bitmap) {
        // The name has one-second resolution, so two captures in the same second share a name and
        // the later one overwrites the earlier.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageName = "IMG_" + timeStamp + ".jpg";
        File imageFile = new File(context.getCacheDir(), imageName);
        imageFile.deleteOnExit();
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    // 将布局渲染成Bitmap
    public static Bitmap captureView(View view) {
        // Uses the laid-out width. Before layout it is 0, and createBitmap throws
        // IllegalArgumentException.
        int width = view.getWidth();
        // Portrait 9:16 frame: width 1080 gives height 1920. Content below that height is cut off,
        // and a shorter view leaves the rest transparent.
        int height = (int) (width * 16 / 9.0); // 16:9 aspect ratio
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
    /**
     * isShare true gives a cache JPEG served through FileProvider. false gives a PNG in the public
     * Pictures directory.
     */
    public static File saveBitmap(Context context, Bitmap bitmap,boolean isShare) {
        if(isShare){
            return saveJpegToCache(context, bitmap);
        }else{
            return savePngToPictures(context, bitmap);
        }
    }
    /**
     * Null means no file could be produced; callers show a failure toast in that case.
     */
    public static File captureAndSave(Context context, View view,boolean isShare) {
        Bitmap bitmap = captureView(view);
        if (bitmap != null) {
            File file = saveBitmap(context, bitmap,isShare);
            if (file != null)
                return file;
        }
        return null;
    }

    /**
     * Adds quota only when the last recorded share time is not today, then records now, so later
     * shares on the same day add nothing.
     */
    public static void recordFirstShare(int quota) {
        boolean isSameDay = SameDayUtil.isSameDay(CacheManager.getInstance().getFirstSharingAppTime());
        if (!isSameDay) {
            SPUtils.getInstance().put("FIRST_SHARING_APP_TIMESTAMP", System.currentTimeMillis());
            CacheManager.getInstance().addAskQuota(quota);
        }
    }
    /**
     * Opens this app's system detail page, where the user can change permissions; a failure is
     * only logged.
     */
    public static void openAppSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", AppUtils.getAppPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes to the shared Pictures directory and returns null on failure, which makes callers
     * show the album-failure toast.
     */
    public static File savePngToPictures(Context context, Bitmap bitmap) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageName = "IMG_" + timeStamp + ".png";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = new File(storageDir, imageName);

        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return imageFile;
    }
    /**
     * Asks the media scanner to index the file so gallery apps list it. The broadcast returns no
     * result, so the success toast always shows.
     */
    public static void saveToGallery(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        context.sendBroadcast(intent);
        Toast.makeText(context, context.getString(R.string.shared_to_album_success), Toast.LENGTH_SHORT).show();
    }


    // 分享到应用
    public static void shareToApp(Context context, View view, ShareBean shareBean) {
        // Types 1–4 pick one of two packages by language, 5 has a single target, 6 saves to the
        // album and 7 opens the system chooser. Any other type does nothing.
        switch (shareBean.getType()) {
            case 1:
                File wechatFile = captureAndSave(context, view,true);
                if (wechatFile != null) {
                    // Only the language decides: zh in any region picks the first package.
                    if(IdGenerator.isChinese()) {
                        shareImageToPackage(context, wechatFile, "com.tencent.mm");
                    }else{
                        shareImageToPackage(context, wechatFile, "com.whatsapp");
                    }
                }else{
                    Toast.makeText(context, context.getString(R.string.sharing_fail),Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                File qqFile = captureAndSave(context, view,true);
                if (qqFile != null) {
                    if(IdGenerator.isChinese()) {
                        shareImageToPackage(context, qqFile, "com.tencent.mobileqq");
                    }else{
                        shareImageToPackage(context, qqFile, "com.facebook.katana");
                    }
                }else{
                    Toast.makeText(context, context.getString(R.string.sharing_fail),Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                File douyinFile = captureAndSave(context, view,true);
                if (douyinFile != null) {
                    if(IdGenerator.isChinese()) {
                        shareImageToPackage(context, douyinFile, "com.ss.android.ugc.aweme");
                    }else{
                        shareImageToPackage(context, douyinFile, "com.instagram.android");
                    }
                }else{
                    Toast.makeText(context, context.getString(R.string.sharing_fail),Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                File xhsFile = captureAndSave(context, view,true);
                if (xhsFile != null) {
                    if(IdGenerator.isChinese()) {
                        shareImageToPackage(context, xhsFile, "com.xingin.xhs");
                    }else{
                        shareImageToPackage(context, xhsFile, "com.facebook.orca");
                    }
                }else{
                    Toast.makeText(context, context.getString(R.string.sharing_fail),Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                File weiboFile = captureAndSave(context, view,true);
                if (weiboFile != null) {
                    shareImageToPackage(context, weiboFile, "com.sina.weibo");
                }else{
                    Toast.makeText(context, context.getString(R.string.sharing_fail),Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                // Only type 6 writes a public PNG. Every other type writes a cache JPEG that must
                // go out through FileProvider.
                File saveAlbumFile = captureAndSave(context, view,false);
                if (saveAlbumFile != null) {
                    saveToGallery(context, saveAlbumFile);
                }else{
                    Toast.makeText(context, context.getString(R.string.share_to_album_fail),Toast.LENGTH_SHORT).show();
                }
                break;
            case 7:
                File moreShareFile = captureAndSave(context, view,true);
                if (moreShareFile != null) {
                    shareImage(context, moreShareFile);
                }else{
                    Toast.makeText(context, context.getString(R.string.share_fail),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    // 分享到应用并关闭界面
    public static void shareToAppAndDismiss(Context context, View view, ShareBean shareBean, DialogFragment dialogFragment) {
        // Same mapping as shareToApp; the two switches must be kept in step. The dialog is
        // dismissed only once a file exists; on failure it stays open and shows a toast.
        switch (shareBean.getType()) {
            case 1:
                File wechatFile = captureAndSave(context, view,true);
                if (wechatFile != null) {
                    if(IdGenerator.isChinese()) {
                        shareImageToPackage(context, wechatFile, "com.tencent.mm");
                    }else{
                        shareImageToPackage(context, wechatFile, "com.whatsapp");
                    }
                    // Dismisses even if the target app is missing, because shareImageToPackage
                    // handles that case itself.
                    dialogFragment.dismiss();
                }else{
                    Toast.makeText(context, context.getString(R.string.sharing_fail),Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                File qqFile = captureAndSave(context, view,true);
                if (qqFile != null) {
                    if(IdGenerator.isChinese()) {
                        shareImageToPackage(context, qqFile, "com.tencent.mobileqq");
                    }else{
                        shareImageToPackage(context, qqFile, "com.facebook.katana");
                    }
                    dialogFragment.dismiss();
                }else{
                    Toast.makeText(context, context.getString(R.string.sharing_fail),Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                File douyinFile = captureAndSave(context, view,true);
                if (douyinFile != null) {
                    if(IdGenerator.isChinese()) {
                        shareImageToPackage(context, douyinFile, "com.ss.android.ugc.aweme");
                    }else{
                        shareImageToPackage(context, douyinFile, "com.instagram.android");
                    }
                    dialogFragment.dismiss();
                }else{
                    Toast.makeText(context, context.getString(R.string.sharing_fail),Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                File xhsFile = captureAndSave(context, view,true);
                if (xhsFile != null) {
                    if(IdGenerator.isChinese()) {
                        shareImageToPackage(context, xhsFile, "com.xingin.xhs");
                    }else{
                        shareImageToPackage(context, xhsFile, "com.facebook.orca");
                    }
                    dialogFragment.dismiss();
                }else{
                    Toast.makeText(context, context.getString(R.string.sharing_fail),Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                File weiboFile = captureAndSave(context, view,true);
                if (weiboFile != null) {
                    shareImageToPackage(context, weiboFile, "com.sina.weibo");
                    dialogFragment.dismiss();
                }else{
                    Toast.makeText(context, context.getString(R.string.sharing_fail),Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                File saveAlbumFile = captureAndSave(context, view,false);
                if (saveAlbumFile != null) {
                saveToGallery(context, saveAlbumFile);
                dialogFragment.dismiss();
                }else{
                    Toast.makeText(context, context.getString(R.string.share_to_album_fail),Toast.LENGTH_SHORT).show();
                }
                break;
            case 7:
                File moreShareFile = captureAndSave(context, view,true);
                if (moreShareFile != null) {
                    shareImage(context, moreShareFile);
                    dialogFragment.dismiss();
                }else{
                    Toast.makeText(context, context.getString(R.string.share_fail),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // 使用系统分享接口分享图片
    public static void shareImage(Context context, File file) {
        // The authority must match a FileProvider declared as <package>.fileprovider whose paths
        // cover the file's directory; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content URI; without this flag the receiver cannot open it.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooserIntent = Intent.createChooser(shareIntent, context.getString(R.string.share_image));
        // Does nothing when no activity can take the chooser.
        if (chooserIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooserIntent);
        }
    }

    // 分享图片到指定包名应用
    public static void shareImageToPackage(Context context, File file, String packageName) {
        Uri uri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                file);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        Intent packageIntent = new Intent(shareIntent);
        // Pinning one package skips the chooser. If that package is absent, startActivity throws
        // ActivityNotFoundException, which is caught below.
        packageIntent.setPackage(packageName);

        try {
            context.startActivity(packageIntent);
        } catch (ActivityNotFoundException e) {
            // 如果找不到指定应用，提示用户
            Toast.makeText(context, context.getString(R.string.app_not_installed), Toast.LENGTH_SHORT).show();
        }
    }
}
