package app.data;

import android.Manifest;
import android.os.Build;

import com.lv.chatgpt.R;

/**
 * Permission sets passed to PermissionUtils, chosen for the running Android version: from API 33
 * pictures and videos are read with the media permissions, before that with external storage.
 */
public class PermissionConstants {

    public static final boolean MEDIA_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;

    /**
     * Reading new screenshots from the media store.
     */
    public static final String[] SCREENSHOT_PERMISSIONS = MEDIA_PERMISSIONS
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS = SCREENSHOT_PERMISSIONS;
    public static final String[] permission_video = MEDIA_PERMISSIONS
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Reading and writing the photo album.
     */
    public static final String[] PHOTO_ALL_PERMISSION = MEDIA_PERMISSIONS
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] ALBUM_PERMISSIONS = PHOTO_ALL_PERMISSION;
    public static final String[] galleryPermissions = PHOTO_ALL_PERMISSION;

    public static final int[] RECENT_SCENE_BACKGROUNDS = {
            R.drawable.bg_recent_scene_1, R.drawable.bg_recent_scene_2, R.drawable.bg_recent_scene_3,
            R.drawable.bg_recent_scene_4, R.drawable.bg_recent_scene_5
    };

    /**
     * Background of a hot-scene row by its sort value: 1 to 5 each have their own, and later
     * values repeat them in turn.
     */
    public static int getBackgroundRes(int sort) {
        int count = RECENT_SCENE_BACKGROUNDS.length;
        return RECENT_SCENE_BACKGROUNDS[((sort - 1) % count + count) % count];
    }
}
