package com.lv.chatgpt.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lv.chatgpt.R;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.data.CacheManager;
import app.support.GooglePayManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subscribe: billing here answers unpaid; only the test's own Play double sells. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
    private BillingClient real;

    /** The billing singleton outlives each test's Application; a device has one, so start afresh. */
    @Before
    public void freshBillingClient() {
        GooglePayManager.getInstance().billingClient = null;
    }

    @After
    public void restore() {
        GooglePayManager.getInstance().billingClient = real;
        CacheManager.getInstance().isImageToImageUnlocked = false;
        CacheManager.getInstance().isTravelWorldUnlocked = false;
    }

    private static NewSubscribeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSubscribeActivity.class)
                .putExtra("subscription_type", "normal_subscription");
        return Robolectric.buildActivity(NewSubscribeActivity.class, intent).setup().get();
    }

    /** Taps the plan at position, then the buy button, and waits for billing to answer. */
    private static void buy(NewSubscribeActivity activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view_new_subscription);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(position).performClick();
        activity.findViewById(R.id.tv_new_subscription_purchase_button).performClick();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            Thread.sleep(50);
        }
    }

    @Test
    public void anUnpaidTapOpensNoGateAndAPurchaseResultOpensTheMatchingOne() throws Exception {
        NewSubscribeActivity activity = open();
        assertEquals(4, activity.adapter.getData().size());
        buy(activity, 0);
        real = GooglePayManager.getInstance().billingClient;
        assertEquals("60002", GooglePayManager.getInstance().currentSku);
        assertFalse(CacheManager.getInstance().hasAnyUnlock());
        assertFalse(CacheManager.getInstance().isPhotoSetSaved());
        assertFalse(activity.isFinishing());

        GooglePayManager.getInstance().billingClient = new PlayDouble();
        buy(activity, 0);
        assertTrue(CacheManager.getInstance().isImageToImageUnlocked);
        assertTrue(CacheManager.getInstance().hasAnyUnlock());
        assertTrue(activity.isFinishing());

        NewSubscribeActivity daily = open();
        buy(daily, 3);
        assertEquals("50000", GooglePayManager.getInstance().currentSku);
        assertTrue(CacheManager.getInstance().isTravelWorldUnlocked);
    }

    @Test
    public void theDailyRestoreQueryWithNoPurchaseLeavesTravelWorldLocked() throws Exception {
        CacheManager.getInstance().setDailyPurchaseTime(0);
        NewSubscribeActivity activity = open();
        boolean[] done = new boolean[1];
        activity.purchaseViewModel.queryDailySubscription(activity, status -> done[0] = true);
        AgreementTest.until(() -> done[0]);
        assertFalse(CacheManager.getInstance().isTravelWorldUnlocked);
    }

    /** The test's own stand-in for the Play Store: it sells whatever is asked for. */
    static class PlayDouble extends BillingClient {
        static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        String sku;

        @Override public void startConnection(BillingClientStateListener listener) { listener.onBillingSetupFinished(OK); }
        @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            sku = params.getSkusList().get(0);
            try {
                listener.onSkuDetailsResponse(OK, Collections.singletonList(new SkuDetails(
                        "{\"productId\":\"" + sku + "\",\"type\":\"" + params.getSkuType() + "\",\"price\":\"$1\"}")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // As the Play Store does: the purchase comes back to the app's billing client as a broadcast.
            activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED")
                    .setPackage(activity.getPackageName()).putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t-" + sku
                            + "\",\"purchaseState\":0,\"purchaseTime\":" + System.currentTimeMillis() + "}")
                    .putExtra("INAPP_DATA_SIGNATURE", "test"));
            return OK;
        }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { l.onAcknowledgePurchaseResponse(OK); }
        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { l.onConsumeResponse(OK, p.getPurchaseToken()); }
        @Override public boolean isReady() { return true; }
        @Override public int getConnectionState() { return 2; }
        @Override public BillingResult isFeatureSupported(String feature) { return OK; }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return OK; }
        @Override public void endConnection() { }
        @Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { }
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) { }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { }
        @Override public void queryPurchaseHistoryAsync(String t, PurchaseHistoryResponseListener l) { }
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { }
        @Override public void queryPurchasesAsync(String t, PurchasesResponseListener l) { }
    }
}
