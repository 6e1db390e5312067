package com.anythink.sdk.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Both callbacks only delegate to the base class, so incoming messages and new tokens get the
 * default Firebase handling.
 */
public class CustomFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMessaging";
    /**
     * 消息处理
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }


    /**
     * token生成
     * @param s the new registration token
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }
}
