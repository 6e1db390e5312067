package app.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's store page so the user can update it.
 */
public class UpdateHelper {

    public static final String STORE_PACKAGE = "com.android.vending";

    /**
     * Opens the page inside the Play Store app; where that app is missing, falls back to the web
     * page.
     */
    public static void openInAppUpdate(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.setPackage(STORE_PACKAGE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openStoreUpdate(activity);
        }
    }

    /**
     * Opens the store's web page in whatever app handles it; nothing happens if none does.
     */
    public static void openStoreUpdate(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.error("UpdateHelper", "no app opens the store page");
        }
    }
}
