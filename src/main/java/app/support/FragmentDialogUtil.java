package app.support;

import androidx.fragment.app.FragmentActivity;

import com.anythink.sdk.ChatStateObserver;
import com.anythink.sdk.ShowAdUtils;

import app.callback.StringListener;

import java.lang.ref.WeakReference;

/**
 * Static access to the app's one auto-loading interstitial (ShowAdUtils). The splash screen starts
 * loading it; the home screen loads it again with a listener (onMessage when loaded, onPair with
 * placement and error on failure) and shows it through CacheManager.showDialogIfEligible.
 */
public class FragmentDialogUtil {

    public static final ShowAdUtils showAdUtils = new ShowAdUtils();

    public static void init(FragmentActivity activity) {
        showAdUtils.initAutoInterstitialAD(new WeakReference<>(activity));
    }

    public static void showDialog(FragmentActivity activity, StringListener listener) {
        showAdUtils.initAutoInterstitialAD(new WeakReference<>(activity), listener);
    }

    public static void showPopup(FragmentActivity activity, StringListener listener) {
        showDialog(activity, listener);
    }

    /**
     * Shows the interstitial only if one is ready; callback hears "STATUS_SUCCESS" when it shows.
     */
    public static void show(FragmentActivity activity, ChatStateObserver callback) {
        showAdUtils.showInterstitialAD(new WeakReference<>(activity), callback);
    }
}
