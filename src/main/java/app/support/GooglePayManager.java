/*
 * Runs a Google Play Billing session for each init() call through one process-wide instance. Its
 * client, mode, current sku and listener are shared by every callback. After connecting, purchase
 * mode loads product details and launches the billing flow, and the result comes back through
 * onPurchasesUpdated. Subscribe mode instead queries owned in-app purchases and then
 * subscriptions, and settles each one. Settling uses consumeAsync in acknowledge() or
 * acknowledgePurchase in consume(). Failed settles wait in pending lists and are retried ten
 * seconds later, and each completed path ends in listener.onFinished.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.data.CacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GooglePayManager {

    /**
     * Holder idiom: INSTANCE is created on the first getInstance() call through class
     * initialization, which the JVM runs once.
     */
    public static class InstanceHolder {
        public static final GooglePayManager INSTANCE = new GooglePayManager();
    }

    public static GooglePayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * "-1" means no product is selected; this value is compared with each purchase's first product
     * id to decide which purchase belongs to the current request.
     */
    public String currentSku = "-1";
    public boolean subscribeMode;
    public BillingClient billingClient;
    public PurchaseListener listener;

    /**
     * Mode, sku and listener are overwritten on every call, but the BillingClient is built only
     * once and then reused. Its lambda therefore reads the listener field when a callback arrives.
     * productId is the product queried in purchase mode; sku is only matched against owned
     * purchases.
     */
    public void init(Context context, String productId, String sku, boolean isSubscribe,
                     PurchaseListener purchaseListener) {
        this.subscribeMode = isSubscribe;
        this.currentSku = sku;
        setListener(purchaseListener);
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context).setListener((billingResult, purchases) -> onPurchasesUpdated(listener, billingResult, purchases)).enablePendingPurchases().build();
        }
        startConnection(context, productId);
    }


    // 确认失败、等待重试的购买
    public List<Purchase> pendingConsume = new ArrayList<>();
    /**
     * Set to true when consumeAllPending schedules a pass and back to false before each first
     * consume; pendingConsume, above, holds purchases whose acknowledgePurchase failed in
     * consume().
     */
    public boolean isConsuming = false;
    // 消耗失败、等待重试的购买
    public List<Purchase> pendingAcknowledge = new ArrayList<>();
    /**
     * While true, a failed consumeAsync is queued with no toast and no onFinished; it is cleared
     * before each fresh acknowledge(), so only a new purchase's first failure is reported.
     * pendingAcknowledge, above, holds those failed purchases.
     */
    public boolean isRetrying = false;

    /**
     * onFinished is the closing signal on every completed path, after onError, onConsumeSuccess or
     * onSubscriptionConfirmed; a purchase settled on a later retry fires it again.
     */
    public interface PurchaseListener {

        void onConsumeSuccess();

        void onSubscriptionConfirmed();

        void onFinished(boolean isSubscribe);

        void onError(boolean isSubscribe, String error);
    }

    /**
     * subsList carries the in-app results from the first query and purchases the subscription
     * results. A failed or empty subscription result is cleared before the in-app list is
     * appended; an exception from clear is printed and ignored. So a failed subscription query
     * plus two in-app purchases processes just those two.
     */
    private void onSubsPurchases(List subsList, BillingResult billingResult, List purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases.isEmpty()) {
            try {
                purchases.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (subsList != null && !subsList.isEmpty()) {
            purchases.addAll(subsList);
        }
        processPurchases(purchases);
    }

    /**
     * Acts only in purchase mode. On success each purchase goes to consume() when its first
     * product id is one of the four listed ids, otherwise to acknowledge(). The retry flag is
     * reset first so that a failure is reported. On failure an empty debug message is replaced by
     * errorMessage().
     */
    private void onPurchasesUpdated(PurchaseListener purchaseListener, BillingResult billingResult, List purchases) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        if (!subscribeMode) {
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : (List<Purchase>) purchases) {
                    if (purchase != null) {
                        if (purchase.getProducts().get(0).equals("60000") || purchase.getProducts().get(0).equals("60001") || purchase.getProducts().get(0).equals("60002") || purchase.getProducts().get(0).equals("70002")) {
                            isConsuming = false;
                            consume(purchase);
                        } else {
                            isRetrying = false;
                            acknowledge(purchase);
                        }
                    }
                }
            } else if (purchaseListener != null) {
                if (TextUtils.isEmpty(debugMessage)) {
                    debugMessage = errorMessage(responseCode);
                }
                listener.onError(subscribeMode, debugMessage);
                listener.onFinished(subscribeMode);
                LogUtil.logUserAction("关闭执行位置(购买结果关闭)", "1");
            }
        }
    }

    /**
     * Settles the purchase by consuming its token with consumeAsync; it is removed from
     * pendingAcknowledge first, so a failed response adds it back only once.
     */
    public void acknowledge(Purchase purchase) {
        if (billingClient == null) {
            if (listener != null) {
                listener.onError(subscribeMode, "Google pay billing client is null");
                listener.onFinished(subscribeMode);
                LogUtil.logUserAction("关闭执行位置(内消商品失败)", "9");
            }
            return;
        }
        pendingAcknowledge.remove(purchase);
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (billingResult, debugMessage) -> onAcknowledgeResponse(purchase, billingResult, debugMessage));
    }

    /**
     * A failure queues the purchase and schedules another pass, so it is retried every ten seconds
     * for as long as it keeps failing. A success reports onConsumeSuccess, and this includes
     * successes from a retry.
     */
    private void onAcknowledgeResponse(Purchase purchase, BillingResult billingResult, String debugMessage) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (!isRetrying) {
                ToastUtils.showLong(billingResult.getDebugMessage() + "It looks like there was a payment error, please try again later or restart the App in a few minutes");
                if (listener != null) {
                    listener.onFinished(subscribeMode);
                    LogUtil.logUserAction("关闭执行位置(内消商品失败)", "10");
                }
            }
            pendingAcknowledge.add(purchase);
            retryPendingAcknowledge();
        } else {
            if (listener != null) {
                listener.onConsumeSuccess();
                listener.onFinished(subscribeMode);
                LogUtil.logUserAction("关闭执行位置(内消商品成功)", "11");
            }
        }
    }

    /**
     * The four listed ids are queried as subscription type and any other id as in-app. This runs
     * only from onBillingSetupFinished, after the client has connected.
     */
    public void querySkuDetails(Context context, String sku) {
        Map<String, SkuDetails> skuDetailsTable = new HashMap<>();
        List<String> productIds = new ArrayList<>();
        productIds.add(sku);
        boolean isSubscription = sku.equals("60000") || sku.equals("60001") || sku.equals("60002") || sku.equals("70002");
        SkuDetailsParams.Builder skuBuilder = SkuDetailsParams.newBuilder().setSkusList(productIds).setType(isSubscription ? "subs" : "inapp");

        billingClient.querySkuDetailsAsync(skuBuilder.build(), (billingResult, skuDetailsList) -> onSkuDetailsLoaded(skuDetailsTable, context, billingResult, skuDetailsList));
    }

    /**
     * Failure, null or empty details end the session with onFinished(false) in either mode.
     * Otherwise the first entry launches the flow, and context must be an Activity for the cast.
     */
    private void onSkuDetailsLoaded(Map skuDetailsTable, Context context, BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.isEmpty()) {
            if (!TextUtils.isEmpty(billingResult.getDebugMessage())) {
                ToastUtils.showShort(billingResult.getDebugMessage());
            }

            if (listener != null) {
                listener.onFinished(false);
                LogUtil.logUserAction("关闭执行位置(商品查询失败)", "8");
            }
            return;
        }

        for (SkuDetails skuDetails : skuDetailsList) {
            if (!skuDetailsTable.containsKey(skuDetails.getSku())) {
                skuDetailsTable.put(skuDetails.getSku(), skuDetails);
            }
        }
        BillingFlowParams flowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails((SkuDetails) skuDetailsList.get(0))
                .build();
        // 发起支付
        billingClient.launchBillingFlow((Activity) context, flowParams);
    }

    /**
     * After 10000 ms one background thread runs a pass over a copy of the list. The copy is needed
     * because acknowledge() removes entries and failed responses add them back. Each failure
     * schedules its own pass.
     */
    public void retryPendingAcknowledge() {
        isRetrying = true;
        ThreadUtils.executeBySingleWithDelay(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                for (Purchase purchase : new ArrayList<>(pendingAcknowledge)) {
                    acknowledge(purchase);
                }
                return null;
            }

            @Override
            public void onSuccess(Object object) {

            }
        }, 10000, TimeUnit.MILLISECONDS);
    }

    /**
     * Turns billing response codes into text for onError; a code not listed here, OK included,
     * gets the generic message.
     */
    public final String errorMessage(int responseCode) {
        switch (responseCode) {
            case -3:
                return "Google pay service timeout";
            case -2:
                return "Google pay feature not supported";
            case -1:
                return "Google pay service disconnected";
            case 1:
                return "User canceled";
            case 2:
                return "Google pay service unavailable";
            case 3:
                return "Google pay billing unavailable";
            case 4:
                return "Google pay item Unavailable";
            case 7:
                return "Google pay item already owned";
            case 8:
                return "Google pay item not owned";
            default:
                return "Google pay error";
        }
    }

    /**
     * The connection is asynchronous, and the next step runs only from onBillingSetupFinished; sku
     * is the product id used in purchase mode.
     */
    public void startConnection(Context context, String sku) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // handle error
                    if (listener != null) {
                        listener.onError(subscribeMode, "Google pay connect failed " + billingResult.getDebugMessage());
                        listener.onFinished(subscribeMode);
                        LogUtil.logUserAction("关闭执行位置(连接谷歌失败)", "2");
                    }
                    return;
                }
                if (subscribeMode) {
                    queryInAppPurchases();
                } else {
                    querySkuDetails(context, sku);
                }
            }

            // A later disconnect also ends the session; no reconnect is attempted here.
            @Override
            public void onBillingServiceDisconnected() {
                if (listener != null) {
                    listener.onError(subscribeMode, "Google pay billing service disconnected");
                    listener.onFinished(subscribeMode);
                    LogUtil.logUserAction("关闭执行位置(连接谷歌失败)", "3");
                }
            }
        });
    }

    /**
     * The first of two chained queries; its in-app result is passed on without a response-code
     * check, and it is merged with subscriptions in onSubsPurchases.
     */
    public final void queryInAppPurchases() {
        if (billingClient == null) {
            if (listener != null) {
                listener.onError(true, "Google pay billing client is null");
                listener.onFinished(true);
                LogUtil.logUserAction("关闭执行位置(无补单商品)", "4");
            }
            return;
        }

        QueryPurchasesParams.Builder purchasesResult = QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP);
        billingClient.queryPurchasesAsync(purchasesResult.build(), (billingResult, purchases) -> onPurchasesQueried(billingResult, purchases));
    }

    public final void onPurchasesQueried(BillingResult billingResult, List<Purchase> purchases) {
        querySubPurchases(purchases);
    }


    public final void querySubPurchases(List<Purchase> purchases) {
        QueryPurchasesParams.Builder subPurchasesResult = QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS);
        billingClient.queryPurchasesAsync(subPurchasesResult.build(), (subBillingResult, subPurchases) -> onSubsPurchases(purchases, subBillingResult, subPurchases));
    }

    /**
     * An empty list starts an in-app history query for checkHistoryRecords and reports onFinished
     * at once. For the others, a subscription that matches currentSku and is already acknowledged
     * is confirmed without any billing call, whether or not it auto-renews. Every other purchase
     * is settled by consume() for the four listed ids or by acknowledge() for the rest.
     */
    public final void processPurchases(List<Purchase> purchases) {
        if (purchases.isEmpty()) {
            if (billingClient == null) {
                if (listener != null) {
                    listener.onError(true, "Google pay billing client is null");
                    listener.onFinished(true);
                }
                return;
            }
            QueryPurchaseHistoryParams.Builder historyParams = QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.SkuType.INAPP);
            billingClient.queryPurchaseHistoryAsync(historyParams.build(), (billingResult, purchaseHistoryRecords) -> checkHistoryRecords(billingResult, purchaseHistoryRecords));
        }
        if (purchases.isEmpty()) {
            if (listener != null) {
                listener.onFinished(subscribeMode);
                LogUtil.logUserAction("关闭执行位置(无订阅商品)", "5");
            }
        }
        for (Purchase purchase : purchases) {
            if (purchase != null) {
                boolean isSubscription = purchase.getProducts().get(0).equals("60000") || purchase.getProducts().get(0).equals("60001") || purchase.getProducts().get(0).equals("60002") || purchase.getProducts().get(0).equals("70002");
                if (!purchase.getProducts().isEmpty() && currentSku.equals(purchase.getProducts().get(0))) {
                    LogUtil.logUserAction("判断执行订阅位置", purchase + "");
                    if (isSubscription && purchase.isAcknowledged()) {
                        if (purchase.isAutoRenewing()) {
                            if (listener != null) {
                                listener.onSubscriptionConfirmed();
                                LogUtil.logUserAction("判断执行订阅位置", "1");
                                listener.onFinished(subscribeMode);
                                LogUtil.logUserAction("关闭执行位置(续费订阅商品)", "6");
                            }
                        } else {
                            if (listener != null) {
                                listener.onSubscriptionConfirmed();
                                LogUtil.logUserAction("判断执行订阅位置", "2");
                            }
                            if (listener != null) {
                                listener.onFinished(subscribeMode);
                                LogUtil.logUserAction("关闭执行位置(暂停续费订阅商品)", "7");
                            }
                        }
                    } else {
                        if (isSubscription) {
                            isConsuming = false;
                            consume(purchase);
                        } else {
                            isRetrying = false;
                            acknowledge(purchase);
                        }
                    }
                } else {
                    if (isSubscription) {
                        isConsuming = false;
                        consume(purchase);
                    } else {
                        isRetrying = false;
                        acknowledge(purchase);
                    }
                }
            }
        }
    }

    /**
     * Sends no listener callbacks. For each parsed record with product id "50000" it stores the
     * purchase time in CacheManager, so with several such records the last one in the list wins; a
     * failed or empty history does nothing.
     */
    public static void checkHistoryRecords(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseHistoryRecords != null && !purchaseHistoryRecords.isEmpty()) {
            for (PurchaseHistoryRecord record : purchaseHistoryRecords) {
                PurchaseParser.PurchaseResult purchaseResult = PurchaseParser.parsePurchase(record.getOriginalJson());
                if (purchaseResult != null && purchaseResult.getProductId() != null && !purchaseResult.getProductId().isEmpty()) {
                    if (purchaseResult.getProductId().equals("50000")) {
                        CacheManager.getInstance().setDailyPurchaseTime(purchaseResult.getPurchaseTime());
                    }
                }
            }
        }
    }

    /**
     * Brings back the no-selection value, so no later purchase matches currentSku and each one
     * takes the plain settle branch.
     */
    public void resetSku() {
        this.currentSku = "-1";
    }

    public void setListener(PurchaseListener purchaseListener) {
        this.listener = purchaseListener;
    }

    /**
     * Uses the same delayed pass as retryPendingAcknowledge, over a copy of pendingConsume because
     * consume() removes entries while failures add them back.
     */
    public final void consumeAllPending() {
        isConsuming = true;
        ThreadUtils.executeBySingleWithDelay(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                for (Purchase purchase : new ArrayList<>(pendingConsume)) {
                    consume(purchase);
                }
                return null;
            }

            @Override
            public void onSuccess(Object object) {

            }
        }, 10000, TimeUnit.MILLISECONDS);
    }

    /**
     * Acknowledges the token with acknowledgePurchase; removing the purchase first means a failed
     * response puts back just one entry.
     */
    public final void consume(Purchase purchase) {
        if (billingClient == null) {
            if (listener != null) {
                listener.onError(subscribeMode, "Google pay billing client is null");
                listener.onFinished(subscribeMode);
                LogUtil.logUserAction("关闭执行位置(内消商品失败)", "12");
            }
            return;
        }
        pendingConsume.remove(purchase);
        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken());
        billingClient.acknowledgePurchase(builder.build(), billingResult -> onConsumeResponse(purchase, billingResult));
    }

    /**
     * A failure reports onFinished only while isRetrying is false, then queues the purchase. A
     * success confirms only a purchase that matches currentSku, and in subscribe mode only one
     * already reported as acknowledged; onFinished fires in either case.
     */
    private void onConsumeResponse(Purchase purchase, BillingResult billingResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (!isRetrying) {
                if (listener != null) {
                    listener.onFinished(subscribeMode);
                    LogUtil.logUserAction("关闭执行位置(内消商品查询成功)", "13");
                }
            }
            pendingConsume.add(purchase);
            consumeAllPending();
        } else {
            if (listener != null) {
                LogUtil.logUserAction("订阅商品内消查询", purchase + "");
                LogUtil.logUserAction("订阅商品内消查询(是否回调)", (currentSku.equals(purchase.getProducts().get(0))) + "");
                if (!purchase.getProducts().isEmpty() && currentSku.equals(purchase.getProducts().get(0))) {
                    if (subscribeMode) {
                        if (purchase.isAcknowledged()) {
                            listener.onSubscriptionConfirmed();
                            LogUtil.logUserAction("判断执行订阅位置", "3");
                        }
                    } else {
                        listener.onSubscriptionConfirmed();
                        LogUtil.logUserAction("判断执行订阅位置", "4");
                    }
                }
                listener.onFinished(subscribeMode);
                LogUtil.logUserAction("关闭执行位置(内消商品成功)", "14");
            }
        }
    }

}
