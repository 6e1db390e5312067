package app.support;

import androidx.fragment.app.FragmentActivity;

import com.lv.chatgpt.util.ConfigUtil;

import app.callback.StringListener;
import app.data.CacheManager;

/**
 * The front-page interstitial shown once the subscription queries found no plan.
 */
public class PopupUtil {

    /**
     * Loads the interstitial; the first load result decides, and only a loaded ad with config
     * "FRONT_PAGE_INSERTS" on is shown, to users with nothing unlocked.
     */
    public static void showYearlyPopup(FragmentActivity activity) {
        if (FeatureSwitchUtil.isEnabled()) {
            FragmentDialogUtil.showDialog(activity, new StringListener() {
                public boolean answered;

                @Override
                public void onMessage(String message) {
                    if (answered) return;
                    answered = true;
                    if (ConfigUtil.getInstance().getBoolean("FRONT_PAGE_INSERTS", false)) {
                        CacheManager.getInstance().showDialogIfEligible(activity);
                    }
                }

                @Override
                public void onPair(String session, String pairedId) {
                    answered = true;
                }
            });
        }
    }
}
