package app.support;

import android.content.Context;
import android.provider.Settings;

import com.blankj.utilcode.util.SizeUtils;
import com.lv.chatgpt.util.ConfigUtil;

/**
 * Gates and dp helpers shared by the screens.
 */
public class AdGateUtil {

    /**
     * The redeem/token end time is compared with the device clock, so it counts only while the
     * device takes its time from the network; a hand-set clock cannot stretch it.
     */
    public static boolean isAllowed(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    /**
     * The tutorial video page is offered only when config "BOOTSTRAP_VIDEO" names a video, as
     * everywhere else the tutorial video is linked.
     */
    public static boolean isEnabled() {
        return !ConfigUtil.getInstance().getString("BOOTSTRAP_VIDEO", "").isEmpty();
    }

    public static int dp2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }
}
