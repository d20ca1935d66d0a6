/*
 * Lets the user pick reminder options for a schedule and lists the resulting reminder times under
 * the grid. onCreate reads the flags array, the all-day flag and the schedule from the intent.
 * initViews then binds the grid, the title bar and the all-day hint, and calls refreshAlarmDesc.
 * The grid, back and save listeners each receive this activity. refreshAlarmDesc rebuilds the list
 * from the alarms array on every call, and onResume rebuilds both the hint and the list.
 */
package com.sollerix.coco.schedule;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.funambol.util.v;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.g.AlarmPrefs;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.manager.AlarmScheduler;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScheduleAlarmActivity extends BaseActivity {
    GridView gridView;

    TextView leftText;

    /**
     * @Fields rightText 确定按钮 class
     */
    TextView rightText;

    /**
     * schedule, alarms and allDay all come from the launching intent. alarms needs at least eight
     * entries, because index 7 is the slot that onCreate sets when none of 0-6 is set.
     */
    Schedule schedule;

    /**
     * @Fields alarms 闹钟集合 class
     */
    boolean[] alarms;
    boolean edited = false;
    /**
     * 是否选择了全天提醒
     */
    boolean allDay;

    /**
     * 方法功能说明：初始化界面
     *
     */
    private void initViews() {
        findViewById(R.id.alarm_hint).setVisibility(View.VISIBLE);
        findViewById(R.id.summary_relative_layout).setVisibility(View.GONE);

        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(
                new AlarmTimeItemClickListener(this));
        gridView.setAdapter(new AlarmTimeAdapter(this, this));

        TextView titleText = (TextView) findViewById(R.id.center_text);
        titleText.setText(R.string.schedule_activity_alarm);

        leftText = (TextView) findViewById(R.id.left_text);
        leftText.setOnClickListener(
                new AlarmBackClickListener(this));

        rightText = (TextView) findViewById(R.id.right_text);
        // Save starts disabled and in the unable colour.
        rightText.setEnabled(false);
        rightText.setTextColor(getResources().getColor(R.color.schedule_edit_save_unable));
        rightText.setOnClickListener(
                new AlarmSaveClickListener(this));

        String hintText;
        AlarmPrefs alarmPrefs = new AlarmPrefs(this);
        // defaultTime is split as seconds. Hours are defaultTime / 3600 and minutes are
        // (defaultTime % 3600) / 60, so 30600 gives 8 and 30, and each part then goes through
        // DateUtils.padTwoDigits.
        int defaultTime = alarmPrefs.getDefaultTime();
        TextView hintTv = (TextView) findViewById(R.id.hint);
        // The hint follows the allDay extra from the intent, while refreshAlarmDesc follows
        // schedule.isAllDay(). The two values are read separately.
        if(allDay) {
            hintTv.setVisibility(View.VISIBLE);
            hintText = "全天提醒时间为："
                    + DateUtils.padTwoDigits((defaultTime / 3600))
                    + ":"
                    + DateUtils.padTwoDigits(((defaultTime % 3600) / 60))
                    +"   "+"更改";
            SpannableString style = new SpannableString(hintText);
            ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.parseColor("#33abee"));
            // Only the last two characters, the word after the spaces, get the colour span. The
            // span range therefore depends on that word staying two characters long.
            style.setSpan(colorSpan,style.length()-2,style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            hintTv.setText(style);
            // The click listener is attached only here. onResume rebuilds the text on the same
            // view and leaves this listener in place.
            hintTv.setOnClickListener(new AllDayAlertSetupClickListener(this));
        }else{
            hintTv.setVisibility(View.GONE);
        }
        refreshAlarmDesc();
    }

    /**
     * 方法功能说明：刷新提醒描述
     *
     */
    final void refreshAlarmDesc() {
        // 获取提醒描述
        String[] alarmDeses;
        SimpleDateFormat timeFormat;
        // Timed schedules use the full date and time of each reminder. All-day schedules use a
        // different description array and a pattern with a fixed time.
        if (!schedule.isAllDay()) {
            alarmDeses = getResources().getStringArray(
                    R.array.alarm_times_desc);
            timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else {
            alarmDeses = getResources().getStringArray(
                    R.array.alarm_allday_desc);
            AlarmPrefs alarmPrefs = new AlarmPrefs(this);
            String time=DateUtils.padTwoDigits((alarmPrefs
                    .getDefaultTime() / 3600))
                    + ":"
                    + DateUtils.padTwoDigits((alarmPrefs
                    .getDefaultTime() % 3600 / 60));
            // The time is embedded as literal text, because digits and ':' are not
            // SimpleDateFormat pattern letters. A pattern like "yyyy-MM-dd 08:30" prints the
            // reminder's date followed by the default time, not the reminder's own clock time.
            timeFormat = new SimpleDateFormat("yyyy-MM-dd "+time);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout alarmDescLayout = (LinearLayout) findViewById(
                R.id.alarm_desc_layout);
        alarmDescLayout.setVisibility(View.VISIBLE);
        // Old rows are removed first, so repeated calls from initViews and onResume do not stack
        // duplicate rows.
        alarmDescLayout.removeAllViews();
        for (int i = 0; i < alarms.length; i++) {
            if (alarms[i]) {
                String des = alarmDeses[i];
                // When v.a(des) holds for a selected index, the flag is switched off in the alarms
                // array itself and no row is added. The array, not only the display, is changed.
                if (v.a(des)) {
                    alarms[i] = false;
                    continue;
                }
                View view = inflater.inflate(
                        R.layout.schedule_alarm_desc_item_layout, null);
                TextView desTextView = (TextView) view
                        .findViewById(R.id.left_text);
                TextView timeTextView = (TextView) view
                        .findViewById(R.id.right_text);
                // Index 7 gets a description only, with an empty time. If flags 0-6 are all false,
                // onCreate sets alarms[7], and the list shows that single row. alarmDeses must
                // have at least alarms.length entries.
                if (i != 7) {
                    desTextView.setText(des + ":");
                    Date reminderTime = AlarmScheduler.computeReminderTime(
                            this, schedule, i);
                    timeTextView
                            .setText(timeFormat.format(reminderTime));
                } else {
                    desTextView.setText(des);
                    timeTextView.setText("");
                }
                alarmDescLayout.addView(view);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.schedule_select_grid_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without an "alarms" extra, onCreate returns here before any view is bound.
            if (!bundle.containsKey("alarms"))
                return;
            alarms = bundle.getBooleanArray("alarms");
            allDay = bundle.getBoolean("allday");
            schedule = bundle.getParcelable("schedule");
            boolean anySet = false;
            // Only indices 0-6 are read, and alarms[7] is then overwritten so it is true exactly
            // when none of them is set. For example, {false, true, false, ...} makes anySet true,
            // so alarms[7] becomes false.
            for (int i = 0; i < 7; i++) {
                anySet |= alarms[i];
            }
            alarms[7] = !anySet;
        }
        GuidePrefs guidePrefs = new GuidePrefs(this);
        // The notice dialog appears when isGuideShown returns true for this key. The positive
        // button's listener receives guidePrefs.
        if(guidePrefs.isGuideShown("alarm_white_list")) {
            //提示
           new AlertDialogBuilder(this)
                    .setTitle("为了保证您能够收到日程提醒，请务必保证以下几点:")
                    .setTitleColor(Color.parseColor("#1b1d1f"))
                    .setTitleTextSize(20)
                    .setTitleLineSpacing(1.3f)
                    .setMessageColor(Color.parseColor("#888e92"))//设置提示信息颜色
                    .setMessageTextSize(16)
                    .setMessageLineSpacing(1.4f)
                    .setMessage("1.请为“365日历”开启系统通知。\n" +
                            "2.请把“365日历”加入360手机助手等各类手机助手的白名单内。\n" +
                            "这样才能保证您顺利收到提醒。")
                    .setPositiveButton("我知道了", new AlarmWhiteListClickListener(this, guidePrefs))
                   .create().show();
        }
        // initViews reads alarms, allDay and schedule, so it runs after the extras are read.
        initViews();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through the same click path as the left title text.
            leftText.performClick();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String hintText;
        AlarmPrefs alarmPrefs = new AlarmPrefs(this);
        int defaultTime = alarmPrefs.getDefaultTime();
        TextView hintTv = (TextView) findViewById(R.id.hint);
        // This repeats the hint from initViews, so a default time changed elsewhere shows on
        // return. The click listener set in initViews stays attached.
        if(allDay) {
            hintTv.setVisibility(View.VISIBLE);
            hintText = "全天提醒时间为："
                    + DateUtils.padTwoDigits((defaultTime / 3600))
                    + ":"
                    + DateUtils.padTwoDigits(((defaultTime % 3600) / 60))
                    +"   "+"更改";

            SpannableString style = new SpannableString(hintText);
            ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.parseColor("#33abee"));
            style.setSpan(colorSpan,style.length()-2,style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            hintTv.setText(style);
        }else{
            hintTv.setVisibility(View.GONE);
        }
        // On first display, the list is built here again after initViews has already built it.
        refreshAlarmDesc();
    }

}
