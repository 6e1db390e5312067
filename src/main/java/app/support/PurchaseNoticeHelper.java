/*
 * Posts a silent, auto-cancelling notification that opens the purchase screen when tapped. It
 * creates a channel on Android 8 and above, builds an intent from an action string resource with a
 * marker extra, and posts under a fixed id.
 */
package app.support;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lv.chatgpt.R;

public class PurchaseNoticeHelper {
    public static void showPurchaseNotice(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one given to the NotificationCompat.Builder below.
            NotificationChannel channel = new NotificationChannel("purchase_channel_id", "purchase_channel_name", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        // The intent is resolved by action, so the target activity must declare a matching intent
        // filter.
        Intent purchaseIntent = new Intent(context.getString(R.string.purchase_page));
        purchaseIntent.putExtra("NOTICE_TO_PURCHASE", "NOTICE_TO_PURCHASE");

        // Request code 8192 keeps this pending intent apart from others in the app, and
        // FLAG_UPDATE_CURRENT refreshes its extras on each call.
        PendingIntent purchasePendingIntent = PendingIntent.getActivity(context, 8192, purchaseIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The fixed id 8192 means a repeat call replaces the shown notice; setAutoCancel removes
        // it when tapped.
        notificationManager.notify(8192, new NotificationCompat.Builder(context, "purchase_channel_id").setVisibility(1).setVibrate(null).setLights(0, 0, 0).setSound(null).setSmallIcon(R.drawable.not_icon).setContentText(context.getString(R.string.notice_purchase)).setContentIntent(purchasePendingIntent).setNumber(1).setAutoCancel(true).setWhen(System.currentTimeMillis()).setDefaults(2).setPriority(1).build());
    }
}
