/*
 * Rescales the display density so that layouts measure 360dp across the screen width. On its first
 * use, adaptToScreenWidth saves the application's original density and scaled density. It also
 * registers a callback that replaces the saved scaled density when the font scale changes. It then
 * writes derived values into both the application and activity metrics. restoreDensity writes the
 * saved values back, so it relies on an earlier adaptToScreenWidth call. dp2px reads whichever
 * density is current.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.lv.chatgpt.MyApplication;

public class DensityUtil {

    public static float baseDensity;
    public static float baseScaledDensity;

    public static void restoreDensity(Activity activity, Application application) {
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        float density = baseDensity;
        appDisplayMetrics.density = density;
        appDisplayMetrics.scaledDensity = baseScaledDensity;
        // densityDpi follows from density with 160 dpi as the 1.0 baseline. For example, a density
        // of 2.75 gives 440.
        appDisplayMetrics.densityDpi = (int) (160.0f * density);
        // setTo copies every field of the application metrics into the activity metrics, including
        // width and height, not just the three densities.
        activity.getResources().getDisplayMetrics().setTo(appDisplayMetrics);
    }

    // Scales the density so that the screen width equals 360dp.
    public static void adaptToScreenWidth(Activity activity, Application application) {
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        // The base values are captured, and the callback registered, only while baseDensity is
        // still zero, which is the first call in the process.
        if (baseDensity == 0.0f) {
            DensityUtil.baseDensity = appDisplayMetrics.density;
            DensityUtil.baseScaledDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0.0f) {
                        // Takes the application's current scaled density as the new base, so later
                        // adaptToScreenWidth calls keep the changed font-scale ratio.
                        float baseFontScaleDensity = application.getResources().getDisplayMetrics().scaledDensity;
                        DensityUtil.setBaseScaledDensity(baseFontScaleDensity);
                    }
                }

                @Override
                public void onLowMemory() {
                    // No-op
                }
            });
        }
        // Example: a screen 1080 pixels wide gives density 3.0 and densityDpi 480. With a base
        // density of 2.75 and a base scaled density of 3.3, the ratio is 1.2, so the scaled
        // density becomes 3.6.
        float targetDensity = appDisplayMetrics.widthPixels / 360f;
        float targetScaledDensity = targetDensity * (baseScaledDensity / baseDensity);
        int targetDensityDpi = (int) (targetDensity * 160.0f);
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }

    /**
     * dp to pixels with the application's current density, so after adaptToScreenWidth a dp is
     * 1/360 of the screen width.
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example,
        // 10.5dp at density 2.75 is 28.875, which becomes 29.
        return (int) (dp * MyApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float setBaseScaledDensity(float dens) {
        baseScaledDensity = dens;
        return baseScaledDensity;
    }
}
