/*
 * Settings screen for the all-day reminder time, the ringtone, the week start day, the
 * notification-bar and life-info switches, and the system calendar entry. onCreate inflates
 * setup_view, initViews gives the title bar and each settings row a click listener, and
 * refreshWeekDay then paints the week-start switcher from the stored value. The week start is kept
 * in the "first_day" SharedPreferences file under the same key, with 0 meaning the left option.
 * saveFirstDay writes it and broadcasts coco.action.firstday.change, and updateWeekDayView reads
 * it back. The reminder time label is reloaded from AlarmPrefs when request code 1 returns
 * RESULT_OK.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.g.AlarmPrefs;
import com.sollerix.coco.g.LifeInfoPrefs;
import com.sollerix.coco.g.NotifyPrefs;

public class CalendarSetup extends BaseActivity{
	
	private LinearLayout switcherLayout;
	private TextView leftText;
	private TextView rightText;
	
	/**
	 * Shows the AlarmPrefs default time as HH:mm; it is set in initAlarmItem and refreshed in
	 * onActivityResult.
	 */
	private TextView allDayAlarmTimeText; // 默认开始提醒时间
	
	ImageView weatherSwitch;
	ImageView huangliSwitch;
	ImageView trafficSwitch;
	
	/**
	 * Holds the on/off flags for the weather, huangli and traffic switches, read under the keys
	 * WEATHER, HUANGLI and TRAFFIC.
	 */
	LifeInfoPrefs featureSwitchStore;
	
	/**
	 * Loaded from NotifyPrefs in initWeekSwitch; the default true applies only before that runs.
	 */
	boolean weekSwitchOn = true;
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_view);
		
		// initViews must run before refreshWeekDay. updateWeekDayView uses switcherLayout,
		// leftText and rightText, which initWeekFirstDay assigns, so the reverse order throws
		// NullPointerException.
		initViews();
		refreshWeekDay();
	}
	
	private void initViews() {
		setupTitleBar();
		initSettings();
	}

	// 保存-首日
	final void saveFirstDay(int firstDay) {
      // The file name and key must match those in getFirstDay. commit() writes synchronously, so
      // the value is stored before the broadcast is sent.
      SharedPreferences prefs = getSharedPreferences(
              "first_day", Context.MODE_WORLD_READABLE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt("first_day", firstDay);
      editor.commit();

      Intent intent = new Intent("coco.action.firstday.change");
      sendBroadcast(intent);
	}

	private void setupTitleBar() {
		Button titleButton = (Button) findViewById(R.id.title_text_button);
		titleButton.setText(R.string.set);

		Button leftButton = (Button) findViewById(R.id.title_left_button);
		leftButton.setOnClickListener(new CalendarSetupFinishListener(this));

		Button rightButton = (Button) findViewById(R.id.title_right_button);
		// This screen has no right title action, so that button is hidden.
		rightButton.setVisibility(View.GONE);
	}
	
	private void initSettings(){
		initAlarmItem();
		initWeekFirstDay();
		initSystemItem();
		initWeekSwitch();
		initFeatureSwitches();
	}

	/** 全天提醒时间 */
	private void initAlarmItem() {
		LinearLayout alarmLayout = (LinearLayout) findViewById(R.id.alarm_layout);
		View alarmTimeIcon = alarmLayout.findViewById(R.id.more_item_top_icon);
		alarmTimeIcon.setVisibility(View.GONE);
		TextView alarmTimeLabel = (TextView) alarmLayout.findViewById(R.id.more_item_top_text);
		alarmTimeLabel.setText("全天日程提醒时间");
		View ringtoneIcon = alarmLayout.findViewById(R.id.more_item_bottom_icon);
		ringtoneIcon.setVisibility(View.GONE);
		TextView ringtoneText = (TextView) alarmLayout.findViewById(R.id.more_item_bottom_text);
		ringtoneText.setText("提醒铃声");
		allDayAlarmTimeText = (TextView) alarmLayout.findViewById(R.id.more_item_right_first_text);
		allDayAlarmTimeText.setVisibility(View.VISIBLE);
		AlarmPrefs alarmPrefs = new AlarmPrefs(this);
		int defaultTime = alarmPrefs.getDefaultTime();
		// defaultTime is treated as seconds from midnight. For example, 30600 gives 30600/3600 = 8
		// hours and (30600 % 3600)/60 = 30 minutes, with each part passed through
		// DateUtils.padTwoDigits.
		allDayAlarmTimeText.setText(DateUtils.padTwoDigits(defaultTime / 3600) + ":" + DateUtils.padTwoDigits((defaultTime % 3600) / 60));
		View topLayout = alarmLayout.findViewById(R.id.top_layout);
		topLayout.setOnClickListener(new ScheduleAlertClick(this));
		View ringtoneLayout = alarmLayout.findViewById(R.id.bottom_layout);
		ringtoneLayout.setOnClickListener(new RingtoneClick(this));
	}

	/** 初始化以周为单位的首日设置 */
	private void initWeekFirstDay() {
		RelativeLayout weekFirstDayLayout = (RelativeLayout) findViewById(R.id.week_first_day_layout);
		TextView labelView = (TextView) weekFirstDayLayout.findViewById(R.id.label);
		labelView.setText(R.string.calendar_week_first_day);
		
		switcherLayout = (LinearLayout) weekFirstDayLayout.findViewById(R.id.switcher);
		leftText = (TextView) switcherLayout.findViewById(R.id.text_left);
		rightText = (TextView) switcherLayout.findViewById(R.id.text_right);

		// Only the click handler is set here; the switcher's colours come from updateWeekDayView.
		switcherLayout.setOnClickListener(new ViewModeToggleClick(this));
	}
	
	/** 初始化通知栏推送开关 */
	private void initWeekSwitch(){
		NotifyPrefs notifyPrefs = new NotifyPrefs(this);
		weekSwitchOn = notifyPrefs.isNotifyWeekCalendar();
		final ImageView imageView= (ImageView) findViewById(R.id.week_switch);
		if (weekSwitchOn) {
			imageView.setBackgroundResource(R.drawable.group_create_switch_on);
		} else {
			imageView.setBackgroundResource(R.drawable.group_create_switch_off);
		}
		// The listener is handed the NotifyPrefs instance and the image view used here.
		imageView.setOnClickListener(new NotificationBarSwitchClick(this, notifyPrefs, imageView));
	}
	
	/** 日历信息设置 */
	private void initFeatureSwitches() {
		weatherSwitch = (ImageView) this.findViewById(R.id.weather_switch);
    	huangliSwitch = (ImageView) this.findViewById(R.id.huangli_switch);
    	trafficSwitch = (ImageView) this.findViewById(R.id.traffic_switch);
    	
		featureSwitchStore = new LifeInfoPrefs(this);

    	// Each switch shows the on drawable when its flag is set, and the off drawable otherwise.
    	if (featureSwitchStore.getFlag("WEATHER")) {
    		weatherSwitch.setBackgroundResource(R.drawable.group_create_switch_on);
    	} else {
    		weatherSwitch.setBackgroundResource(R.drawable.group_create_switch_off);
    	}

    	if (featureSwitchStore.getFlag("HUANGLI")) {
    		huangliSwitch.setBackgroundResource(R.drawable.group_create_switch_on);
    	} else {
    		huangliSwitch.setBackgroundResource(R.drawable.group_create_switch_off);
    	}

    	if (featureSwitchStore.getFlag("TRAFFIC")) {
    		trafficSwitch.setBackgroundResource(R.drawable.group_create_switch_on);
    	} else {
    		trafficSwitch.setBackgroundResource(R.drawable.group_create_switch_off);
    	}

		
		weatherSwitch.setOnClickListener(new WeatherSwitchClick(this));
    	huangliSwitch.setOnClickListener(new HuangliSwitchClick(this));
    	trafficSwitch.setOnClickListener(new TrafficSwitchClick(this));
    }
    
	private void initSystemItem() {
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.system_layout);
		layout.setOnClickListener(new SystemCalendarClick(this));
    }

	private void refreshWeekDay() {
		updateWeekDayView();
	}

	// 获取-首日
	final int getFirstDay() {
		SharedPreferences prefs = getSharedPreferences(
				"first_day", Context.MODE_WORLD_READABLE);

		// Defaults to 0, the left option, when nothing has been saved.
		int firstDay = prefs.getInt("first_day", 0);
		return firstDay;
	}

	// 更新UI以反映当前周模式
	final void updateWeekDayView() {
		int firstDay = getFirstDay();
		// 0 highlights the left option (blue text on the left, white on the right); any other
		// value highlights the right. The analytics event is logged on every call, including the
		// first one from onCreate.
		if (firstDay == 0){
			switcherLayout.setBackgroundResource(R.drawable.button_switch_left);
			leftText.setTextColor(0xff35aceb);
			rightText.setTextColor(0xffffffff);
			MobclickAgent.onEvent(this, "600_CalendarSetup", "修改周首日-周一");
		}
		else{
			switcherLayout.setBackgroundResource(R.drawable.button_switch_right);
			leftText.setTextColor(0xffffffff);
			rightText.setTextColor(0xff35aceb);
			MobclickAgent.onEvent(this, "600_CalendarSetup", "修改周首日-周日");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK refreshes the label, formatted the same way as in
		// initAlarmItem.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				AlarmPrefs alarmPrefs = new AlarmPrefs(this);
				int defaultTime = alarmPrefs.getDefaultTime();
				allDayAlarmTimeText.setText(DateUtils.padTwoDigits(defaultTime / 3600) + ":" + DateUtils.padTwoDigits((defaultTime % 3600) / 60));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
