package com.lv.chatgpt.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;

import com.lv.chatgpt.R;
import com.lv.chatgpt.view.new_view.AIKeyboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import app.data.CacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingServiceTest {

    private static void tap(android.view.View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    @Test
    public void theSwitchStartsTheBubbleWhoseTapAsksForTheKeyboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        AIKeyboardActivity screen = Robolectric.buildActivity(AIKeyboardActivity.class).setup().get();
        tap(screen.findViewById(R.id.float_switch), MotionEvent.ACTION_UP);
        assertTrue(CacheManager.getInstance().isFloatingWindowEnabled());
        Intent started = shadowOf(app).getAllStartedServices().stream().filter(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(FloatingService.class.getName())).findFirst().get();

        FloatingService service = Robolectric.buildService(FloatingService.class, started).create().startCommand(0, 1).get();
        assertTrue(service.floatingView.isAttachedToWindow());
        assertEquals(65536, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE, app.getPackageManager()
                .getServiceInfo(started.getComponent(), 0).getForegroundServiceType());
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction(Intent.ACTION_INPUT_METHOD_CHANGED)).count());

        shadowOf(app).clearNextStartedActivities();
        tap(service.floatingView, MotionEvent.ACTION_DOWN);
        tap(service.floatingView, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
