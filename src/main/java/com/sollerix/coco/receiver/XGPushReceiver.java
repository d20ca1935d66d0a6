/*
 * Receives push-service callbacks. A successful registration sends the token through RegisterTask
 * when the stored push user differs from the logged-in one. Each text message starts AlarmService,
 * posts a notification and may log an analytics event. showNotification picks the tap target from
 * the msgType in the custom JSON and posts under one of two fixed notification ids;
 * cancelNotification removes the second. The tag, click, show and unregister callbacks do nothing.
 */
package com.sollerix.coco.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.funambol.util.v;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.messagebox.MsgActivity;
import com.sollerix.coco.Login;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.PushPrefs;
import com.sollerix.coco.tasks.RegisterTask;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.schedule.HuodongWebView;
import com.sollerix.coco.services.AlarmService;
import com.sollerix.coco.utils.LogUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class XGPushReceiver extends XGPushBaseReceiver {

	@Override
	public void onDeleteTagResult(Context context, int errCode, String tagName) {

	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult result) {
		
	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
		
	}

	@Override
	public void onRegisterResult(Context context, int errCode,
			XGPushRegisterResult message) {
		// A null context returns before any account lookup.
		if (context == null) {
			return;
		}
		LogUtil.printConsole("The on xg register result: " + errCode);
		// Only errCode 0 goes on; any other code is just logged.
		if (errCode == 0) {
			long uid = new AccountManager(context).getAccount().getUserId();
			// Registration is skipped when PushPrefs already holds this account's user id.
			if (new PushPrefs(context).getUserId() != uid) {
				// The application context is passed because the task may outlive this receiver
				// call.
				RegisterTask task = new RegisterTask(context.getApplicationContext());
				task.start(new String[]{
						message.getToken()
				});
			}
		}
	}

	@Override
	public void onSetTagResult(Context context, int errCode, String tagName) {

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// AlarmService is started with the GET_NOTIFY action before the notification is built.
		Intent i = new Intent(context, AlarmService.class);
		i.setAction("coco.action.GET_NOTIFY");
		context.startService(i);
		LogUtil.printConsole("The xg receive is: " + message.getTitle() + " " + message.getCustomContent() + " " + message.getContent());
		showNotification(context, message.getTitle(), message.getContent(), message.getCustomContent());
		String customContent = message.getCustomContent();
		// Only a non-empty custom payload is checked for analytics, and any parse error is
		// dropped.
		if(customContent != null && !customContent.equals("")){
			try {
				JSONObject json = new JSONObject(customContent);
				if(json.has("stats")){
					// stats must be exactly 1 and mid present for the push_message event, which
					// carries mid.
					boolean stats = json.getInt("stats") == 1;
					if(stats && json.has("mid")){
						MobclickAgent.onEvent(context, "push_message",json.getInt("mid"));
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errCode) {

	}
	
	public static void cancelNotification(Context context){
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears only the group-request notification, which showNotification posts under this id;
		// plain pushes use another id.
		nm.cancel(12232374);
	}
	
	private void showNotification(Context context, String title, String content, String customContent) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);


		// Login is the fallback target, kept when the custom content fails to parse or names no
		// handled case.
		Intent intent = new Intent(context, Login.class);
		long mid = 0;
		boolean showMask = false;
		try {
			JSONObject json = new JSONObject(customContent);
			// optInt gives 0 for a missing msgType, which falls to the default branch.
			switch (json.optInt("msgType")) {
				case 1:
					intent = new Intent(context, MsgActivity.class);
					intent.putExtra("msgType", 1);
					break;
				case 2:
					// Type 101 switches to the custom layout with buttons and keeps mid for the
					// agree button.
					if (json.has("type") && json.optInt("type") == 101) {
						showMask = true;
						mid = json.optLong("mid");
					}
					intent = new Intent(context, MsgActivity.class);
					intent.putExtra("msgType", 2);
					break;
				case 901:
					String url = json.optString("url");
					// Unless v.a returns true for the url, the target becomes HuodongWebView when
					// open_with is 1, or else any app that views the url; otherwise Login stays.
					if (!v.a(url)) {
						intent = new Intent();
						if (json.optInt("open_with") == 1) {
							intent.setClass(context, HuodongWebView.class);
							intent.putExtra("url", url);
						} else {
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
						}
					}
					break;
				// Case 911 always opens the link with ACTION_VIEW and has no in-app option.
				case 911:
					String link = json.optString("url");
					if (!v.a(link)) {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
					}
					break;
				default:
					intent = new Intent(context, Login.class);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// All these notifications use one request code, and FLAG_UPDATE_CURRENT lets a newer push
		// overwrite the stored intent; FLAG_ONE_SHOT lets it fire only once.
		PendingIntent pIntent = PendingIntent.getActivity(context, 1239874,
				intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new NotificationCompat.Builder(context)
				                            .setContentTitle(title)
				                            .setContentText(content)
				                            .setContentIntent(pIntent)
				                            .setTicker("新消息")
				                            .setWhen(System.currentTimeMillis())
				                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
				                            .setOngoing(false)
				                            .setDefaults(Notification.DEFAULT_VIBRATE)
				                            .setSmallIcon(R.drawable.message_box_new)
				                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
				                            .build();

		// The assignment replaces any flags the builder set with auto-cancel alone, so a tap
		// removes the notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Plain pushes share id 1239874, so each one replaces the last; group requests use
		// 12232374.
		if (!showMask) {
			nm.notify(1239874, notification);
		} else {
			// The custom view shows title, content and the current hour and minute joined by a
			// colon, with the buttons hidden.
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.group_message_notify_layout);
			Calendar currentCalendar = Calendar.getInstance();
			views.setTextViewText(R.id.title, title);
			views.setTextViewText(R.id.content, content);
			views.setTextViewText(R.id.time, DateUtils.padTwoDigits(currentCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + DateUtils.padTwoDigits(currentCalendar.get(Calendar.MINUTE)));
			views.setViewVisibility(R.id.botton_layout, View.GONE);
			views.setViewVisibility(R.id.line, View.GONE);

			notification.contentView = views;
			// Expanded notifications exist from API 16, so only there are the buttons shown and
			// the same views also set as bigContentView.
			if (Build.VERSION.SDK_INT >= 16) {
				views.setViewVisibility(R.id.botton_layout, View.VISIBLE);
				views.setViewVisibility(R.id.line, View.VISIBLE);
				//稍后处理按钮点击
				Intent laterIntent = new Intent();
				laterIntent.setClass(context, GroupMsgReceiver.class);
				laterIntent.setAction("notify.click.later.processing.action");
				// The later intent has no extras, so flags 0 suffice; its action differs from the
				// agree intent's, so both PendingIntents exist side by side under request code 0.
				PendingIntent pIntentLater = PendingIntent.getBroadcast(context,
						0, laterIntent, 0);
				views.setOnClickPendingIntent(R.id.later_processing_bt, pIntentLater);

				//同意申请
				Intent agreeIntent = new Intent();
				agreeIntent.setClass(context,GroupMsgReceiver.class);
				agreeIntent.setAction("notify.click.agree.action");
				agreeIntent.putExtra("mid", mid);
				// FLAG_UPDATE_CURRENT makes the latest mid replace one left over from an earlier
				// group request.
				PendingIntent pIntentAgree = PendingIntent.getBroadcast(context,
						0, agreeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(R.id.agree_bt, pIntentAgree);

				notification.bigContentView = views;
			}
			nm.notify(12232374, notification);
		}
	}
}
