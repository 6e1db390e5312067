package app.support;

import android.content.Context;

/**
 * dp to pixel conversion with a view's own context, rounded to the nearest pixel.
 */
public class DimenUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
