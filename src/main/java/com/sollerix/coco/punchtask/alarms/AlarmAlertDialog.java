/*
 * Shows the alarm screen for punch tasks whose time of day matches the fired alarm, over the lock
 * screen when needed. onCreate collects the matching tasks, builds the views, wakes the screen and
 * starts the reminder sound, which AlarmTimeoutTask later stops. The task list is used up from the
 * front: snooze and ignore remove the current task and call refreshAlarmViews again, and the
 * activity finishes through dismissAlarm once none are left. Action broadcasts arrive through
 * AlarmActionReceiver, and onDestroy releases the wake lock, keyguard lock, receiver and player.
 */
package com.sollerix.coco.punchtask.alarms;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.punchtask.PunchTaskManager;
import com.sollerix.coco.punchtask.TaskItem;
import com.sollerix.coco.schedule.ReminderPlayer;
import com.sollerix.coco.view.WaterWaveView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmAlertDialog extends BaseActivity {
	protected AlarmItem alarmItem;
	/**
	 * Tasks still to be shown; the one at currentIndex is on screen and is removed when it is
	 * snoozed or ignored.
	 */
	List<TaskItem> tasks;
	/**
	 * Only read in this code, so each removal moves the next task into this slot.
	 */
	int currentIndex = 0;
	
	ImageView clockIcon;
	TextView delayTextView;
	
	KeyguardManager keyguardManager;
	PowerManager.WakeLock wakeLock;
	private PowerManager powerManager;
	ReminderPlayer alarmPlayer;
	/**
	 * Set only when the task text is tapped, to drop the keyguard; onDestroy re-enables it when
	 * set.
	 */
	KeyguardManager.KeyguardLock keyguardLock;
	
	/**
	 * One-based number of the task the ignore label points to next; it starts at 2 because the
	 * first task is already on screen, and grows by one per removal.
	 */
	int itemNumber = 2;
	/**
	 * Keyguard state sampled once in onCreate; it picks the theme here and the dialog box size in
	 * refreshAlarmViews.
	 */
	boolean keyguardLocked = false;
	
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
    
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keyguard is checked and the theme set before super.onCreate and setContentView,
        // because a theme only affects views created after it is applied.
        keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
        keyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();
        if (keyguardLocked) {
        	setTheme(android.R.style.Theme_Wallpaper_NoTitleBar);
        	applyWallpaperBackground(this);
        	
        } else {
        	setTheme(R.style.alertDialog);
        }
        // Window features must be requested before setContentView; the flags let the window show
        // over the lock screen and turn the screen on.
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    	
        super.onCreate(savedInstanceState);
        
		// The extra only supplies the id; the alarm is then reloaded from storage so hour and
		// minute reflect the saved state.
		alarmItem = getIntent().getParcelableExtra("intent.extra.alarm");
        alarmItem = PunchTaskAlarms.loadAlarm(this, alarmItem.alarmId);
        tasks = new ArrayList<TaskItem>();
        // Keeps every stored task whose time falls on the alarm's hour and minute, so several
        // tasks at 08:00 are all shown for one 08:00 alarm.
        List<TaskItem> allTasks = new ArrayList<TaskItem>(PunchTaskManager.loadTaskMap(this).values());
        for(TaskItem task : allTasks)
        	if (matchesAlarmTime(this, task, alarmItem))
        		tasks.add(task);

        // Inflate the layout and update the UI.
        setContentView(R.layout.punch_task_alarm_alert);
        refreshAlarmViews();
        setupWaterView();
        
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(
            PowerManager.SCREEN_DIM_WAKE_LOCK | 
            PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");
        // Without reference counting one release frees the lock however often it was acquired, and
        // a later release does not throw, so both AlarmTimeoutTask and onDestroy can release it.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
        alarmPlayer = new ReminderPlayer();
        alarmPlayer.start(this);
        // The wake lock and sound last at least 5000 ms: a 3000 ms reminder is stopped at 5000 ms,
        // a 12000 ms one at 12000 ms.
        int toBeRelease = alarmPlayer.getDuration();
    	if (toBeRelease < 5000) 
    		toBeRelease = 5000;
        new Handler().postDelayed(new AlarmTimeoutTask(this), toBeRelease);

		// The dialog listens for kill, dismiss and snooze broadcasts until onDestroy unregisters
		// the receiver.
		IntentFilter filter = new IntentFilter("alarm_killed");
		filter.addAction("com.sollerix.coco.punch.task.ALARM_DISMISS");
		filter.addAction("com.sollerix.coco.punch.task.ALARM_SNOOZE");
		registerReceiver(actionReceiver, filter);
    }

    /**
     * Parses today's date plus the task's HH:mm time and compares hour and minute with the alarm,
     * so a task time of 07:30 matches an alarm with hour 7 and minute 30. Any parse or other
     * exception is printed and counts as no match.
     */
    private boolean matchesAlarmTime(Context context, TaskItem task, AlarmItem alarmItem) {
    	try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(todayDateString()+" "+task.getTime());
			Calendar startCalendar = Calendar.getInstance();
			startCalendar.setTime(date);
			int hour = startCalendar.get(Calendar.HOUR_OF_DAY);
			int minute = startCalendar.get(Calendar.MINUTE);
			if (hour == alarmItem.hour && minute == alarmItem.minute)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
    }
    
	/**
	 * Formats the current date in the default time zone, only to give task times a full date to
	 * parse against.
	 */
	private static String todayDateString() {
		Date today = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = dateFormat.format(today);
		return dateStr;
	}

    
    /**
     * Removing the old children first keeps a second call from onNewIntent from stacking another
     * wave view.
     */
    private void setupWaterView() {
    	WaterWaveView waveView = new WaterWaveView(this);
    	waveView.setFillAllView(true);
    	waveView.setIsInterpolator(true);
    	waveView.initWave(100, 8, 30,30, Color.parseColor("#1affffff"));
    	FrameLayout parent = (FrameLayout) findViewById(R.id.water_view);
    	parent.removeAllViews();
    	parent.addView(waveView);
        
        clockIcon = (ImageView) findViewById(R.id.clock_icon);
        
        clockIcon.setBackgroundResource(R.drawable.alarm_clock);
    }

    private void applyWallpaperBackground(Context context) {
    	Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
    	getWindow().setBackgroundDrawable(drawable);
    }

	/**
	 * Rebinds the buttons and texts to the task at currentIndex and is called again after each
	 * removal. With three tasks the ignore label names item 2 and the count shows 3; after one
	 * removal it names item 3 and the count shows 2.
	 */
	void refreshAlarmViews() {
    	RelativeLayout delayLayout = (RelativeLayout) findViewById(R.id.delay_layout);
		delayTextView = (TextView) findViewById(R.id.delay);
		delayTextView.requestFocus();
    	delayTextView.setText(R.string.tuichiwufenzhong);
    	delayLayout.setOnClickListener(new DelayClickListener(this));
    	
    	RelativeLayout ignoreLayout = (RelativeLayout) findViewById(R.id.ignore_layout);
    	TextView ignoreTextView = (TextView) findViewById(R.id.ignore);
    	// The ignore label names the next item only when more than one task remains.
    	if (tasks != null && tasks.size() > 1)
    		ignoreTextView.setText("知道了,看第"+itemNumber+"条");
    	else
    		ignoreTextView.setText(R.string.i_see);
    	ignoreLayout.setOnClickListener(new IgnoreClickListener(this));
    	
        TextView numView = (TextView) findViewById(R.id.num);
        numView.setText("您有"+tasks.size()+"条提醒");
        
        if (tasks.size() <= currentIndex) {// 没有可显示的提醒，直接关闭
        	finish();
        } else {
        	TaskItem task = tasks.get(currentIndex);
	        TextView startDateView = (TextView) findViewById(R.id.start_date);
	        startDateView.setText(getString(R.string.time)+" "+task.getTime());//时间
	        TextView summaryView = (TextView) findViewById(R.id.summary);
	        summaryView.setText("任务即将开始");//标题
	        TextView contentView = (TextView) findViewById(R.id.note);
	        contentView.setText(task.getAlarmDoc());//内容
	        
	        RelativeLayout textLayout = (RelativeLayout) findViewById(R.id.text_layout);
			textLayout.setOnClickListener(new OpenPunchClickListener(this, task));
	        
	        RelativeLayout parent = (RelativeLayout) findViewById(R.id.dialog_layout);// 框整体的背景
	        delayLayout.setBackgroundResource(R.drawable.alarm_left_bt);
	        ignoreLayout.setBackgroundResource(R.drawable.alarm_right_bt);
	        parent.setBackgroundResource(R.drawable.alarm_dialog_bg);
			
	        ImageView blurView = (ImageView) findViewById(R.id.blurBg);
	        // On the lock screen the box is fixed at 350 dp high with 30 dp side margins,
	        // centered; at density 2.0 that is 700 px high with 60 px margins.
	        if (keyguardLocked) {
				float scale = getResources().getDisplayMetrics().density;
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, (int) (350 * scale));
				layoutParams.leftMargin = (int) (30 * scale);
				layoutParams.rightMargin = (int) (30 * scale);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				parent.setLayoutParams(layoutParams);

				blurView.setVisibility(View.VISIBLE);
			} else {
				blurView.setVisibility(View.GONE);
			}
        }
        
	}
	
    private final BroadcastReceiver actionReceiver =
    	new AlarmActionReceiver(this);

	
    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
	
    /**
     * Every path that ends the alert passes false except the kill broadcast handled by
     * AlarmActionReceiver.
     */
    void dismissAlarm(boolean killed) {
    	// The alarm has been killed elsewhere, do not modify
        // the notification or reschedule.
        if (!killed) {
        	// Cancel the notification and schedule the next alarm
        	NotificationManager nm = getNotificationManager();
            nm.cancel((new Long(alarmItem.alarmId)).intValue());
            PunchTaskAlarms.rescheduleNext(this);
        }
        finish();
    }

	/**
	 * A disabled snooze button means onResume found the alarm no longer stored, so snoozing turns
	 * into a plain dismiss; otherwise the snooze is stored, the current task dropped and the next
	 * one shown, or the alert dismissed when none remain.
	 */
	final void snooze() {
		if (!findViewById(R.id.delay_layout).isEnabled()) {
			dismissAlarm(false);
			return;
		}
		
		// AUTOSNOOZE_DELAY is 600000 ms, so a snooze at 08:00 fires at 08:10.
		final long snoozeTime = System.currentTimeMillis() + AUTOSNOOZE_DELAY;
		PunchTaskAlarms.setSnooze(AlarmAlertDialog.this, alarmItem.alarmId, snoozeTime);

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(snoozeTime);
		
		Toast.makeText(this, "十分钟后再次提醒", Toast.LENGTH_LONG).show();
		
		// 判断下一个提醒是否存在，如果存在，直接显示给用户看，如果不存在则关闭
		tasks.remove(currentIndex);
		if ((tasks == null || tasks.size() == 0))
			dismissAlarm(false);
		else {
			itemNumber += 1;
			refreshAlarmViews();
		}
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A further alert for the running activity appends its matching tasks to those still
        // listed and rebuilds the views; without an alarm extra the views are left as they are.
        alarmItem = intent.getParcelableExtra("intent.extra.alarm");
        
        if (alarmItem != null) {
        	if (tasks == null) {
        		tasks = new ArrayList<TaskItem>();
        	}
        	List<TaskItem> allTasks = new ArrayList<TaskItem>(PunchTaskManager.loadTaskMap(this).values());
        	for(TaskItem task : allTasks)
        		if (matchesAlarmTime(this, task, alarmItem))
        			tasks.add(task);
            refreshAlarmViews();
            setupWaterView();
        }
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// When the alarm is no longer stored, the snooze button is disabled and its text
    	// recoloured, which makes snooze() dismiss instead.
    	AlarmItem alarm = PunchTaskAlarms.loadAlarm(this, alarmItem.alarmId);
    	if (alarm == null) {
    		((RelativeLayout)findViewById(R.id.delay_layout)).setEnabled(false);
    		delayTextView.setTextColor(Color.parseColor("#888e92"));
    	}
    }

    private static final int AUTOSNOOZE_DELAY = 10 * 60 * 1000;
    
    @SuppressWarnings("deprecation")
	@Override
    public void onDestroy() {
        super.onDestroy();
		unregisterReceiver(actionReceiver);

        // Stop the animation if clock animation is still running
        if (clockIcon != null && clockIcon.getAnimation() != null)
        	clockIcon.clearAnimation();
		if (wakeLock != null)
			wakeLock.release();
        
		// keyguardLock exists only after the task text was tapped; re-enabling restores the lock
		// screen that OpenPunchClickListener turned off.
		if (keyguardLock != null)
			keyguardLock.reenableKeyguard();
		
		if (alarmPlayer != null)
			alarmPlayer.stop();
    }
   
}
