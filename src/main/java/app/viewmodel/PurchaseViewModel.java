package app.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.a0_2;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.DeviceBean;
import com.lv.chatgpt.bean.TokenBean;
import com.lv.chatgpt.event.RefreshSubscription;

import app.remote.TokenRequester;

import app.support.BillingManager;
import app.support.DeviceInfoUtil;
import app.support.TodayUtil;
import app.support.LogUtil;

import org.litepal.LitePalApplication;

import app.data.ParamKeys;
import app.data.EventNames;
import app.data.CacheManager;
import app.user.UserSession;
import app.tracking.AnalyticsTracker;
import app.tracking.ActionTracker;

/**
 * View model for purchase operations and device authentication flows.
 */
public class PurchaseViewModel extends ViewModel {

    private PurchaseStatusCallback dailyCallback;
    private PurchaseStatusCallback aiPhotoCallback;
    private PurchaseStatusCallback weeklyCallback;
    private PurchaseStatusCallback monthlyCallback;
    private PurchaseStatusCallback yearlyCallback;
    private PurchaseStatusCallback discountYearlyCallback;

    private PurchaseStatusCallback dailyQueryCallback;
    private PurchaseStatusCallback weeklyQueryCallback;
    private PurchaseStatusCallback monthlyQueryCallback;
    private PurchaseStatusCallback yearlyQueryCallback;
    private PurchaseStatusCallback discountYearlyQueryCallback;

    private final BillingManager.PurchaseListener dailyPurchaseListener = new BillingManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            LogUtil.log("每日购买(购买结束)", "purchaseFinished——————$isRePurchasing");
            if (dailyCallback != null) {
                dailyCallback.onStatus("CLOSING_OF_PURCHASE");
                dailyCallback = null;
            }
        }

        @Override
        public void onFail(boolean rePurchasing, String responseCode) {
            LogUtil.log("每日购买(购买失败/取消)", "purchaseOnFail——————$isRePurchasing");
            if (dailyCallback != null) {
                dailyCallback.onStatus("FAILURE");
            }
            logSubscription("每天");
        }

        @Override
        public void onConsumed() {
            LogUtil.log("每日购买(一次性消费商品)", "purchaseConsumer");
            CacheManager.getInstance().travelWorldUnlocked = true;
            CacheManager.getInstance().setDailyPurchaseTime(System.currentTimeMillis());
            if (dailyCallback != null) {
                dailyCallback.onStatus("SUCCESS");
            }
            logPurchase("每天");
        }

        @Override
        public void onAcknowledge() {
            LogUtil.log("每日购买(订阅商品)", "purchaseAcknowledge");
        }
    };

    private final BillingManager.PurchaseListener aiPhotoListener = new BillingManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            LogUtil.log("一套AI写真(购买结束)", "purchaseFinished——————$isRePurchasing");
            if (aiPhotoCallback != null) {
                aiPhotoCallback.onStatus("CLOSING_OF_PURCHASE");
                aiPhotoCallback = null;
            }
        }

        @Override
        public void onFail(boolean rePurchasing, String responseCode) {
            LogUtil.log("一套AI写真(购买失败/取消)", "purchaseOnFail——————$isRePurchasing");
            if (aiPhotoCallback != null) {
                aiPhotoCallback.onStatus("FAILURE");
            }
            logSubscription("一套AI写真");
        }

        @Override
        public void onConsumed() {
            LogUtil.log("一套AI写真(一次性消费商品)", "purchaseConsumer");
            CacheManager.getInstance().setPhotoSetSaved(true);
            if (aiPhotoCallback != null) {
                aiPhotoCallback.onStatus("SUCCESS");
            }
            logPurchase("一套AI写真");
        }

        @Override
        public void onAcknowledge() {
            LogUtil.log("一套AI写真(订阅商品)", "purchaseAcknowledge");
        }
    };

    private final BillingManager.PurchaseListener weeklyPurchaseListener = new BillingManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            LogUtil.log("周订阅(购买结束)", "purchaseFinished——————$isRePurchasing");
            if (weeklyCallback != null) {
                weeklyCallback.onStatus("CLOSING_OF_PURCHASE");
                weeklyCallback = null;
            }
        }

        @Override
        public void onFail(boolean rePurchasing, String responseCode) {
            LogUtil.log("周订阅(购买失败/取消)", "purchaseOnFail——————$isRePurchasing");
            if (weeklyCallback != null) {
                weeklyCallback.onStatus("FAILURE");
            }
            logSubscription("每周");
        }

        @Override
        public void onConsumed() {
            LogUtil.log("周订阅(一次性消费商品)", "purchaseConsumer");
        }

        @Override
        public void onAcknowledge() {
            LogUtil.log("周订阅(订阅商品)", "purchaseAcknowledge");
            CacheManager.getInstance().changeFacesUnlocked = true;
            if (weeklyCallback != null) {
                weeklyCallback.onStatus("SUCCESS");
            }
            logPurchase("每周");
        }
    };

    private final BillingManager.PurchaseListener monthlyPurchaseListener = new BillingManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            if (monthlyCallback != null) {
                monthlyCallback.onStatus("CLOSING_OF_PURCHASE");
                monthlyCallback = null;
            }
        }

        @Override
        public void onFail(boolean rePurchasing, String responseCode) {
            if (monthlyCallback != null) {
                monthlyCallback.onStatus("FAILURE");
            }
            logSubscription("每月");
        }

        @Override
        public void onConsumed() {
        }

        @Override
        public void onAcknowledge() {
            CacheManager.getInstance().backgroundReplaceUnlocked = true;
            if (monthlyCallback != null) {
                monthlyCallback.onStatus("SUCCESS");
            }
            logPurchase("每月");
        }
    };

    private final BillingManager.PurchaseListener yearlyPurchaseListener = new BillingManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            if (yearlyCallback != null) {
                yearlyCallback.onStatus("CLOSING_OF_PURCHASE");
                yearlyCallback = null;
            }
        }

        @Override
        public void onFail(boolean rePurchasing, String responseCode) {
            if (yearlyCallback != null) {
                yearlyCallback.onStatus("FAILURE");
            }
            logSubscription("每年");
        }

        @Override
        public void onConsumed() {
        }

        @Override
        public void onAcknowledge() {
            CacheManager.getInstance().imageToImageUnlocked = true;
            if (yearlyCallback != null) {
                yearlyCallback.onStatus("SUCCESS");
            }
            logPurchase("每年");
        }
    };

    private final BillingManager.PurchaseListener discountYearlyPurchaseListener = new BillingManager.PurchaseListener() {
        @Override
        public void onFinished(boolean rePurchasing) {
            if (discountYearlyCallback != null) {
                discountYearlyCallback.onStatus("CLOSING_OF_PURCHASE");
                discountYearlyCallback = null;
            }
        }

        @Override
        public void onFail(boolean rePurchasing, String responseCode) {
            if (discountYearlyCallback != null) {
                discountYearlyCallback.onStatus("FAILURE");
            }
            logSubscription("折扣每年");
        }

        @Override
        public void onConsumed() {
        }

        @Override
        public void onAcknowledge() {
            CacheManager.getInstance().sceneUnlocked = true;
            if (discountYearlyCallback != null) {
                discountYearlyCallback.onStatus("SUCCESS");
            }
            logPurchase("折扣每年");
        }
    };

    public void loginWithDevice(LoginCallback callback) {
        if (!NetworkUtils.c()) {
            ToastUtils.s(R.string.login_failed);
            return;
        }
        DeviceBean device = DeviceInfoUtil.getDevice(LitePalApplication.sContext);
        ThreadUtils.f(new ThreadUtils.SimpleTask<TokenBean>() {
            @Override
            public TokenBean doInBackground() {
                return TokenRequester.fetchToken(device);
            }

            @Override
            public void onSuccess(TokenBean tokenResponse) {
                if (tokenResponse != null) {
                    UserSession.getInstance().token = tokenResponse.getToken();
                    a0_2.e().r("USER_T", tokenResponse.getToken());
                    CacheManager.getInstance().setConversionTime(tokenResponse.endDay);
                    CacheManager.getInstance().photoStudioUnlocked = !TodayUtil.isExpired(tokenResponse.endDay);
                    ub.c_2.c().l(new RefreshSubscription("REDEEM_VIP"));
                    callback.onComplete();
                }
            }
        });
    }

    public void purchaseAiPhoto(Activity activity, String productId, PurchaseStatusCallback callback) {
        this.aiPhotoCallback = callback;
        BillingManager.getInstance().launchPurchase(activity, productId, productId, false, aiPhotoListener);
    }

    public void purchaseDaily(Activity activity, String productId, PurchaseStatusCallback callback) {
        this.dailyCallback = callback;
        BillingManager.getInstance().launchPurchase(activity, productId, productId, false, dailyPurchaseListener);
    }

    public void purchaseMonthly(Activity activity, String productId, PurchaseStatusCallback callback) {
        this.monthlyCallback = callback;
        BillingManager.getInstance().launchPurchase(activity, productId, productId, false, monthlyPurchaseListener);
    }

    public void purchaseWeekly(Activity activity, String productId, PurchaseStatusCallback callback) {
        this.weeklyCallback = callback;
        BillingManager.getInstance().launchPurchase(activity, productId, productId, false, weeklyPurchaseListener);
    }

    public void purchaseDiscountYearly(Activity activity, String productId, PurchaseStatusCallback callback) {
        this.discountYearlyCallback = callback;
        BillingManager.getInstance().launchPurchase(activity, productId, productId, false, discountYearlyPurchaseListener);
    }

    public void purchaseYearly(Activity activity, String productId, PurchaseStatusCallback callback) {
        this.yearlyCallback = callback;
        BillingManager.getInstance().launchPurchase(activity, productId, productId, false, yearlyPurchaseListener);
    }

    private void logSubscription(String sourceId) {
        ActionTracker.track(MyApplication.getContext(), EventNames.purchaseCancel, ParamKeys.purchaseCancelKey, sourceId);
        Bundle bundle = new Bundle();
        bundle.putString(ParamKeys.purchaseCancelKey, sourceId);
        AnalyticsTracker.logEvent(EventNames.purchaseCancel, bundle);
    }

    private void logPurchase(String sourceId) {
        ActionTracker.track(MyApplication.getContext(), EventNames.purchaseSuccess, ParamKeys.purchaseSuccessKey, sourceId);
        Bundle bundle = new Bundle();
        bundle.putString(ParamKeys.purchaseSuccessKey, sourceId);
        AnalyticsTracker.logEvent(EventNames.purchaseSuccess, bundle);
    }

    public void queryMonthlySubscription(Context context, PurchaseStatusCallback callback) {
        this.monthlyQueryCallback = callback;
        BillingManager.getInstance().launchPurchase(context, "", "60001", true, monthlyQueryListener);
    }

    public void queryWeeklySubscription(Context context, PurchaseStatusCallback callback) {
        this.weeklyQueryCallback = callback;
        BillingManager.getInstance().launchPurchase(context, "", "60000", true, weeklyQueryListener);
    }

    public void queryDiscountYearlySubscription(Context context, PurchaseStatusCallback callback) {
        this.discountYearlyQueryCallback = callback;
        BillingManager.getInstance().launchPurchase(context, "", "60002", true, discountYearlyQueryListener);
    }

    public void queryYearlySubscription(Context context, PurchaseStatusCallback callback) {
        this.yearlyQueryCallback = callback;
        BillingManager.getInstance().launchPurchase(context, "", "60002", true, yearlyQueryListener);
    }

    public void queryDailySubscription(Context context, PurchaseStatusCallback callback) {
        this.dailyQueryCallback = callback;
        BillingManager.getInstance().launchPurchase(context, "", "50000", true, dailyQueryListener);
    }

    private final BillingManager.PurchaseListener dailyQueryListener = new BillingManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            BillingManager.getInstance().queryPurchases();
            if (dailyQueryCallback != null) {
                boolean dailyToday = CacheManager.getInstance().isDailyPurchaseToday();
                CacheManager.getInstance().travelWorldUnlocked = !dailyToday;
                if (CacheManager.getInstance().hasAnyUnlock()) {
                    ub.c_2.c().l(new RefreshSubscription("SUBSCRIBE_VIP"));
                }
                dailyQueryCallback.onStatus("CLOSING_OF_PURCHASE");
                dailyQueryCallback = null;
            }
            LogUtil.log("每日订阅商品查询(购买结束)", "purchaseFinished——————$isRePurchasing");
        }

        @Override
        public void onFail(boolean rePurchasing, String responseCode) {
            LogUtil.log("每日订阅商品查询(购买失败/取消)", "purchaseOnFail——————$isRePurchasing");
        }

        @Override
        public void onConsumed() {
            LogUtil.log("每日订阅商品查询(一次性消费商品)", "purchaseConsumer");
        }

        @Override
        public void onAcknowledge() {
            LogUtil.log("每日订阅商品查询(订阅商品)", "purchaseAcknowledge");
        }
    };

    private final BillingManager.PurchaseListener weeklyQueryListener = new BillingManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            BillingManager.getInstance().queryPurchases();
            if (weeklyQueryCallback != null) {
                weeklyQueryCallback.onStatus("CLOSING_OF_PURCHASE");
                weeklyQueryCallback = null;
            }
            LogUtil.log("周订阅支付查询(购买结束)", "purchaseFinished——————$isRePurchasing");
        }

        @Override
        public void onFail(boolean rePurchasing, String responseCode) {
            LogUtil.log("周订阅支付查询(购买失败/取消)", "purchaseOnFail——————$isRePurchasing");
        }

        @Override
        public void onConsumed() {
            LogUtil.log("周订阅支付查询(一次性消费商品)", "purchaseConsumer");
        }

        @Override
        public void onAcknowledge() {
            LogUtil.log("周订阅支付查询(订阅商品)", "purchaseAcknowledge");
            CacheManager.getInstance().changeFacesUnlocked = true;
            ub.c_2.c().l(new RefreshSubscription("SUBSCRIBE_VIP"));
        }
    };

    private final BillingManager.PurchaseListener monthlyQueryListener = new BillingManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            BillingManager.getInstance().queryPurchases();
            if (monthlyQueryCallback != null) {
                monthlyQueryCallback.onStatus("CLOSING_OF_PURCHASE");
                monthlyQueryCallback = null;
            }
            LogUtil.log("月订阅支付查询(购买结束)", "purchaseFinished——————$isRePurchasing");
        }

        @Override
        public void onFail(boolean rePurchasing, String responseCode) {
            LogUtil.log("月订阅支付查询(购买失败/取消)", "purchaseOnFail——————$isRePurchasing");
        }

        @Override
        public void onConsumed() {
            LogUtil.log("月订阅支付查询(一次性消费商品)", "purchaseConsumer");
        }

        @Override
        public void onAcknowledge() {
            LogUtil.log("月订阅支付查询(订阅商品)", "purchaseAcknowledge");
            CacheManager.getInstance().backgroundReplaceUnlocked = true;
            ub.c_2.c().l(new RefreshSubscription("SUBSCRIBE_VIP"));
        }
    };

    private final BillingManager.PurchaseListener yearlyQueryListener = new BillingManager.PurchaseListener() {

        @Override
        public void onFinished(boolean rePurchasing) {
            BillingManager.getInstance().queryPurchases();
            if (yearlyQueryCallback != null) {
                yearlyQueryCallback.onStatus("CLOSING_OF_PURCHASE");
                yearlyQueryCallback = null;
            }
        }

        @Override
        public void onFail(boolean rePurchasing, String responseCode) {
        }

        @Override
        public void onConsumed() {
        }

        @Override
        public void onAcknowledge() {
            CacheManager.getInstance().imageToImageUnlocked = true;
            ub.c_2.c().l(new RefreshSubscription("SUBSCRIBE_VIP"));
        }
    };

    private final BillingManager.PurchaseListener discountYearlyQueryListener = new BillingManager.PurchaseListener() {
        @Override
        public void onFinished(boolean rePurchasing) {
            BillingManager.getInstance().queryPurchases();
            if (discountYearlyQueryCallback != null) {
                discountYearlyQueryCallback.onStatus("CLOSING_OF_PURCHASE");
                discountYearlyQueryCallback = null;
            }
        }

        @Override
        public void onFail(boolean rePurchasing, String responseCode) {
        }

        @Override
        public void onConsumed() {
        }

        @Override
        public void onAcknowledge() {
            CacheManager.getInstance().sceneUnlocked = true;
            ub.c_2.c().l(new RefreshSubscription("SUBSCRIBE_VIP"));
        }
    };

    /**
     * Purchase callback contract.
     */
    public interface PurchaseStatusCallback {
        void onStatus(String status);
    }

    /**
     * Login completion callback.
     */
    public interface LoginCallback {
        void onComplete();
    }
}
