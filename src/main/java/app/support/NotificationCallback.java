/*
 * Acts as the permission callback for the notification permission request and holds the manager
 * and notification to post. Grant and denial go to PermissionCallbackUtil. A permanent denial
 * posts the stored notification through NotificationHelper.
 */
package app.support;

import android.app.Notification;
import android.app.NotificationManager;

public final class NotificationCallback implements PermissionHelper.PermissionCallback {
    public final NotificationManager notificationManager;
    public final Notification notification;

    public NotificationCallback(NotificationManager notificationManager, Notification notification) {
        this.notificationManager = notificationManager;
        this.notification = notification;
    }

    @Override
    public void onGranted() {
        PermissionCallbackUtil.notifyGranted(this);
    }

    @Override
    public void onDenied() {
        PermissionCallbackUtil.notifyDenied(this);
    }

    @Override
    public final void onPermanentlyDenied() {
        // Posts under the fixed id used by NotificationHelper, replacing any notification already
        // shown under that id.
        NotificationHelper.postNotificationViaManager(this.notificationManager, this.notification);
    }

}
