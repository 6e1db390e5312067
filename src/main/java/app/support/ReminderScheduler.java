/*
 * Registers a receiver for two purchase-notice actions and schedules an exact alarm for each, at
 * the next time given by cron strings stored under MORNING_PUSH and EVENING_PUSH. registerNotices
 * appends both action names to the shared static list and builds the IntentFilter from that list.
 * It then uses entry 0 for the morning alarm and entry 1 for the evening one. scheduleAlarm drops
 * times that are already past and sets alarms only below API level TIRAMISU.
 */
package app.support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lv.chatgpt.boardcast.PurchaseNotificationReceiver;
import com.lv.chatgpt.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ReminderScheduler {
	/**
	 * Shared by every caller; each registerNotices call appends both names again, but entries 0
	 * and 1 stay the morning and evening actions.
	 */
	public final static List<String> purchaseNoticeActions = new ArrayList<>();

	public static void registerNotices(Context context) {
		purchaseNoticeActions.add("PURCHASE_NOTICE_ONE");
		purchaseNoticeActions.add("PURCHASE_NOTICE_TWO");

		IntentFilter filter = new IntentFilter();
		for (int i = 0; i < purchaseNoticeActions.size(); i++) {
			filter.addAction(purchaseNoticeActions.get(i));
		}
		// A new receiver is registered on every call and is never unregistered here.
		// From Android 14 a receiver registered in code must say whether it is exported; the
		// notices come only from this app's own alarms.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(new PurchaseNotificationReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(new PurchaseNotificationReceiver(), filter);
		}

		// The empty default is passed when the key is unset; a result of 0 from
		// CronUtils.nextCronTime means no alarm is scheduled for that slot.
		Long triggerTimeLe = CronUtils.nextCronTime(ConfigUtil.getInstance().getString("MORNING_PUSH", ""));
		if (triggerTimeLe != 0) {
			scheduleAlarm(context, purchaseNoticeActions.get(0), triggerTimeLe);
		}


		Long triggerTimeLi = CronUtils.nextCronTime(ConfigUtil.getInstance().getString("EVENING_PUSH", ""));
		if (triggerTimeLi != 0) {
			scheduleAlarm(context, purchaseNoticeActions.get(1), triggerTimeLi);
		}

		// Both times are logged even when they are 0 and nothing was scheduled.
		LogUtil.log("配置下发时间:(返回参数时间-早上-设置)", String.valueOf(triggerTimeLe));
		LogUtil.log("配置下发时间:(返回参数时间-晚上-设置)", String.valueOf(triggerTimeLi));
	}


	public static void scheduleAlarm(Context context, String action, Long triggerTime) {
		// A trigger time equal to or before now is ignored, so a missed slot is never fired late.
		if (System.currentTimeMillis() >= triggerTime) {
			return;
		}
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction(action);
		int currentapiVersion = Build.VERSION.SDK_INT;
		// The Random is seeded with 3000 on every call, so nextInt() gives the same request code
		// each time. The two PendingIntents still stay distinct because their intents carry
		// different actions. FLAG_UPDATE_CURRENT reuses an existing one for the same action. The
		// intent names no component, so it reaches the receiver through its action filter.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, new Random(3000).nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The alarm is requested only on API levels below TIRAMISU; any exception from
		// setExactAndAllowWhileIdle is printed and otherwise swallowed.
		if (currentapiVersion < Build.VERSION_CODES.TIRAMISU) {
			try {
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


	}
}
