/*
 * Starts Google Play purchases and subscription queries for six products, records what they unlock
 * in CacheManager, and reports progress to UI callbacks as status strings. Each product has a
 * pending-callback field, and each start method stores the callback before calling
 * GooglePayManager.init. The matching listener then reads that field, sends "SUCCESS" or
 * "FAILURE", and clears it on "CLOSING_OF_PURCHASE". Successes and failures are logged to two
 * analytics trackers. Query listeners also post sticky RefreshSubscription events. A separate
 * device login stores a server token and the photo studio unlock.
 */
package app.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.DeviceBean;
import com.lv.chatgpt.bean.TokenBean;
import com.lv.chatgpt.event.RefreshSubscription;

import app.remote.TokenRequester;

import app.support.GooglePayManager;
import app.support.DeviceInfo;
import app.support.TodayUtil;
import app.support.LogUtil;

import org.litepal.LitePalApplication;

import app.data.ParamKeys;
import app.data.EventNames;
import app.data.CacheManager;
import app.session.UserSession;
import app.analytics.AnalyticsTracker;
import app.analytics.ActionTracker;

/**
 * View model for purchase operations and device authentication flows.
 */
public class PurchaseViewModel extends ViewModel {

    /**
     * One pending callback per purchase flow. A second start of the same flow overwrites it, so
     * the earlier caller gets no more statuses. The listener sets it to null when the flow
     * finishes.
     */
    private PurchaseStatusCallback dailyCallback;
    private PurchaseStatusCallback aiPhotoCallback;
    private PurchaseStatusCallback weeklyCallback;
    private PurchaseStatusCallback monthlyCallback;
    private PurchaseStatusCallback yearlyCallback;
    private PurchaseStatusCallback discountYearlyCallback;

    /**
     * Pending callbacks for the subscription queries. Only onFinished uses them, so query
     * callbacks receive just "CLOSING_OF_PURCHASE".
     */
    private PurchaseStatusCallback dailyQueryCallback;
    private PurchaseStatusCallback weeklyQueryCallback;
    private PurchaseStatusCallback monthlyQueryCallback;
    private PurchaseStatusCallback yearlyQueryCallback;
    private PurchaseStatusCallback discountYearlyQueryCallback;

    /**
     * Daily product flow. Success comes from onConsumeSuccess, which treats it as a one-time
     * consumable rather than a subscription.
     */
    private final GooglePayManager.PurchaseListener dailyPurchaseListener = new GooglePayManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            LogUtil.log("每日购买(购买结束)", "purchaseFinished——————$isRePurchasing");
            if (dailyCallback != null) {
                dailyCallback.onStatus("CLOSING_OF_PURCHASE");
                dailyCallback = null;
            }
        }

        @Override
        public void onError(boolean rePurchasing, String responseCode) {
            LogUtil.log("每日购买(购买失败/取消)", "purchaseOnFail——————$isRePurchasing");
            // The callback is not cleared here. It stays set until onFinished, so a caller may see
            // "FAILURE" followed by "CLOSING_OF_PURCHASE".
            if (dailyCallback != null) {
                dailyCallback.onStatus("FAILURE");
            }
            logSubscription("每天");
        }

        @Override
        public void onConsumeSuccess() {
            LogUtil.log("每日购买(一次性消费商品)", "purchaseConsumer");
            // Unlocks the feature and stores the purchase time. The daily query listener later
            // reads that time through isDailyPurchaseToday.
            CacheManager.getInstance().isTravelWorldUnlocked = true;
            CacheManager.getInstance().setDailyPurchaseTime(System.currentTimeMillis());
            if (dailyCallback != null) {
                dailyCallback.onStatus("SUCCESS");
            }
            logPurchase("每天");
        }

        @Override
        public void onSubscriptionConfirmed() {
            LogUtil.log("每日购买(订阅商品)", "purchaseAcknowledge");
        }
    };

    /**
     * AI photo set flow. Like the daily flow, it counts as successful on consumption and sets the
     * photo-set-saved flag.
     */
    private final GooglePayManager.PurchaseListener aiPhotoListener = new GooglePayManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            LogUtil.log("一套AI写真(购买结束)", "purchaseFinished——————$isRePurchasing");
            if (aiPhotoCallback != null) {
                aiPhotoCallback.onStatus("CLOSING_OF_PURCHASE");
                aiPhotoCallback = null;
            }
        }

        @Override
        public void onError(boolean rePurchasing, String responseCode) {
            LogUtil.log("一套AI写真(购买失败/取消)", "purchaseOnFail——————$isRePurchasing");
            if (aiPhotoCallback != null) {
                aiPhotoCallback.onStatus("FAILURE");
            }
            logSubscription("一套AI写真");
        }

        @Override
        public void onConsumeSuccess() {
            LogUtil.log("一套AI写真(一次性消费商品)", "purchaseConsumer");
            CacheManager.getInstance().setPhotoSetSaved(true);
            if (aiPhotoCallback != null) {
                aiPhotoCallback.onStatus("SUCCESS");
            }
            logPurchase("一套AI写真");
        }

        @Override
        public void onSubscriptionConfirmed() {
            LogUtil.log("一套AI写真(订阅商品)", "purchaseAcknowledge");
        }
    };

    /**
     * Weekly flow. This listener and the monthly, yearly and discount yearly ones treat the
     * product as a subscription, so onConsumeSuccess does nothing.
     */
    private final GooglePayManager.PurchaseListener weeklyPurchaseListener = new GooglePayManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            LogUtil.log("周订阅(购买结束)", "purchaseFinished——————$isRePurchasing");
            if (weeklyCallback != null) {
                weeklyCallback.onStatus("CLOSING_OF_PURCHASE");
                weeklyCallback = null;
            }
        }

        @Override
        public void onError(boolean rePurchasing, String responseCode) {
            LogUtil.log("周订阅(购买失败/取消)", "purchaseOnFail——————$isRePurchasing");
            if (weeklyCallback != null) {
                weeklyCallback.onStatus("FAILURE");
            }
            logSubscription("每周");
        }

        @Override
        public void onConsumeSuccess() {
            LogUtil.log("周订阅(一次性消费商品)", "purchaseConsumer");
        }

        // Subscription acknowledgement is the success point. It sets the unlock flag before
        // notifying the caller, so the UI sees the flag already set.
        @Override
        public void onSubscriptionConfirmed() {
            LogUtil.log("周订阅(订阅商品)", "purchaseAcknowledge");
            CacheManager.getInstance().isChangeFacesUnlocked = true;
            if (weeklyCallback != null) {
                weeklyCallback.onStatus("SUCCESS");
            }
            logPurchase("每周");
        }
    };

    /**
     * Monthly flow. Its success sets the background replace unlock flag and logs under "每月".
     */
    private final GooglePayManager.PurchaseListener monthlyPurchaseListener = new GooglePayManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            if (monthlyCallback != null) {
                monthlyCallback.onStatus("CLOSING_OF_PURCHASE");
                monthlyCallback = null;
            }
        }

        @Override
        public void onError(boolean rePurchasing, String responseCode) {
            if (monthlyCallback != null) {
                monthlyCallback.onStatus("FAILURE");
            }
            logSubscription("每月");
        }

        @Override
        public void onConsumeSuccess() {
        }

        @Override
        public void onSubscriptionConfirmed() {
            CacheManager.getInstance().isBackgroundReplaceUnlocked = true;
            if (monthlyCallback != null) {
                monthlyCallback.onStatus("SUCCESS");
            }
            logPurchase("每月");
        }
    };

    /**
     * Yearly flow. Its success sets the image-to-image unlock flag.
     */
    private final GooglePayManager.PurchaseListener yearlyPurchaseListener = new GooglePayManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            if (yearlyCallback != null) {
                yearlyCallback.onStatus("CLOSING_OF_PURCHASE");
                yearlyCallback = null;
            }
        }

        @Override
        public void onError(boolean rePurchasing, String responseCode) {
            if (yearlyCallback != null) {
                yearlyCallback.onStatus("FAILURE");
            }
            logSubscription("每年");
        }

        @Override
        public void onConsumeSuccess() {
        }

        @Override
        public void onSubscriptionConfirmed() {
            CacheManager.getInstance().isImageToImageUnlocked = true;
            if (yearlyCallback != null) {
                yearlyCallback.onStatus("SUCCESS");
            }
            logPurchase("每年");
        }
    };

    /**
     * Discount yearly flow. Its success sets the scene unlock flag and logs under "折扣每年".
     */
    private final GooglePayManager.PurchaseListener discountYearlyPurchaseListener = new GooglePayManager.PurchaseListener() {
        @Override
        public void onFinished(boolean rePurchasing) {
            if (discountYearlyCallback != null) {
                discountYearlyCallback.onStatus("CLOSING_OF_PURCHASE");
                discountYearlyCallback = null;
            }
        }

        @Override
        public void onError(boolean rePurchasing, String responseCode) {
            if (discountYearlyCallback != null) {
                discountYearlyCallback.onStatus("FAILURE");
            }
            logSubscription("折扣每年");
        }

        @Override
        public void onConsumeSuccess() {
        }

        @Override
        public void onSubscriptionConfirmed() {
            CacheManager.getInstance().isSceneUnlocked = true;
            if (discountYearlyCallback != null) {
                discountYearlyCallback.onStatus("SUCCESS");
            }
            logPurchase("折扣每年");
        }
    };

    /**
     * Fetches a token for this device and stores the session state it carries. The callback runs
     * only when a non-null token arrives. Being offline or getting a null token leaves it
     * uncalled.
     */
    public void loginWithDevice(LoginCallback callback) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.login_failed);
            return;
        }
        // Device details are read on the calling thread before the background task starts, and the
        // task captures them.
        DeviceBean device = DeviceInfo.getDeviceBean(LitePalApplication.getContext());
        // The network fetch runs on ThreadUtils' cached pool. onSuccess then runs on the main
        // thread, where session and cache fields are written.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<TokenBean>() {
            @Override
            public TokenBean doInBackground() {
                return TokenRequester.fetchToken(device);
            }

            @Override
            public void onSuccess(TokenBean tokenResponse) {
                if (tokenResponse != null) {
                    UserSession.getInstance().token = tokenResponse.getToken();
                    // The token goes to both the in-memory session and SPUtils under "USER_T", so
                    // a later launch can read it.
                    SPUtils.getInstance().put("USER_T", tokenResponse.getToken());
                    CacheManager.getInstance().setConversionTime(tokenResponse.endDay);
                    // The photo studio unlock follows endDay: unlocked while TodayUtil says endDay
                    // has not expired, locked otherwise.
                    CacheManager.getInstance().isPhotoStudioUnlocked = !TodayUtil.isExpired(tokenResponse.endDay);
                    // A sticky post lets subscribers that register after login still receive the
                    // refresh.
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RefreshSubscription("REDEEM_VIP"));
                    callback.onComplete();
                }
            }
        });
    }

    public void purchaseAiPhoto(Activity activity, String productId, PurchaseStatusCallback callback) {
        this.aiPhotoCallback = callback;
        // The product id is passed as both id arguments, with false for a real purchase. Each
        // purchase start below follows this pattern with its own listener.
        GooglePayManager.getInstance().init(activity, productId, productId, false, aiPhotoListener);
    }

    public void purchaseDaily(Activity activity, String productId, PurchaseStatusCallback callback) {
        this.dailyCallback = callback;
        GooglePayManager.getInstance().init(activity, productId, productId, false, dailyPurchaseListener);
    }

    public void purchaseMonthly(Activity activity, String productId, PurchaseStatusCallback callback) {
        this.monthlyCallback = callback;
        GooglePayManager.getInstance().init(activity, productId, productId, false, monthlyPurchaseListener);
    }

    public void purchaseWeekly(Activity activity, String productId, PurchaseStatusCallback callback) {
        this.weeklyCallback = callback;
        GooglePayManager.getInstance().init(activity, productId, productId, false, weeklyPurchaseListener);
    }

    public void purchaseDiscountYearly(Activity activity, String productId, PurchaseStatusCallback callback) {
        this.discountYearlyCallback = callback;
        GooglePayManager.getInstance().init(activity, productId, productId, false, discountYearlyPurchaseListener);
    }

    public void purchaseYearly(Activity activity, String productId, PurchaseStatusCallback callback) {
        this.yearlyCallback = callback;
        GooglePayManager.getInstance().init(activity, productId, productId, false, yearlyPurchaseListener);
    }

    /**
     * Reports the purchaseCancel event to both ActionTracker and AnalyticsTracker, using the same
     * key and source label. Every purchase listener's onError calls it.
     */
    private void logSubscription(String sourceId) {
        ActionTracker.track(MyApplication.getContext(), EventNames.purchaseCancel, ParamKeys.purchaseCancelKey, sourceId);
        Bundle bundle = new Bundle();
        bundle.putString(ParamKeys.purchaseCancelKey, sourceId);
        AnalyticsTracker.logEvent(EventNames.purchaseCancel, bundle);
    }

    /**
     * The success counterpart: reports purchaseSuccess with the flow's label to both trackers.
     */
    private void logPurchase(String sourceId) {
        ActionTracker.track(MyApplication.getContext(), EventNames.purchaseSuccess, ParamKeys.purchaseSuccessKey, sourceId);
        Bundle bundle = new Bundle();
        bundle.putString(ParamKeys.purchaseSuccessKey, sourceId);
        AnalyticsTracker.logEvent(EventNames.purchaseSuccess, bundle);
    }

    /**
     * Queries pass an empty first id, a fixed product code and true, the opposite of the purchase
     * starts. The result arrives through the matching query listener.
     */
    public void queryMonthlySubscription(Context context, PurchaseStatusCallback callback) {
        this.monthlyQueryCallback = callback;
        GooglePayManager.getInstance().init(context, "", "60001", true, monthlyQueryListener);
    }

    public void queryWeeklySubscription(Context context, PurchaseStatusCallback callback) {
        this.weeklyQueryCallback = callback;
        GooglePayManager.getInstance().init(context, "", "60000", true, weeklyQueryListener);
    }

    public void queryDiscountYearlySubscription(Context context, PurchaseStatusCallback callback) {
        this.discountYearlyQueryCallback = callback;
        GooglePayManager.getInstance().init(context, "", "60002", true, discountYearlyQueryListener);
    }

    public void queryYearlySubscription(Context context, PurchaseStatusCallback callback) {
        this.yearlyQueryCallback = callback;
        // Uses the same product code as the discount yearly query. Only the listener differs, and
        // it sets isImageToImageUnlocked.
        GooglePayManager.getInstance().init(context, "", "60002", true, yearlyQueryListener);
    }

    public void queryDailySubscription(Context context, PurchaseStatusCallback callback) {
        this.dailyQueryCallback = callback;
        GooglePayManager.getInstance().init(context, "", "50000", true, dailyQueryListener);
    }

    private final GooglePayManager.PurchaseListener dailyQueryListener = new GooglePayManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            // The SKU is reset at the start of onFinished, whether or not a callback is pending.
            // Every query listener does the same.
            GooglePayManager.getInstance().resetSku();
            if (dailyQueryCallback != null) {
                // This runs only when a daily query callback is pending. The travel flag becomes
                // the negation of isDailyPurchaseToday: a daily purchase recorded today sets it
                // false, otherwise true.
                boolean dailyToday = CacheManager.getInstance().isDailyPurchaseToday();
                CacheManager.getInstance().isTravelWorldUnlocked = !dailyToday;
                // The refresh event is posted only if CacheManager reports some unlock after the
                // flag update.
                if (CacheManager.getInstance().hasAnyUnlock()) {
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RefreshSubscription("SUBSCRIBE_VIP"));
                }
                dailyQueryCallback.onStatus("CLOSING_OF_PURCHASE");
                dailyQueryCallback = null;
            }
            LogUtil.log("每日订阅商品查询(购买结束)", "purchaseFinished——————$isRePurchasing");
        }

        // Query failures are only logged. No status is sent, and the callback is left for
        // onFinished.
        @Override
        public void onError(boolean rePurchasing, String responseCode) {
            LogUtil.log("每日订阅商品查询(购买失败/取消)", "purchaseOnFail——————$isRePurchasing");
        }

        @Override
        public void onConsumeSuccess() {
            LogUtil.log("每日订阅商品查询(一次性消费商品)", "purchaseConsumer");
        }

        @Override
        public void onSubscriptionConfirmed() {
            LogUtil.log("每日订阅商品查询(订阅商品)", "purchaseAcknowledge");
        }
    };

    /**
     * Weekly query. A confirmed subscription restores the change-faces unlock even when no query
     * callback is pending.
     */
    private final GooglePayManager.PurchaseListener weeklyQueryListener = new GooglePayManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            GooglePayManager.getInstance().resetSku();
            if (weeklyQueryCallback != null) {
                weeklyQueryCallback.onStatus("CLOSING_OF_PURCHASE");
                weeklyQueryCallback = null;
            }
            LogUtil.log("周订阅支付查询(购买结束)", "purchaseFinished——————$isRePurchasing");
        }

        @Override
        public void onError(boolean rePurchasing, String responseCode) {
            LogUtil.log("周订阅支付查询(购买失败/取消)", "purchaseOnFail——————$isRePurchasing");
        }

        @Override
        public void onConsumeSuccess() {
            LogUtil.log("周订阅支付查询(一次性消费商品)", "purchaseConsumer");
        }

        @Override
        public void onSubscriptionConfirmed() {
            LogUtil.log("周订阅支付查询(订阅商品)", "purchaseAcknowledge");
            // The flag is set and a sticky "SUBSCRIBE_VIP" refresh is posted, but the pending
            // callback is not notified. Monthly, yearly and discount yearly queries work the same
            // way.
            CacheManager.getInstance().isChangeFacesUnlocked = true;
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RefreshSubscription("SUBSCRIBE_VIP"));
        }
    };

    /**
     * Monthly query. A confirmed subscription restores the background replace unlock.
     */
    private final GooglePayManager.PurchaseListener monthlyQueryListener = new GooglePayManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            GooglePayManager.getInstance().resetSku();
            if (monthlyQueryCallback != null) {
                monthlyQueryCallback.onStatus("CLOSING_OF_PURCHASE");
                monthlyQueryCallback = null;
            }
            LogUtil.log("月订阅支付查询(购买结束)", "purchaseFinished——————$isRePurchasing");
        }

        @Override
        public void onError(boolean rePurchasing, String responseCode) {
            LogUtil.log("月订阅支付查询(购买失败/取消)", "purchaseOnFail——————$isRePurchasing");
        }

        @Override
        public void onConsumeSuccess() {
            LogUtil.log("月订阅支付查询(一次性消费商品)", "purchaseConsumer");
        }

        @Override
        public void onSubscriptionConfirmed() {
            LogUtil.log("月订阅支付查询(订阅商品)", "purchaseAcknowledge");
            CacheManager.getInstance().isBackgroundReplaceUnlocked = true;
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RefreshSubscription("SUBSCRIBE_VIP"));
        }
    };

    /**
     * Yearly query. It restores image-to-image and ignores errors and consumption.
     */
    private final GooglePayManager.PurchaseListener yearlyQueryListener = new GooglePayManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            GooglePayManager.getInstance().resetSku();
            if (yearlyQueryCallback != null) {
                yearlyQueryCallback.onStatus("CLOSING_OF_PURCHASE");
                yearlyQueryCallback = null;
            }
        }

        @Override
        public void onError(boolean rePurchasing, String responseCode) {
        }

        @Override
        public void onConsumeSuccess() {
        }

        @Override
        public void onSubscriptionConfirmed() {
            CacheManager.getInstance().isImageToImageUnlocked = true;
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RefreshSubscription("SUBSCRIBE_VIP"));
        }
    };

    /**
     * Discount yearly query. It restores the scene unlock and has no logging.
     */
    private final GooglePayManager.PurchaseListener discountYearlyQueryListener = new GooglePayManager.PurchaseListener() {
        @Override
        public void onFinished(boolean rePurchasing) {
            GooglePayManager.getInstance().resetSku();
            if (discountYearlyQueryCallback != null) {
                discountYearlyQueryCallback.onStatus("CLOSING_OF_PURCHASE");
                discountYearlyQueryCallback = null;
            }
        }

        @Override
        public void onError(boolean rePurchasing, String responseCode) {
        }

        @Override
        public void onConsumeSuccess() {
        }

        @Override
        public void onSubscriptionConfirmed() {
            CacheManager.getInstance().isSceneUnlocked = true;
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RefreshSubscription("SUBSCRIBE_VIP"));
        }
    };

    /**
     * Purchase callback contract.
     */
    public interface PurchaseStatusCallback {
        /**
         * Status is one of three strings this class sends: "SUCCESS", "FAILURE" and
         * "CLOSING_OF_PURCHASE". Only the last is followed by the callback being released.
         */
        void onStatus(String status);
    }

    /**
     * Login completion callback.
     */
    public interface LoginCallback {
        /**
         * Called on the main thread after the token, conversion time and photo studio unlock are
         * stored and the refresh is posted.
         */
        void onComplete();
    }
}
