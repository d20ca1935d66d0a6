/*
 * Singleton hub for sync progress: producers post Messages whose what codes mark stages, and
 * handleMessage updates shared static state and passes each listener its own copy. Once
 * attachContext has supplied a Context, it also shows a localized description in notification
 * 123123. Code 1 or 11 sets the static syncing flag. Code 2 clears it, cancels the notification
 * and broadcasts "com.coco.sync.end". Codes 14, 15 and 18 set currentLabel, which describeMessage
 * inserts into the progress texts for codes 5 and 6.
 */
package com.sollerix.android.calendar365.sync.syncml.handler;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SyncNotifier {
	
	static SyncNotifier instance;
	/**
	 * Static, so isSyncing reports the latest 1/11 start or code 2 end across the whole process.
	 */
	static boolean syncing = false;
	List<MessageListener> listeners = new ArrayList<MessageListener>();
	Context context = null;
	/**
	 * Set only by codes 14, 15 and 18 and never cleared, so it stays until another of those codes
	 * arrives.
	 */
	static String currentLabel = "";

	NotificationManager notificationManager;
	NotificationCompat.Builder notificationBuilder;

	private SyncNotifier() {
		
	}

	public static SyncNotifier getInstance() {
		if (instance == null) {
			instance = new SyncNotifier();
		}
		return instance;
	}

	/**
	 * Each listener gets a fresh copy, so changes one listener makes to its Message cannot reach
	 * the next listener or the notification text.
	 */
	private void dispatchToListeners(Message message) {
		for (MessageListener listener : listeners) {
			Message msg =new Message();
			msg.copyFrom(message);
			listener.onMessage(msg);
		}
	}

	/**
	 * Maps what codes to string resources, and an unlisted code yields null. Codes 3, 5 and 6 read
	 * message.obj, which must be an Integer for 3 and a String for 5 and 6.
	 */
	public String describeMessage(Context context, Message message) {

		String detailMsg = null;
		if (message.what == 1) {
			detailMsg = context.getString(R.string.kaishitongbu);
		}
		else if (message.what == 11)
		{
			detailMsg = context.getString(R.string.tongbugoogle); 
		}
		else if(message.what==10)
		{
			detailMsg = context.getString(R.string.tongbu365rili);	
		}
		else if(message.what==9)
		{
			detailMsg = context.getString(R.string.tongbugooglechucuo);
		}
		else if (message.what == 2)
		{
			detailMsg = context.getString(R.string.wanbi); 
		}
		else if (message.what  == 3) {
			int chulishujugong_num = (Integer) message.obj;
			detailMsg = String.format(context.getString(R.string.kaishichulishujugong_num),chulishujugong_num);
		} 
		
		else if (message.what  == 4) {
			detailMsg = context.getString(R.string.chulishujuwanbi);
		} 
		else if (message.what  == 5) {
			// obj is either "count/total" or a bare "count". For example, "3/12" gives 3*100/12 =
			// 25 and is shown as "25%", while "7" is shown as is.
			String[] params = ((String)message.obj).split("/");
			if (params.length > 1) {
				int percent = Integer.parseInt(params[0])*100 / Integer.parseInt(params[1]);
				detailMsg = String.format(context.getString(R.string.zhengzaifasongdi_num), currentLabel, percent+"%");
			} else {
				detailMsg = String.format(context.getString(R.string.zhengzaifasongdi_num), currentLabel, params[0]);
			}
		} 
		
		else if (message.what  == 6) {
			String[] params = ((String)message.obj).split("/");
			if (params.length > 1) {
				int percent = Integer.parseInt(params[0])*100 / Integer.parseInt(params[1]);
				detailMsg = String.format(context.getString(R.string.zhengzaijieshoudi_num), currentLabel, percent+"%");
			} else {
				detailMsg = String.format(context.getString(R.string.zhengzaijieshoudi_num), currentLabel, params[0]);
			}
		}
		else if (message.what == 7) 
		{
			detailMsg = context.getString(R.string.meiyouwangluo); 
		}
		else if (message.what == 8) 
		{
			detailMsg = context.getString(R.string.renzhengshibaiqingjiancha365zhanghao);
		}
		else if (message.what == 14) 
		{
			detailMsg = context.getString(R.string.kaishitongburichengshuju);
		}
		else if (message.what == 15) 
		{
			detailMsg = context.getString(R.string.kaishitongbudaibanshuju);
		}
		else if (message.what == 12) 
		{
			detailMsg = context.getString(R.string.googlezhanghaoshixiao);
		}
		else if(message.what == 13)
		{
			detailMsg = context.getString(R.string.tongbuquanbushuju);
		}
		else if(message.what == 30)
		{
			detailMsg = context.getString(R.string.tongbuzhengzaihoutaiyunxing);
		}
		else if(message.what == 18)
		{
			detailMsg = context.getString(R.string.kaishitongbubirthshuju);
		}
		
		return detailMsg;
	}
	
	/**
	 * Posts a message with no obj, so it only suits codes whose description does not read obj.
	 */
	public void sendWhat(int what) {
		Message message = new Message();
		message.what = what;
		handleMessage(message);
	}

	/**
	 * Passing null after a non-null context cancels the notification and drops the manager and
	 * builder. A non-null context builds them only when both are absent, so attaching again keeps
	 * the builder made with the earlier context.
	 */
	public void attachContext(Context context) {
		if (context == null && this.context != null) {
			notificationManager.cancel(123123);
			notificationManager = null;
			notificationBuilder = null;
		}
		this.context = context;
		if (this.context != null) {
			if (notificationManager == null && notificationBuilder == null) {
				this.notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Clears any leftover notification with the same id before new progress is shown.
				notificationManager.cancel(123123);
				notificationBuilder = new NotificationCompat.Builder(context);
				notificationBuilder.setSmallIcon(R.drawable.icon_sync_progress);

				notificationBuilder.setTicker("正在同步");
				notificationBuilder.setContentTitle("正在同步...");
				Intent notificationIntent = new Intent();
				PendingIntent pendingIntent =PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notificationBuilder.setContentIntent(pendingIntent);
			}
		}
	}

	public void postMessage(Message message) {
		handleMessage(message);
	}

	/**
	 * Duplicates are ignored, so a listener added twice still receives one copy per message.
	 */
	public void addListener(MessageListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(MessageListener listener) {
		listeners.remove(listener);
	}

	/**
	 * State is updated before dispatch, so listeners already see syncing and currentLabel set for
	 * this message; the notification text is built after dispatch.
	 */
	public void handleMessage(Message message) {
		if (message.what == 1 || message.what == 11) {
			LogUtil.printConsole("开始同步");
			syncing = true;
		}
		if (message.what == 14) {
			LogUtil.printConsole("同步日程");
			currentLabel = "日程";
		} else if (message.what == 15) {
			LogUtil.printConsole("同步待办");
			currentLabel = "待办";
		}else if(message.what == 18){
			LogUtil.printConsole("同步生日");
			currentLabel = "生日";
		}
		dispatchToListeners(message);
		// Notifies only once attachContext has built both objects, and a NullPointerException
		// while describing or posting is swallowed.
		if(context != null && notificationManager != null && notificationBuilder != null)
		{
			try
			{
				notificationBuilder.setContentText(describeMessage(context, message));
				notificationManager.notify(123123, notificationBuilder.build());
			}
			catch(NullPointerException e)
			{
			}
			
		}
		
		// A code 2 message is first posted with the finished text above and then cancelled here.
		// The end broadcast goes out only while a context and notification objects are attached.
		if (message.what == 2) {
			try {
				LogUtil.printConsole("同步结束");
				syncing = false;
				if(context != null && notificationManager != null && notificationBuilder != null)
				{
					notificationManager.cancel(123123);
					
					Intent intent = new Intent("com.coco.sync.end");
					context.sendBroadcast(intent);
				}			
			} catch (NullPointerException e) {
			}
		}

	}


	public boolean isSyncing() {
		return syncing;
	}
}
