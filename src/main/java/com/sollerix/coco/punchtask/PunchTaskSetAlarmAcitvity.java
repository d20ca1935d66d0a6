/*
 * In create mode it builds a blank TaskItem holding only the id, shows it, and starts
 * TaskDetailLoadTask with this activity. In update mode it reads the stored task, closes if it is
 * missing, and keeps the delete button. refreshViews copies taskItem into the views and into hour,
 * minute and selectedDays, which the listeners, built with this activity and the views they
 * change, work on.
 */
package com.sollerix.coco.punchtask;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funambol.util.v;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.manager.DateUtils;

import java.util.Calendar;

/**
 * Adds a task (TYPE_CREATE: the task is read from the server) or edits or deletes an added one
 * (TYPE_UPDATE), with its alarm: weekdays, time and an on/off switch. Extras: id and the type
 * under PunchTaskManager.KEY_OPERATION.
 */
public class PunchTaskSetAlarmAcitvity extends BaseActivity {

    /**
     * Also the mode used when the intent carries no operation extra.
     */
    public static final int TYPE_CREATE = 1;
    public static final int TYPE_UPDATE = 2;

    long taskId;
    int updateType;
    TaskItem taskItem;
    /**
     * Starts false on every opening of the screen.
     */
    boolean modified = false;
    Button saveButton;
    int hour;
    int minute;
    /**
     * One flag for each weekday index 0..6; updateWeekText treats indexes 5 and 6 as the weekend.
     */
    boolean[] selectedDays = new boolean[7];
    WeekAdapter weekAdapter;
    private TextView titleView;
    private TextView desView;
    private TextView timeText;
    private TextView weekText;
    private ImageView switchImage;
    private ImageView onIcon;
    private ImageView offIcon;
    private RelativeLayout timeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.punch_card_alert_setup);
        taskId = getIntent().getLongExtra(PunchTaskManager.KEY_ID, 0);
        updateType = getIntent().getIntExtra(PunchTaskManager.KEY_OPERATION, TYPE_CREATE);

        ((TextView) findViewById(R.id.title_text)).setText(
                updateType == TYPE_CREATE ? R.string.punch_task_add : R.string.punch_task_alarm_setting);
        findViewById(R.id.left_button).setOnClickListener(new BackClickListener(this));
        saveButton = (Button) findViewById(R.id.right_button);
        saveButton.setText("保存");
        saveButton.setOnClickListener(new SaveClickListener(this));
        // Enabled from the start only when adding; when editing it starts disabled, and nothing in
        // this class enables it.
        saveButton.setEnabled(updateType == TYPE_CREATE);

        titleView = (TextView) findViewById(R.id.task_title);
        desView = (TextView) findViewById(R.id.task_des);
        timeText = (TextView) findViewById(R.id.alert_time_setup_text);
        weekText = (TextView) findViewById(R.id.week_text);
        switchImage = (ImageView) findViewById(R.id.alert_time_switcher);
        onIcon = (ImageView) findViewById(R.id.alarm_on_icon);
        offIcon = (ImageView) findViewById(R.id.alarm_off_icon);
        timeLayout = (RelativeLayout) findViewById(R.id.time_layout);
        switchImage.setOnClickListener(new AlarmSwitchClickListener(this, switchImage, timeLayout, onIcon, offIcon));
        timeLayout.setOnClickListener(new TimeViewClickListener(this, timeText));
        weekAdapter = new WeekAdapter(this, this);
        GridView weekGrid = (GridView) findViewById(R.id.week_grid);
        weekGrid.setAdapter(weekAdapter);
        weekGrid.setOnItemClickListener(new WeekItemClickListener(this, weekText));
        View deleteButton = findViewById(R.id.punch_task_delete_bt);
        deleteButton.setOnClickListener(new DeleteClickListener(this));

        if (updateType == TYPE_UPDATE) {
            taskItem = PunchTaskManager.getTask(this, taskId);
            if (taskItem == null) {
                finish();
                return;
            }
            refreshViews();
        } else {
            // Hidden when adding, since there is no stored task to delete yet.
            deleteButton.setVisibility(View.GONE);
            taskItem = new TaskItem();
            taskItem.setId(taskId);
            // Shows the blank item at once, before TaskDetailLoadTask is started.
            refreshViews();
            new TaskDetailLoadTask(this, this).execute();
        }
    }

    /** Shows taskItem: title, description, alarm switch, time and weekdays. */
    void refreshViews() {
        // In create mode every call sets the switch state again from the time, replacing any
        // earlier state.
        if (updateType == TYPE_CREATE) {
            // A task added from the server comes with its suggested alarm turned on.
            taskItem.setOpenAlarm(!v.a(taskItem.getTime()));
        }
        titleView.setText(taskItem.getTitle());
        desView.setText(taskItem.getDes());
        Calendar now = Calendar.getInstance();
        hour = now.get(Calendar.HOUR_OF_DAY);
        // The current time is the fallback when the task has no usable time.
        minute = now.get(Calendar.MINUTE);
        String time = taskItem.getTime();
        // The colon must have at least one character before it: "7:30" gives hour 7 and minute 30,
        // while ":30" or "0730" keep the current time. Parts that are not numbers throw
        // NumberFormatException.
        if (!v.a(time) && time.indexOf(':') > 0) {
            hour = Integer.parseInt(time.substring(0, time.indexOf(':')).trim());
            minute = Integer.parseInt(time.substring(time.indexOf(':') + 1).trim());
        }
        timeText.setText(DateUtils.padTwoDigits(hour) + ":" + DateUtils.padTwoDigits(minute));
        boolean on = taskItem.isOpenAlarm();
        switchImage.setBackgroundResource(on ? R.drawable.group_create_switch_on : R.drawable.group_create_switch_off);
        // The switch state decides whether the time row and the on icon show, and the off icon
        // takes the opposite state.
        timeLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        onIcon.setVisibility(on ? View.VISIBLE : View.GONE);
        offIcon.setVisibility(on ? View.GONE : View.VISIBLE);
        for (int i = 0; i < 7; i++) {
            // An empty day list selects all seven days; otherwise day i is selected when the list
            // holds index i.
            selectedDays[i] = taskItem.getDays().isEmpty() || taskItem.getDays().contains(i);
        }
        updateWeekText(selectedDays, weekText);
        weekAdapter.notifyDataSetChanged();
    }

    /** "每天", "工作日", "周末" or the chosen weekday names. */
    void updateWeekText(boolean[] days, TextView textView) {
        StringBuilder names = new StringBuilder();
        int count = 0;
        // Counts the selected days and joins their names with single spaces.
        for (int i = 0; i < days.length; i++) {
            if (days[i]) {
                count++;
                if (names.length() > 0) names.append(' ');
                names.append(weekAdapter.getWeekName(i));
            }
        }
        // Exactly 7 days take the every-day label; 5 days with 5 and 6 unset take the workday
        // label; exactly 5 and 6 take the weekend label. Days 0, 2 and 4 give three names, and no
        // day at all gives empty text.
        if (count == 7) {
            textView.setText("每天");
        } else if (count == 5 && !days[5] && !days[6]) {
            textView.setText("工作日");
        } else if (count == 2 && days[5] && days[6]) {
            textView.setText("周末");
        } else {
            textView.setText(names.toString());
        }
    }

    /** The analytics label of this screen's action. */
    String getEventLabel() {
        // The label differs between adding and editing.
        return updateType == TYPE_CREATE ? "添加任务" : "修改任务";
    }
}
