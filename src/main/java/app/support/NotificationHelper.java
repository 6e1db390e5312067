/*
 * Shows an ongoing notification that opens the main screen on its keyboard page.
 * showKeyboardNotification creates a silent channel on Android 8 and above and builds the
 * notification with a tap intent. On Android 13 and above it posts directly only when
 * POST_NOTIFICATIONS is granted, and otherwise asks for it with a NotificationCallback. It then
 * registers reminders through ReminderScheduler.
 */
package app.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lv.chatgpt.R;
import com.lv.chatgpt.view.new_view.NewMainActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 通知辅助类
 */
public class NotificationHelper {

    public static void showKeyboardNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 创建通知渠道（仅Android 8.0及以上需要）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates it; the id must match the one
            // given to setChannelId below.
            NotificationChannel channel = new NotificationChannel("my_channel_id", "my_channel_name", NotificationManager.IMPORTANCE_DEFAULT);

            // 设置通知渠道不带有提示音和振动
            channel.enableVibration(false);
            // Sound and vibration are disabled on the channel because from Android 8 the channel,
            // not the notification, controls them.
            channel.setSound(null, null);  // 不发声
            notificationManager.createNotificationChannel(channel);
        }

        // 创建点击通知后要启动的Activity
        Intent intent = new Intent(context, NewMainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing NewMainActivity forward and delivers the
        // extra to it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("NOTIFICATION_KEY", "NOTIFICATION_KEYBOARD_PAGE");
        // FLAG_UPDATE_CURRENT refreshes the extras of a pending intent that already uses request
        // code 0; FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // 构建通知
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.not_icon).setContentTitle(context.getString(R.string.notice_keyboard)).setOngoing(true).setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("my_channel_id");
        }

        // 显示通知
        Notification notification = builder.build();
        // The same id is used in postNotification, so every path posts into one slot and a later
        // post replaces the earlier one.
        int notificationId = 0x1000;

        // 创建 PermissionHelper 实例
        PermissionHelper permissionHelper = new PermissionHelper();
        // Before Android 13 no runtime permission is needed to post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ArrayList<String> permissions = new ArrayList<>(Collections.singleton("android.permission.POST_NOTIFICATIONS"));

            // When the permission is missing, the notification is not posted here but handed to
            // the callback with its manager.
            if (permissionHelper.checkPermissions(context, permissions)) {
                notificationManager.notify(notificationId, notification);
            } else {
                // 请求权限
                permissionHelper.requestNotificationPermission(com.blankj.utilcode.util.ActivityUtils.getTopActivity(),
                        new NotificationCallback(notificationManager, notification));
            }
        } else {
            notificationManager.notify(notificationId, notification);
        }

        // Runs on every path, whether the notification was posted or a permission request was
        // started.
        ReminderScheduler.registerNotices(context);
    }

    public static void postNotificationViaManager(NotificationManager notificationManager, Notification notification) {
        // Delegates unchanged to postNotification.
        postNotification(notificationManager, notification);
    }

    public static void postNotification(NotificationManager notificationManager, Notification notification) {
        int notificationId = 0x1000;
        notificationManager.notify(notificationId, notification);
    }
}
