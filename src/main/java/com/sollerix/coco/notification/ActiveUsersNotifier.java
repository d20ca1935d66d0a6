/*
 * Posts an engagement notification whose text depends on the day of the week and whose tap opens
 * MainTab; two analytics events are recorded first. The weekday is read from the current time
 * twice, once by the tip helper and once for the intent setup.
 */
package com.sollerix.coco.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;

import java.util.Calendar;

public class ActiveUsersNotifier {
	/**
	 * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, giving one fixed message per day; any
	 * other value yields an empty string.
	 */
	private static String getWeekdayTip() {
		String result = "";
		Calendar now = Calendar.getInstance();
		int weekday = now.get(Calendar.DAY_OF_WEEK);
		if (weekday == 1) {
			result = "温馨提示，您的假期信用卡余额不足。请做好下周工作计划，感谢您的使用。";
		}
		else if (weekday == 2) {
			result = "明天是周二，记录下重要的安排吧！轻敲365日历让时间都听你的话~";
		}
		else if (weekday == 3) {
			result = "每天，坐7块钱的地铁，怎么实现好几亿的梦想？答案很简单，开启365日历让每一秒都值得。";
		}
		else if (weekday == 4) {
			result = "离休息日最远的一天，没有什么比好好规划时间更能治愈你！开启365日历治愈之旅~";
		}
		else if (weekday == 5) {
			result = "嘴上不承认，心里却默默倒数工作日，规划好时间才能放心去high！现在去规划>>";
		}
		else if (weekday == 6) {
			result = "停下繁忙的脚步，规划一个让你喜笑颜开的周末吧？现在去规划>>";
		}
		else if (weekday == 7) {
			result = "你说你喜欢大海，我就一直浪到现在。闲得无聊不知道去哪儿浪？戳我去发现啊！";
		}
		return result;
	}

	public static void notifyActiveUsers(Context context) {
		// stat notify count here
		MobclickAgent.onEvent(context, "621_ActiveUsersMsgPushNotify", "消息下发量");
		MobclickAgent.onEvent(context, "621_ActiveUsersMsgPushNotify", "送达率");
		
		Calendar now = Calendar.getInstance();
		int weekday = now.get(Calendar.DAY_OF_WEEK);

		Intent intent = new Intent(context, MainTab.class);
		// Friday and Saturday open tab position 2; all other days open tab 0.
		if (weekday == 6 || weekday == 7) {
			intent.putExtra("tab_position", 2);
		}
		else {
			intent.putExtra("tab_position", 0);
		}
		intent.putExtra("activeUsersMsgPush", true);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The same number serves as both the request code and the notification id.
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing matching intent, and
		// FLAG_ONE_SHOT lets it fire only once.
		PendingIntent contentIntent = PendingIntent.getActivity(
				context, 48211, 
				intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.active_users_msg_push_notify_layout);
		views.setTextViewText(R.id.content, getWeekdayTip());

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContent(views)
				.setContentIntent(contentIntent)
				.setTicker("365日历消息")
				.setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setOngoing(false)
				.setDefaults(Notification.DEFAULT_VIBRATE)
				.setSmallIcon(R.drawable.message_box_new);
		Notification notification = mBuilder.build();
		// Assignment replaces whatever flags the builder set, leaving only auto-cancel, so a tap
		// removes the notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		manager.notify(48211, notification);
	}
}
