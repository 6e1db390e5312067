/*
 * Keeps a draggable floating button on screen above other apps; tapping it opens the input-method
 * picker, launches InputMethodActivity, or asks for keyboard permission. onCreate inflates the
 * view, adds it to the WindowManager, attaches the touch handler, sets the background from whether
 * the app's SoftKeyboard is the default input method, and starts foreground with a notification.
 * onStartCommand registers the input-method change listener, whose callback redraws the
 * background. onDestroy removes the window and unregisters the listener. The touch fields carry
 * state from one touch event to the next.
 */
package com.lv.chatgpt.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.AppUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.util.InputMethodChangeListener;
import com.lv.chatgpt.util.KeyboardPermissionUtil;
import com.lv.chatgpt.view.InputMethodActivity;

import app.support.InputMethodHelper;
import app.support.LogUtil;

import org.litepal.LitePalApplication;

import androidx.core.app.NotificationCompat;

public class FloatingService extends Service {

    public WindowManager windowManager;
    public View floatingView;
    public ConstraintLayout rootLayout;
    public WindowManager.LayoutParams layoutParams;
    /**
     * initialX/initialY and touchX/touchY are set on ACTION_DOWN and read on MOVE and UP, so every
     * offset is measured from where the press began.
     */
    public int initialX;
    public int initialY;
    public float touchX;
    public float touchY;
    public InputMethodChangeListener inputMethodChangeListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.log("开启悬浮窗(悬浮窗服务状态)", "onCreate");
        // Inflated with no parent because the view becomes the root of its own overlay window
        // through addView below.
        floatingView = LayoutInflater.from(this).inflate(2131624057, null);

        rootLayout = floatingView.findViewById(R.id.root_layout);

        int rId;
        // 设置窗口类型（Android 8.0以上使用TYPE_APPLICATION_OVERLAY）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            rId = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            rId = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // 设置窗口标志（FLAG_NOT_FOCUSABLE表示窗口不获取焦点）
        int layoutFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // 设置窗口位置和大小
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, rId, layoutFlags, PixelFormat.TRANSLUCENT);
        // With TOP|START gravity, x and y are offsets from the top-left corner, so on a
        // 1080-pixel-wide screen x = 1080 - 200 = 880.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = ScreenUtils.getScreenWidth() - 200;
        layoutParams.y = ScreenUtils.getScreenHeight() - 1100;

        // 获取窗口管理器并添加视图
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(floatingView, layoutParams);

        // 设置悬浮视图的触摸监听器
        floatingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = layoutParams.x;
                        initialY = layoutParams.y;
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The window follows the finger by the raw-coordinate delta: window x 880,
                        // press at raw x 500, finger now at 450 gives x = 880 + (450 - 500) = 830.
                        layoutParams.x = initialX + (int) (event.getRawX() - touchX);
                        layoutParams.y = initialY + (int) (event.getRawY() - touchY);
                        windowManager.updateViewLayout(floatingView, layoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        String toastStr = "****************";
                        LogUtil.log("点击状态", toastStr);
                        // Both branches treat the release as a tap only when the finger moved
                        // under 5 pixels on each axis since ACTION_DOWN.
                        if (KeyboardPermissionUtil.isKeyboardEnabled(FloatingService.this)) {
                            // 移动距离小于5像素才视为点击
                            if (Math.abs(event.getRawX() - touchX) < 5 && Math.abs(event.getRawY() - touchY) < 5) {
                                // When the app is in the foreground the picker is shown directly;
                                // otherwise InputMethodActivity is started instead.
                                if (AppUtils.isAppForeground()) {
                                    InputMethodHelper.showInputMethodPicker2(LitePalApplication.getContext());
                                    toastStr = "开启键盘切换";
                                } else {
                                    Intent intent = new Intent(FloatingService.this, InputMethodActivity.class);
                                    // NEW_TASK is required because the activity is started from a
                                    // Service context rather than from an activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    toastStr = "开启页面";
                                }
                            } else {
                                // A release after a drag is consumed here without logging, so a
                                // drag never triggers an action.
                                return true;
                            }
                        } else {
                            if (Math.abs(event.getRawX() - touchX) < 5 && Math.abs(event.getRawY() - touchY) < 5) {
                                KeyboardPermissionUtil.requestKeyboardPermission(FloatingService.this);
                                toastStr = "开启键盘权限";
                            } else {
                                return true;
                            }
                        }
                        LogUtil.log("点击状态", toastStr);
                        break;
                    default:
                        // Other actions, such as ACTION_CANCEL, are reported as not handled.
                        return false;
                }
                return true;
            }
        });
        // Sets the first background here because the change listener is only registered later, in
        // onStartCommand.
        if (InputMethodHelper.isDefaultInputMethod(LitePalApplication.getContext(), "com.lv.chatgpt/.keyboard.SoftKeyboard")) {
            rootLayout.setBackgroundResource(R.drawable.drawable_floating_on);
        } else {
            rootLayout.setBackgroundResource(R.drawable.drawable_floating_off);
        }

        inputMethodChangeListener = new InputMethodChangeListener(this);
        // On each input-method change the listener runs updateBackground, so the background
        // follows the current default keyboard.
        inputMethodChangeListener.setListener(this::updateBackground);

        try {
            startForegroundNotification();
        } catch (Exception e) {
            // Any failure while starting foreground is rethrown unchecked, which makes onCreate
            // fail.
            throw new RuntimeException(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        inputMethodChangeListener.register();
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    /**
     * Uses the same check as onCreate: the on drawable if the app's SoftKeyboard is default,
     * otherwise the off one.
     */
    private void updateBackground() {
        if (InputMethodHelper.isDefaultInputMethod(LitePalApplication.getContext(), "com.lv.chatgpt/.keyboard.SoftKeyboard")) {
            rootLayout.setBackgroundResource(R.drawable.drawable_floating_on);
        } else {
            rootLayout.setBackgroundResource(R.drawable.drawable_floating_off);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopFloating();
        LogUtil.log("开启悬浮窗(悬浮窗服务状态)", "onDestroy");
        if (windowManager != null && floatingView != null) {
            // 移除悬浮窗
            windowManager.removeView(floatingView);
            // Cleared so the view cannot be removed a second time.
            floatingView = null;
        }

        if (inputMethodChangeListener != null) {
            inputMethodChangeListener.unregister();
        }
    }

    /**
     * Cancels the notification using the same id 65536 passed to startForeground, leaves the
     * foreground state, and stops the service.
     */
    public final void stopFloating() {
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.cancel(65536);
        stopForeground(true);
        stopSelf();
    }

    public final void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id matches the one passed to the builder below; the channel must exist
            // before the notification is posted.
            NotificationChannel channel = new NotificationChannel("com.lv.chatgpt", "com.lv.chatgpt", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

        Notification notification = new NotificationCompat.Builder(this, "com.lv.chatgpt")
                .setContentTitle(getString(R.string.floating_name))
                .setSmallIcon(R.drawable.notification)
                .build();
        startForeground(65536, notification);
    }
}
