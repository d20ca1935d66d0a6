/*
 * Runs the screen that creates or edits one Schedule. onCreate picks the starting schedule: a new
 * one for a calendar, one loaded by database id, or one parsed from a JSON extra. onCreateView
 * inflates the layout, bindViews assigns the views and works out the end time, and
 * refreshAllFields redraws the rows from the schedule and the shared fields alarmFlags, images and
 * noEndTime. Results from other screens reach onActivityResult by request code and mostly end in
 * markEditedAndRefresh. onConfirm checks the title, then updates or inserts the schedule and its
 * alarms and closes the screen. bindViews must run before any refresh method, because those read
 * the views it assigns.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.funambol.util.v;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.BaseRepeatObject;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.RepeatCodec;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarm;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.entities.ScheduleImg;
import com.sollerix.coco.fragment.AllEditFragmentBase;
import com.sollerix.coco.fragment.StringResultCallback;
import com.sollerix.coco.g.AlarmPrefs;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.stat.StatReporter;
import com.sollerix.coco.manager.AlarmScheduler;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.dialog.picker.DateTimePicker;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFragment extends AllEditFragmentBase
{
    /**
     * Saved to and restored from instance state under "state".
     */
    int state;
    public EditText noteEdit;
    public Schedule schedule;
    List<Object> itemViews = new ArrayList<Object>();
    /**
     * One flag per reminder choice. Indexes 0 to 6 map to offsets of 0, 5, 10, 30, 60, 1440 and
     * 4320 minutes in getAlarmMinutes and setAlarms. Index 7 is the custom reminder: it can appear
     * in the description list but never produces an offset.
     */
    boolean[] alarmFlags = new boolean[8];
     /**
      * Holds the end time being edited. bindViews sets it up, and saveDuration turns it into
      * seconds after the start date.
      */
     Calendar endCalendar;
    String uuid = "";
    /**
     * True when the end time is unset. saveDuration then stores a duration of 0, and
     * updateEndTimeText shows the unset label.
     */
    boolean noEndTime = true;

    ImageLoader imageLoader;

    String imageDir="";

    //日历控件
    DateTimePicker startTimePicker;
    RelativeLayout startTimeLayout;
    TextView startTimeText;
    /**
     * Loop counter of refreshImageViews, kept as a field. After the loop it equals images.size().
     */
    int imageIndex=0;
    DateTimePicker endTimePicker;
    RelativeLayout endTimeLayout;
    TextView endTimeText;

    ImageView addImageButton;
    GuidePrefs preferences;
    /**
     * Set when the repeat screen returns OK. onConfirm then asks for confirmation before saving a
     * schedule that already carries a done or delete mark or is checked completed.
     */
    boolean repeatChanged=false;
    /**
     * Reported to the caller: as RESULT_OK or RESULT_CANCELED after an update, and as the
     * "starttime_changed" extra after a create. createSchedule sets it to true.
     */
    boolean startTimeChanged=false;
    boolean created=false;
    boolean templateInvoked=false;
    View rootView;
    LayoutInflater inflater;
    LinearLayout scheduleLayout;
    /**
     * Shared by both time-text methods. Each call to applyPattern replaces the pattern, so every
     * caller sets its own pattern before formatting.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 HH:mm",Locale.getDefault());

    /**
     * Images currently shown in the grid. On exit, saveImages passes them to ScheduleImageHelper
     * together with savedImages.
     */
    public ArrayList<ScheduleImg> images;
    /**
     * Computed in onCreate as 64 dp in pixels. imageHeight gets the same value, so thumbnails and
     * the add button are square.
     */
    public int imageWidth;
    public int imageHeight;
    int screenWidth;
    public ScheduleDao scheduleDao;

    public ArrayList<ScheduleImg> savedImages = new ArrayList<ScheduleImg>();

    /**
     * Sent by exitEditor after both the update path and the create path. The intent carries no
     * extras.
     */
    private void sendCreateBroadcast(){
        Intent intent=new Intent("coco.action.schedule.create");
        getActivity().sendBroadcast(intent);
    }

    /**
     * One listener is shared by every thumbnail. Each thumbnail's tag holds its index into images,
     * which tells them apart.
     */
    View.OnClickListener imageClickListener = new ScheduleGalleryClickListener(this);

    /**
     * Builds two lines: a caption, then the formatted start date. The caption gets a 14 dp size
     * and a grey colour, and the date a darker colour. The date span starts at caption.length()+1
     * to skip the newline. For example, a 4-character caption and a 16-character time give a time
     * span from 5 to 21.
     */
    final void updateStartTimeText() {
        String caption = schedule.isAllDay() ? "开始日期" : "开始时间";
        SpannableStringBuilder sb = new SpannableStringBuilder(caption);

        if(schedule.isAllDay()){
            sb.setSpan(new AbsoluteSizeSpan(14, true), 0, caption.length() , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // All-day schedules show only the date, while timed ones below also show hours and
            // minutes.
            dateFormat.applyPattern("yyyy-MM-dd");
            String result = dateFormat.format(schedule.getStartDate());
            sb.append("\n").append(result);
            // 单独设置前景
            //          事件时间标题颜色
            int captionColor = Color.parseColor("#a4aaaf");
            sb.setSpan(new ForegroundColorSpan(captionColor), 0, caption.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //          时间颜色
            int timeColor = Color.parseColor("#414242");
            sb.setSpan(new ForegroundColorSpan(timeColor), caption.length()+1, caption.length()+result.length()+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            sb.setSpan(new AbsoluteSizeSpan(14, true), 0, caption.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            dateFormat.applyPattern("yyyy-MM-dd HH:mm");
            String result = dateFormat.format(schedule.getStartDate());
            sb.append("\n").append(result);
            // 单独设置前景
            //          事件时间标题颜色
            int captionColor = Color.parseColor("#a4aaaf");
            sb.setSpan(new ForegroundColorSpan(captionColor), 0, caption.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //          时间颜色
            int timeColor = Color.parseColor("#414242");
            sb.setSpan(new ForegroundColorSpan(timeColor), caption.length()+1, caption.length()+result.length()+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        startTimeText.setText(sb);
    }


    /**
     * Works out the end as start plus duration seconds. The 1000L factor makes the multiplication
     * long, so a large duration does not overflow int. For example, a duration of 3600 puts the
     * end 3,600,000 ms after the start. A zero duration or a set noEndTime shows the unset label
     * instead.
     */
    final void updateEndTimeText() {
        String caption = schedule.isAllDay() ? "结束日期" : "结束时间";
        SpannableStringBuilder sb = new SpannableStringBuilder(caption);
        if (schedule.getDuration() != 0 && !noEndTime) {
            // Keeps endCalendar in step with the displayed end, so a later saveDuration starts
            // from the value on screen.
            endCalendar.setTimeInMillis(schedule.getStartDate().getTime()+ 1000L * schedule.getDuration());
            Date result =  new Date(schedule.getStartDate().getTime()+ 1000L * schedule.getDuration());
            if(schedule.isAllDay()){
                sb.setSpan(new AbsoluteSizeSpan(14, true), 0, caption.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                dateFormat.applyPattern("yyyy-MM-dd");
                String endTime = dateFormat.format(result);
                sb.append("\n").append(endTime);

                // 单独设置前景
                //          事件时间标题颜色
                int captionColor = Color.parseColor("#888e92");
                sb.setSpan(new ForegroundColorSpan(captionColor), 0, caption.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //          时间颜色
                int timeColor = Color.parseColor("#1b1d1f");
                sb.setSpan(new ForegroundColorSpan(timeColor), caption.length()+1, caption.length()+endTime.length()+1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else{
                sb.setSpan(new AbsoluteSizeSpan(14, true), 0, caption.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                dateFormat.applyPattern("yyyy-MM-dd HH:mm");
                String endTime = dateFormat.format(result);
                sb.append("\n").append(endTime);
                // 单独设置前景
                //          事件时间标题颜色
                int captionColor = Color.parseColor("#888e92");
                sb.setSpan(new ForegroundColorSpan(captionColor), 0, caption.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //          时间颜色
                int timeColor = Color.parseColor("#1b1d1f");
                sb.setSpan(new ForegroundColorSpan(timeColor), caption.length()+1, caption.length()+endTime.length()+1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Forcing the flag makes the next saveDuration store 0 rather than reading
            // endCalendar.
            noEndTime = true;
            sb.append("\n").append("尚未设置");
            // 单独设置前景
            //          事件时间标题颜色
            int captionColor = Color.parseColor("#888e92");
            // In the unset case the caption colour covers the whole text, including the
            // placeholder line.
            sb.setSpan(new ForegroundColorSpan(captionColor), 0, sb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        endTimeText.setText(sb);
    }

    /**
     * Turns endCalendar into seconds after the start, or 0 when noEndTime is set. Timed schedules
     * store the value as it is, even when it is negative. All-day schedules clamp it at 0 and
     * round it down to whole days.
     */
    final void saveDuration() {
        int duration = noEndTime ? 0 : (int)((endCalendar.getTimeInMillis() - schedule
                .getStartDate().getTime()) / 1000);
        if(!schedule.isAllDay())
            schedule.setDuration(duration);
        else{
            if(schedule.isAllDay()){
                if(duration<=0){
                    duration = 0;
                }
                // Integer division drops the partial day. For example, 90000 s (25 h) becomes
                // 90000/86400 = 1 day, which is 86400 s.
                schedule.setDuration(duration/60/60/24*60*60*24);
            }
        }
    }

    /**
     * Sets the inherited saveOnDone flag, so onCancel asks before discarding and onDone reports
     * code 3. It then redraws every row.
     */
    final void markEditedAndRefresh() {
        saveOnDone = true;
        refreshAllFields();
        onDone();
    }

    /**
     * Shows the switch state. The time texts are redrawn afterwards because their captions and
     * date patterns depend on isAllDay.
     */
    private void setupAllDaySwitch(){
        ImageView allDayIcon = (ImageView) scheduleLayout.findViewById(R.id.allday_switcher);
        if(schedule.isAllDay()){
            allDayIcon.setImageResource(R.drawable.group_create_switch_on);
        }else{
            allDayIcon.setImageResource(R.drawable.group_create_switch_off);
        }
        allDayIcon.setOnClickListener(new ScheduleAllDayToggleListener(this));

        updateStartTimeText();
        updateEndTimeText();
    }

    /**
     * A repeat type of 0 shows the plain prompt. Any other type shows the description built by
     * ScheduleAlarmHelper, and the secondary text is cleared.
     */
    private void setupRepeat(){
        View repeatButton = scheduleLayout.findViewById(R.id.repeat_layout);
        repeatButton.setOnClickListener(new ScheduleRepeatClickListener(this));
        TextView repeatTextView = (TextView)scheduleLayout.findViewById(R.id.repeat_text);
        TextView descTextView = (TextView) repeatButton.findViewById(R.id.repeat_desc_text);
        if(schedule.getRepeatType()==0){//无重复
            repeatTextView.setText("重复设置");
        }else{//有重复
            descTextView.setText("");
            repeatTextView.setText(ScheduleAlarmHelper.getRepeatDescription(getActivity(), schedule,
                    schedule.isAllDay()));
        }
    }

    /**
     * An empty description shows the add prompt and hides the detail line. Otherwise the detail
     * line shows the full description.
     */
    private void setupDesc(){
        View descButton = scheduleLayout.findViewById(R.id.desc_layout);
        descButton.setOnClickListener(new ScheduleNoteClickListener(this));
        TextView descTextView = (TextView)scheduleLayout.findViewById(R.id.desc_text);
        TextView descDetailTextView = (TextView) descButton.findViewById(R.id.desc_detail_text);
        if(v.a(schedule.getDescription())){
            descTextView.setText("添加备注");
            descDetailTextView.setVisibility(View.GONE);
        }else {
            descTextView.setText("备注");
            descDetailTextView.setVisibility(View.VISIBLE);
            descDetailTextView.setText(schedule.getDescription());
        }
    }

    /**
     * Switches between the add-image placeholder and the image grid. The placeholder's click
     * listener is attached only while the list is null or empty.
     */
    private void setupImages(){
        View addImageLayout = scheduleLayout.findViewById(R.id.add_image_layout);
        if(images==null || images.size()==0){
            addImageLayout.setVisibility(View.VISIBLE);
            addImageLayout.setOnClickListener(new SchedulePhotoClickListener(this));
            scheduleLayout.findViewById(R.id.image_layout).setVisibility(View.GONE);
        }else{
            addImageLayout.setVisibility(View.GONE);
            scheduleLayout.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads the "category" key from the schedule's extend JSON. Malformed JSON is logged and
     * leaves the label empty.
     */
    private void setupCategory(){
        RelativeLayout categoryLayout = (RelativeLayout) rootView.findViewById(R.id.category_layout);
        TextView categoryTextView = (TextView) categoryLayout.findViewById(R.id.category_text);
        String extendStr = schedule.getExtend();
        if(!v.a(extendStr)){//有标签，显示标签
            String category="";
            try {
                JSONObject extendJson = new JSONObject(extendStr);
                if(extendJson.has("category")){
                    category = extendJson.getString("category");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(v.a(category)){
                categoryTextView.setText("");
            }else {
                categoryTextView.setText(category);
            }

        }else{//无标签
            categoryTextView.setText("");
        }
        // The listener receives the extend string as it is now. It is replaced on each
        // refreshAllFields, so it follows later changes to extend.
        categoryLayout.setOnClickListener(new ScheduleCategoryClickListener(this, extendStr));
    }

    private void setupUrl(){
        scheduleLayout.findViewById(R.id.url_layout).setOnClickListener(new ScheduleUrlClickListener(this));
        TextView urlTextView = (TextView) scheduleLayout.findViewById(R.id.url_text);
        if(v.a(schedule.getUrl())){
            urlTextView.setText("点击添加链接");
        }else{
            urlTextView.setText(schedule.getUrl());
            // setTextIsSelectable exists only from API level 11, hence the version check.
            if(android.os.Build.VERSION.SDK_INT >= 11){
                urlTextView.setTextIsSelectable(true);
            }

        }
    }


    // 显示提醒的文字信息
    private void showAlarmDescriptions() {
        // Adds one row per set flag. Timed schedules use the timed label array and a full
        // date-time format. All-day schedules use the all-day labels, with the time part fixed
        // from the default alarm time.
        String[] alarmTexts = null;
        SimpleDateFormat sdf = null;
        if (!schedule.isAllDay())
        {
            alarmTexts = getResources().getStringArray(R.array.alarm_times_desc);
            // 日期显示格式
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        else
        {
            alarmTexts = getResources().getStringArray(R.array.alarm_allday_desc);
            AlarmPrefs alarmPrefs = new AlarmPrefs(getActivity());
            // The default time is in seconds from midnight. For example, 30600 gives hour
            // 30600/3600 = 8 and minute 1800/60 = 30.
            int alarmTime = alarmPrefs.getDefaultTime();
            String hour = DateUtils.padTwoDigits(alarmTime / 3600);
            String minute = DateUtils.padTwoDigits(alarmTime % 3600 / 60);
            // The hour and minute digits become literal text in the pattern, so every all-day row
            // shows that fixed time after its date.
            sdf = new SimpleDateFormat("yyyy-MM-dd "+hour+":"+minute);
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        scheduleLayout.findViewById(R.id.alarm_desc_line).setVisibility(View.VISIBLE);

        LinearLayout alarmDescLayout = (LinearLayout) scheduleLayout.findViewById(R.id.alarm_desc_layout);
        alarmDescLayout.setVisibility(View.VISIBLE);
        alarmDescLayout.removeAllViews();

        // Covers all 8 flags, including the custom index 7. A flag whose label is empty is cleared
        // and gets no row.
        for (int i = 0; i < alarmFlags.length; i++) {
            if (alarmFlags[i]) {
                String alarm = alarmTexts[i];
                if(v.a(alarm)){
                    alarmFlags[i] = false;
                    continue;
                }
                View alarmDescItemView = inflater.inflate(R.layout.schedule_alarm_desc_item_layout, null);
                TextView leftTextView = (TextView) alarmDescItemView.findViewById(R.id.left_text);
                leftTextView.setText(alarm+":");
                TextView rightTextView = (TextView) alarmDescItemView.findViewById(R.id.right_text);

                // The custom reminder has no offset from which to compute a time, so its right
                // side stays blank.
                if (i != 7) // 如果不是自定义,显示具体时间描述
                {
                    rightTextView.setText(sdf.format(AlarmScheduler.computeReminderTime(getActivity(),schedule, i)));
                }
                else // 自定义提醒不显示时间
                {
                    rightTextView.setText("");
                }
                alarmDescLayout.addView(alarmDescItemView);
            }
        }
    }

    /**
     * Created in onCreate. Reads, deletes and adds the stored alarms of a schedule.
     */
    ScheduleAlarmHelper alarmHelper;

    /**
     * Copies anchor values for the current repeat type from the start date into the schedule's
     * repeat fields. For type 365, Calendar.MONTH is zero-based, so a March start stores "2".
     * Types 29 and 354 take their day, and for 354 also the month, from the LunarDate of the start
     * rather than the Gregorian fields.
     */
    private void updateRepeatFields() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(schedule.getStartDate().getTime());

        switch(schedule.getRepeatType())
        {
            case 7:
                schedule.setRepeatDay(ScheduleAlarmHelper.getWeekdayCode(cal.get(Calendar.DAY_OF_WEEK)));
                break;
            case 31:
                schedule.setRepeatMonthDay(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
                break;
            case 365:
                int month = cal.get(Calendar.MONTH);
                schedule.setRepeatMonth(month + "");
                int day = cal.get(Calendar.DAY_OF_MONTH);
                schedule.setRepeatMonthDay(day + "");
                break;
            case 29:
            {
                LunarDate lunar = new LunarDate(cal);
                schedule.setRepeatMonthDay(lunar.getDay()+"");
                break;
            }

            case 354:

                LunarDate lunar = new LunarDate(cal);
                schedule.setRepeatMonthDay(lunar.getDay()+"");
                schedule.setRepeatMonth(lunar.getMonth()+"");
                break;
        }

    }

    /**
     * Only the first title change while unedited triggers the full refresh. onDone runs every
     * time, so the host always gets the current state.
     */
    final void onTitleEdited(String title) {
        if (!title.equals(schedule.getTitle()) && !saveOnDone) {
            saveOnDone = true;
            refreshAllFields();
        }
        onDone();
    }


    /**
     * Passes the more button, the start-time row and the alarm text to GuideHelper as guide
     * anchors, with a handler for the result.
     */
    private void showGuide(){
        GuideHelper.showStartGuide(getActivity(),
                scheduleLayout.findViewById(R.id.more_button),
                rootView.findViewById(R.id.start_time_layout),
                scheduleLayout.findViewById(R.id.alarm_desc_text),
                getActivity(),new GuideResultHandler(this));
    }


    @Override
    public int getMode() {
        return 0;
    }

    /**
     * Finishes the activity and returns when the id is not in the database. Otherwise it adopts
     * the stored uuid, rebuilds alarmFlags from the stored alarms and reloads the images.
     * alarmHelper must already exist, which onCreate ensures before calling this.
     */
    public void loadSchedule(long scheduleId) {
        // 从数据库中读取出Schedule数据
        Schedule loaded = scheduleDao.getScheduleById(scheduleId);
        if (loaded == null) {
            getActivity().finish();
            return;
        }
        schedule = loaded;

        if (schedule != null) {
            uuid = schedule.getUuid();
        }

        List<ScheduleAlarm> alarms = alarmHelper.getAlarmsBySchedule(getActivity(),
                schedule.getScheduleId());
        setAlarms(alarms);

        reloadImages();
    }

    /**
     * A new schedule starts with only the 10-minute reminder (index 2), as a timed event with no
     * duration. It is stamped with the current account's user id and the uuid that onCreate
     * generated just before.
     */
    public void createSchedule(long startTime, long calendarId) {
        alarmFlags[2] = true;

        schedule = new Schedule();
        schedule.setAllDay(false);
        schedule.setDuration(0);
        schedule.setCalendarId(calendarId);

        AccountManager accountManager=new AccountManager(getActivity());
        schedule.setOwnerId(accountManager.getAccount().getUserId());
        Calendar startcal=Calendar.getInstance();

        startcal.setTimeInMillis(startTime);
        startcal.set(Calendar.MILLISECOND, 0);
        Calendar curCal= Calendar.getInstance();
        // Keeps the date of startTime, takes the hour from the current clock and zeroes the
        // minutes and seconds. Adding one hour then gives the next full hour. For example, at
        // 14:37 the start becomes 15:00 on that date, and at 23:xx it rolls over to 00:00 on the
        // following day.
        startcal.set(startcal.get(Calendar.YEAR),startcal.get(Calendar.MONTH), startcal.get(Calendar.DAY_OF_MONTH),curCal.get(Calendar.HOUR_OF_DAY),0,0);
        startcal.add(Calendar.HOUR_OF_DAY, 1);
        schedule.setStartDate(startcal.getTime());

        schedule.setTimezone(TimeZone.getDefault().getID());
        schedule.setCalendarType("S");
        schedule.setUuid(uuid);
        startTimeChanged=true;
    }

    /**
     * Prefers the holiday template, with the on-time and 3-day flags set. When that template
     * returns null, it uses the reminder template with the custom flag. rootView must already be
     * inflated, because bindViews and the refresh read it.
     */
    public void loadFromDraft(Context context) {
        alarmFlags = new boolean[8];
        Schedule holidaySchedule = ScheduleTemplates.createHolidaySchedule(context);
        if(holidaySchedule!=null){
            alarmFlags[0] = true;
            alarmFlags[6] = true;
            schedule = holidaySchedule;
        }else{
            alarmFlags[7] = true;
            schedule =ScheduleTemplates.createReminderSchedule(context);
        }
        bindViews();
        markEditedAndRefresh();
    }


    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    /**
     * Writes the text into the note only when the two differ and they are not both empty. The
     * cursor goes to the end and the edit is marked. Whether or not the text changed, the fields
     * are refreshed and onDone runs. Then either the start guide or the keyboard is shown,
     * depending on the "schedule_start_guide_button" guide flag. Nothing happens before noteEdit
     * exists.
     */
    @Override
    public void onTextChanged(String text) {
        if (noteEdit != null) {
            if ((!v.a(noteEdit.getText()
                    .toString()) || !v.a(text))
                    && !noteEdit.getText().toString().equals(text)) {
                noteEdit.setText(text);
                noteEdit.setSelection(text.length());
                saveOnDone = true;
            }
            noteEdit.requestFocus();
            refreshAllFields();
            onDone();
            GuidePrefs guidePrefs=new GuidePrefs(getActivity());
            if(guidePrefs!=null&&guidePrefs.isGuideShown("schedule_start_guide_button")){
                GuideHelper.setStartGuideState(0);
                showGuide();
            }else{
                showKeyboardDelayed(noteEdit);
            }
        }
    }

    /**
     * Rebuilds the flags from scratch from the stored alarm types, which are minute offsets. Types
     * outside the seven listed are ignored, so the custom index 7 is never set here.
     */
    public void setAlarms(List<ScheduleAlarm> alarms){
        alarmFlags = new boolean[8];
        for(ScheduleAlarm alarm:alarms){
            switch (alarm.getType()) {
                case 0: // 准时闹钟
                    alarmFlags[0] = true;
                    break;

                case 5: // 5分钟
                    alarmFlags[1] = true;
                    break;

                case 10: // 10分钟
                    alarmFlags[2] = true;
                    break;

                case 30: // 30分钟
                    alarmFlags[3] = true;
                    break;

                case 60: // 1小时
                    alarmFlags[4] = true;
                    break;

                case 1440: // 1天
                    alarmFlags[5] = true;
                    break;

                case 4320: // 3天
                    alarmFlags[6] = true;
                    break;
            }
        }
    }

    @Override
    public void onToggled(boolean on) {

    }

    @Override
    public void onSave() {
        super.onSave();
        return;
    }

    /**
     * Returns the text after the last slash, or null when there is none. For example, "a/b/c.jpg"
     * gives "c.jpg", and "c.jpg" gives null.
     */
    public String getFileName(String path)
    {
        int last = path.lastIndexOf("/");
        String fileName = null;
        if (last != -1)
        {
            fileName = path.substring(last + 1);
        }
        return fileName;
    }


    /**
     * With unsaved edits, a dialog asks first and FinishOnDialogOkListener handles the
     * confirmation. Otherwise the activity finishes at once, and the closing animation is
     * suppressed only for schedules that already exist.
     */
    @Override
    public void onCancel() {
        hideKeyboard(noteEdit);
        if (saveOnDone) {
            Dialog dialog = new AlertDialogBuilder(getActivity())
                .setTitle("确认退出此次编辑？")
                .setMessage("本次编辑的内容将不保存")
                .setPositiveButton("退出", new FinishOnDialogOkListener(this))
                .setNegativeButton("取消", null).create();
            dialog.show();
        } else {
            getActivity().finish();
            if(!isNewSchedule())
                getActivity().overridePendingTransition(0, 0);
            super.onCancel();
        }
    }


    /**
     * The actual deletion is left to ScheduleDeleteConfirmListener. super.onDelete runs as soon as
     * the dialog is shown, before the user answers.
     */
    @Override
    public void onDelete() {
        hideKeyboard(noteEdit);
        Dialog dialog = new AlertDialogBuilder(getActivity())
            .setMessage(getActivity().getString(R.string.are_you_sure_to_delete_note))
            .setPositiveButton(getActivity().getString(R.string.alert_dialog_ok),new ScheduleDeleteConfirmListener(this))
            .setNegativeButton(R.string.alert_dialog_cancel, new EmptyDialogClickListener(this)).create();
        dialog.show();
        super.onDelete();
    }

    /**
     * Finishes the activity when the schedule's calendar id has no row in the database. onCreate
     * calls it at the end.
     */
    public void checkScheduleExists()
    {
        // 相关的日历被删除了
        Calendar365 relativeCalendar = scheduleDao.getCalendarById(schedule.getCalendarId());
        if (relativeCalendar == null)
        {
            getActivity().finish();
        }
    }

    /**
     * Rejects a blank title with a toast and a title over 1000 characters with a dialog. Either
     * way, nothing is saved.
     */
    @Override
    public void onConfirm() {
        hideKeyboard(noteEdit);
        if(noteEdit.getText().toString().trim().equals("")){
            Toast.makeText(getActivity(), getString(R.string.content_not_none), Toast.LENGTH_SHORT).show();
            return;
        }else if(noteEdit.getText().toString().length()>1000){
            Dialog dialog = new AlertDialogBuilder(getActivity()).setTitle(R.string.wenzi_alert)
                    .setMessage(getActivity().getString(R.string.richengneirongbunengchaoguo))
                    .setPositiveButton(R.string.i_know,null)
                    .create();
            dialog.show();
            return;
        }else{
            schedule.setTitle(noteEdit.getText().toString());

            // The image names are written into extend only for a logged-in user. Each image is
            // stored by file name: from its local path when type is 0, otherwise from its network
            // path.
            if(LoginHelper.isLoggedIn(getActivity())){
                if(images!=null&&images.size()>0&&schedule!=null){
                    try {
                        JSONObject extend;
                        if(schedule.getExtend()==null||schedule.getExtend().equals(""))
                            extend = new JSONObject();
                        else
                            extend = new JSONObject(schedule.getExtend());
                        JSONArray pics =  new JSONArray();
                        for(int i=0;i<images.size();i++){
                            if(images!=null&&images.get(i)!=null){
                                if(images.get(i).type == 0)
                                {
                                    pics.put(getFileName(images.get(i).localPath));
                                }
                                else
                                {
                                    pics.put(getFileName(images.get(i).networkPath));
                                }
                            }
                        }
                        extend.put("pics", pics);
                        schedule.setExtend(extend.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    // images=null或者images.size=0
                    try {
                        if(schedule.getExtend()!=null&&!schedule.getExtend().equals(""))
                        {
                            JSONObject extend = new JSONObject(schedule.getExtend());
                            if(extend.has("pics"))
                            {
                                // With org.json, putting a null value removes the key, so "pics"
                                // is dropped from the extend string.
                                extend.put("pics", null);
                            }
                            schedule.setExtend(extend.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Normalises the start time and timezone before either save path.
            applyDefaultTime();
            // save
            if (!isNewSchedule()) {
                try {
                    // If the event was changed, save it to the database and
                    // cancel any
                    // existing alarms
                    if(repeatChanged&&(schedule.hasDoneMark()||schedule.hasDeleteMark()||schedule.isCheckCompleted())){
                        new AlertDialogBuilder(getActivity())
                                .setTitle("确定保存对日程的修改吗？")
                                .setMessage("保存后，之前已标记完成的日程将变更为未标记。")
                                .setPositiveButton(getActivity().getString(R.string.alert_dialog_ok), new ScheduleEditSaveListener(this))
                                .setNegativeButton(R.string.alert_dialog_cancel, new ScheduleDeleteCancelListener(this)).create().show();
                    } else {
                        // Alarms are replaced as a whole: all stored ones are deleted, then
                        // rebuilt from the current flags.
                        alarmHelper.deleteAlarmsBySchedule(getActivity(), schedule.getScheduleId());
                        alarmHelper.addAlarms(getActivity(),getAlarmMinutes(), schedule);
                        scheduleDao.updateScheduleSyncState(schedule);

                        getActivity().setResult(startTimeChanged==true?Activity.RESULT_OK:Activity.RESULT_CANCELED);
                        ZhugeSDK.getInstance().track(getActivity(), "611_日程编辑成功");
                        exitEditor();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // If the event is new, add it to the database and add its alarms
                // 统计用户创建日程操作
                MobclickAgent.onEvent(getActivity(), "600_ScheduleFragment", "创建日程");
                // An id of 0 is treated as a failed insert for the toast and the statistics. The
                // id is still assigned, and alarms are still added, after this block.
                long id = scheduleDao.addSchedule(schedule);
                if(id!=0)
                {
                    if(schedule.getCalendarId() == 0)
                    {
                        StatReporter.recordEventAsync(getActivity(), 23001, "");
                    }
                    else
                    {
                        // Branches on the calendar's kind to choose which statistics event code to
                        // record.
                        Calendar365 calendar = scheduleDao.getCalendarById(schedule.getCalendarId());
                        if(calendar.isPrimary())
                        {
                            // 创建到日历
                            StatReporter.recordEventAsync(getActivity(), 23011, calendar.getId()+"");
                        }
                        else if(calendar.isGoogle())
                        {
                            // 创建到google日历
                            StatReporter.recordEventAsync(getActivity(), 23012, calendar.getId()+"");
                        }
                        else if(calendar.isLocal())
                        {
                            // 创建到其它日历
                            StatReporter.recordEventAsync(getActivity(), 23013, calendar.getId()+"");
                        }
                    }
                    Toast.makeText(getActivity(), R.string.schedule_create_success, Toast.LENGTH_SHORT).show();
                    MobclickAgent.onEvent(getActivity(), "600_ScheduleFragment", "创建日程成功");
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("uuid", schedule.getUuid());
                    map.put("title", schedule.getTitle());
                    ZhugeSDK.getInstance().track(getActivity(), "600_创建日程", map);
                }
                schedule.setScheduleId(id);
                alarmHelper.addAlarms(getActivity(), getAlarmMinutes(), schedule);
                // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the preview,
                // so the preview replies to the original caller.
                Intent intent = new Intent(getActivity(), SchedulePreviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra("id", schedule.getScheduleId());
                intent.putExtra("starttime_changed", startTimeChanged);
                intent.putExtra("rate", true);
                getActivity().startActivity(intent);
                exitEditor();
            }
        	// Runs after both the update path and the create path, including when the update is
        	// waiting on the confirmation dialog.
        	super.onConfirm();
        }
    }

    /**
     * An id of 0 marks a schedule that is not stored yet. The defaults from onCreate and
     * createSchedule leave it at 0.
     */
    final boolean isNewSchedule() {
        return schedule.getScheduleId() == 0L;
    }


    /**
     * Saves the images before finishing, and sends the broadcast last.
     */
    final void exitEditor() {
        saveImages();
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        sendCreateBroadcast();
    }


    /**
     * Moves an all-day start to 09:00:00 on the same date. Timed starts keep their time, and only
     * the milliseconds are cleared. Either way, the timezone is reset to the device default.
     */
    private void applyDefaultTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(schedule.getStartDate());
        cal.set(Calendar.MILLISECOND, 0);

        if (schedule.isAllDay()) {
            // All-day events default to 9am
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
        }
        schedule.setStartDate(cal.getTime());

        schedule.setTimezone(TimeZone.getDefault().getID());
    }

    @Override
    public void onClear() {
        super.onClear();
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    @Override
    public String getTitle() {
        // Returns null until bindViews has assigned the note field.
        return (noteEdit != null)?noteEdit.getText().toString():null;
    }

    /**
     * Tells a host activity that implements StringResultCallback the edit state: 3 after edits, 2
     * otherwise.
     */
    @Override
    public void onDone() {
        if(saveOnDone){
            if(getActivity() instanceof StringResultCallback){
                ((StringResultCallback)getActivity()).onResult(0, 3, null);
            }
        }else{
            if(getActivity() instanceof StringResultCallback){
                ((StringResultCallback)getActivity()).onResult(0, 2, null);
            }
        }
        super.onDone();
    }

    protected void onExtraSetup() {
    	
    }

    /**
     * Replaces the list with the helper's images when a schedule exists, and otherwise leaves it
     * empty.
     */
    public void reloadImages(){
        if(images!=null)
            images.clear();
        else
            images = new ArrayList<ScheduleImg>();
        if(schedule != null){
            images=ScheduleImageHelper.getScheduleImages(getActivity(), schedule);
        }
    }

    public void saveImages(){
        ScheduleImageHelper.updateScheduleImages(getActivity(), images, savedImages, schedule);
    }

    /**
     * Hides the description list first. The count comes from getAlarmMinutes, which skips index 7,
     * so a selection of only the custom reminder falls into the first branch. More than one alarm
     * shows the count and the full list. Exactly one shows that option's label and computed time.
     */
    public void updateAlarmView(){
        View alarmButton = scheduleLayout.findViewById(R.id.alarm_layout);
        alarmButton.setOnClickListener(new ScheduleAlarmClickListener(this));
        scheduleLayout.findViewById(R.id.alarm_desc_line).setVisibility(View.GONE);

        LinearLayout alarmDescLayout = (LinearLayout) scheduleLayout.findViewById(R.id.alarm_desc_layout);
        alarmDescLayout.setVisibility(View.GONE);

        TextView alarmTextView = (TextView) scheduleLayout.findViewById(R.id.alarm_text);
        TextView alarmDescTextView = (TextView) alarmButton.findViewById(R.id.alarm_desc_text);
        if(getAlarmMinutes().size() == 0){
            alarmTextView.setText("添加提醒");
            alarmDescTextView.setText("不提醒");

        } else if (getAlarmMinutes().size() > 1) {
            alarmTextView.setText("提醒次数");
            alarmDescTextView.setText(getAlarmMinutes().size() + "次");

            showAlarmDescriptions();

        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String[] texts;
            if (!schedule.isAllDay()) {
                texts = getResources().getStringArray(R.array.alarm_times_desc);
            } else {
                texts = getResources().getStringArray(R.array.alarm_allday_desc);
            }
            // 只有一个的时候 显示时间 不能超过7个时间选项
            for (int i = 0; i < 7; i++) {
                // Only one of the flags is set in this branch, so the loop writes the text once.
                if (alarmFlags[i]) {
                    alarmTextView.setText(texts[i]);
                    alarmDescTextView.setText(sdf.format(AlarmScheduler.computeReminderTime(getActivity(), schedule, i)));
                }
            }
        }
    }
    /**
     * Request codes: 1 alarms, 2 repeat, 3 description, 4 images, 5 location, 7 URL, 8 category,
     * 10 calendar. Each edit case acts only on RESULT_OK and then calls markEditedAndRefresh. Case
     * 1 otherwise just redraws the alarm row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,  Intent data) {
        switch(requestCode){
            case 1:
                // 提醒设置 更改提醒
                if(resultCode == Activity.RESULT_OK)
                {
                    // The returned array replaces the flags whole, including its length.
                    alarmFlags = data.getBooleanArrayExtra("alarms");
                    markEditedAndRefresh();
                }
                else
                {
                    updateAlarmView();
                }
                break;

            case 2:
                if(resultCode == Activity.RESULT_OK){
                    repeatChanged=true;
                    String repeatCode = data.getStringExtra("repeat");
                    // Decodes the returned repeat string onto the schedule. Types 29 and 354
                    // switch the calendar type to "L", and all other types set "S".
                    BaseRepeatObject repeat = RepeatCodec.parseRepeat(repeatCode);
                    RepeatCodec.applyRepeat(schedule, repeat);
                    if(schedule.getRepeatType() == 29
                            ||schedule.getRepeatType() == 354)
                        schedule.setCalendarType("L");
                    else
                        schedule.setCalendarType("S");
                    markEditedAndRefresh();
                }
                break;
            case 3:
                // 更改备注
                if(resultCode == Activity.RESULT_OK)
                {

                    schedule.setDescription(data.getStringExtra("des"));
                    markEditedAndRefresh();
                }
                break;
            case 4:
                //结果为空时 可能没加图片
                if(resultCode == Activity.RESULT_OK){
                    if(data!=null){
                        // A missing intent or list becomes an empty list, so an OK result with no
                        // data removes all images.
                        ArrayList<ScheduleImg> newImages = data.getParcelableArrayListExtra("list");
                        if(newImages!=null)
                            images = newImages;
                        else
                            images = new ArrayList<ScheduleImg>();
                    }else{
                        images = new ArrayList<ScheduleImg>();
                    }
                    markEditedAndRefresh();
                    refreshImageViews();

                }
                break;
            case 5:
                if(resultCode == Activity.RESULT_OK)
                {
                    schedule.setLocation(data.getStringExtra("location"));
                    markEditedAndRefresh();
                }
                break;
            case 7:
                if(resultCode == Activity.RESULT_OK)
                {
                    schedule.setUrl(data.getStringExtra("url"));
                    markEditedAndRefresh();
                }
                break;
            case 8:
                if(resultCode == Activity.RESULT_OK){
                    // The returned string replaces the whole extend value, not only its category
                    // key.
                    schedule.setExtend(data.getStringExtra("category"));
                    markEditedAndRefresh();
                }
                break;
            case 10:
                // Runs whatever the result code. It resets the schedule to the primary calendar
                // and the current account.
                schedule.setCalendarId(new ScheduleDao(getActivity()).getPrimaryCalendarId());
                AccountManager accountManager=new AccountManager(getActivity());
                schedule.setOwnerId(accountManager.getAccount().getUserId());
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Fills a default all-day schedule for now, then uses the intent. A "calendar" extra creates
     * in that calendar. An "id" extra loads from the database, or parses the "json" extra when
     * present. Neither extra creates in the primary calendar, and a non-schedule "type" creates
     * now in the primary calendar. setRetainInstance keeps this fragment across configuration
     * changes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	this.imageLoader = ImageLoader.getInstance();

        setRetainInstance(true);

        preferences = new GuidePrefs(getActivity());

        imageDir = Environment.getExternalStorageDirectory().getPath() + "/coco/schedule/";

        scheduleDao = new ScheduleDao(getActivity());

        alarmHelper=new ScheduleAlarmHelper();

        schedule = new Schedule();
        schedule.setStartDate(new Date());
        schedule.setTimezone(TimeZone.getDefault().getID());
        schedule.setCalendarType("S");
        schedule.setAllDay(true);

        imageWidth = (int) (64 * getResources().getDisplayMetrics().density);
        imageHeight = imageWidth;

    	screenWidth = DisplayUtils.getScreenWidth(getActivity());

        // Generated before createSchedule, which copies it. Loaded or parsed schedules overwrite
        // it with their own uuid.
        uuid=UUID.randomUUID().toString();
        if (savedInstanceState == null) {
            Intent intent = getActivity().getIntent();
            if(intent!=null){
                if(!intent.hasExtra("type")||"schedule".equals(intent.getStringExtra("type"))){
                    if (intent.hasExtra("calendar")) {
                        // 创建日程
                        long calendarId = intent.getLongExtra("calendar", -1);
                        // Returning here keeps the default all-day schedule and skips
                        // checkScheduleExists.
                        if (calendarId == -1)
                        {
                            super.onCreate(savedInstanceState);
                            return;
                        }
                        long startTime = intent.getLongExtra("starttime", System.currentTimeMillis());
                        createSchedule(startTime,calendarId);
                    } else if (intent.hasExtra("id")) {
                        long id = intent.getLongExtra("id", -1);
                        String content = intent.getStringExtra("json");
                        if(v.a(content)){
                            if (id == -1) {
                                super.onCreate(savedInstanceState);
                                return;
                            }
                            loadSchedule(id);
                            // 统计用户浏览日程操作
                        	StatReporter.recordEventAsync(getActivity(), 20002, String.valueOf(schedule.getCalendarId()));
                        }else{
                            try {
                                JSONObject object = new JSONObject(content);
                                // The schedule is built from the object under the "schedule" key
                                // of the JSON extra.
                                Schedule parsed = new Schedule(object.getJSONObject("schedule"));
                                if(schedule==null)
                                    getActivity().finish();

                                setSchedule(parsed);
                                reloadImages();
                                if (schedule != null) {
                                    uuid = schedule.getUuid();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        long startTime = intent.getLongExtra("starttime", System.currentTimeMillis());
                        createSchedule(startTime,scheduleDao.getPrimaryCalendarId());

                    }
                }else{
                    long calendarId = scheduleDao.getPrimaryCalendarId();
                    createSchedule(System.currentTimeMillis(),calendarId);
                }
                // Reports the initial unedited state to the host once the schedule is chosen.
                onDone();
            }

        }

        // Reached by every path above except the two early returns, including restores where
        // savedInstanceState is set.
        checkScheduleExists();

    	super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	// bindViews runs before the bundle is read. On a restore, the views are first filled from
    	// the schedule held at that moment, then refreshed from the restored fields.
    	rootView = inflater.inflate(R.layout.schedule_fragment_layout, null);

    	bindViews();

    	if (savedInstanceState != null) {
            schedule = savedInstanceState.getParcelable("schedule");
            images = savedInstanceState.getParcelableArrayList("img");
            state = savedInstanceState.getInt("state");
            saveOnDone = savedInstanceState.getBoolean("edit");
            alarmFlags = savedInstanceState.getBooleanArray("alarms");
            onDone();
    		refreshAllFields();
    		refreshImageViews();
    	} else {
    		refreshAllFields();
    		refreshImageViews();
    	}
        if(schedule!=null)
        {
            Calendar365 calendar=scheduleDao.getCalendarById(schedule.getCalendarId());
            // The guide is offered only when the schedule's calendar exists and is writable.
            if(calendar != null && calendar.isWritable())
            {
                showGuide();
            }
        }
    	return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys here must match the ones onCreateView reads back.
        outState.putParcelable("schedule", schedule);
        outState.putParcelableArrayList("img", images);
        outState.putInt("state", state);
        outState.putBooleanArray("alarms", alarmFlags);
        outState.putBoolean("edit", saveOnDone);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Does nothing when there are no images, leaving the grid as it was. Otherwise it clears the
     * three rows and places thumbnails three per row. index/3 picks the row, so image 4 goes to
     * the second row.
     */
    public void refreshImageViews(){
        if(images!=null&&images.size()!=0){
            setupImages();
            int[] imageLineIds = new int[]{R.id.image_line_1,R.id.image_line_2,R.id.image_line_3};
            for(int i=0;i<imageLineIds.length;i++){
                LinearLayout imageLine = (LinearLayout) scheduleLayout.findViewById(imageLineIds[i]);
                imageLine.removeAllViews();
            }

            for(imageIndex=0;imageIndex<images.size();imageIndex++){

                ImageView imageView = new ImageView(getActivity());
                imageView.setBackgroundColor(Color.argb(0xFF, 0xF0, 0xF7, 0xF7));
                imageView.setScaleType(ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(Color.TRANSPARENT);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                lp.setMargins((int)(5 * getResources().getDisplayMetrics().density), 0, 0, 0);
                imageView.setLayoutParams(lp);
                imageView.setTag(imageIndex);
                imageView.setOnClickListener(imageClickListener);
                imageView.setDrawingCacheEnabled(true);
                LinearLayout imageLine = (LinearLayout) scheduleLayout.findViewById(imageLineIds[imageIndex/3]);
                imageLine.addView(imageView);
                ScheduleImg img = images.get(imageIndex);
                if(img!=null)
                    ScheduleImageHelper.showThumbnail(getActivity(), img, imageView, imageWidth, imageHeight);
            }

            // With fewer than 9 images, the add button follows the last thumbnail. For example, 5
            // images put it in row 5/3 = 1, the second row.
            if(images.size()<9){
                LinearLayout imageLine = (LinearLayout) scheduleLayout.findViewById(imageLineIds[images.size()/3]);
                imageLine.addView(addImageButton);
            }
            // Rows without children are hidden, so an empty third row takes no space.
            for(int i=0;i<imageLineIds.length;i++){
                ViewGroup imageLine = (ViewGroup) scheduleLayout.findViewById(imageLineIds[i]);
                if(imageLine.getChildCount()>0)
                    imageLine.setVisibility(View.VISIBLE);
                else
                    imageLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works out noEndTime and endCalendar from the duration. A zero duration defaults the end to
     * one day after the start for all-day schedules and one hour after for timed ones. Otherwise
     * the end is start plus duration seconds. It then finds the views, attaches their listeners
     * and builds addImageButton, which refreshImageViews reuses.
     */
    public void bindViews(){
        if (schedule != null) {
            uuid = schedule.getUuid();
        }
        if(schedule.getDuration()==0){
            noEndTime=true;
        }else{
            noEndTime=false;
        }

        endCalendar=Calendar.getInstance();
        endCalendar.setTimeInMillis(schedule.getStartDate().getTime());
        if(schedule.isAllDay()){
            if(schedule.getDuration()==0){
                endCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }else{
                endCalendar.add(Calendar.SECOND, schedule.getDuration());
            }
        }else{
            if(schedule.getDuration()==0){
                endCalendar.add(Calendar.HOUR_OF_DAY, 1);
            }else{
                endCalendar.add(Calendar.SECOND, schedule.getDuration());
            }
        }

    	inflater = LayoutInflater.from(getActivity());
    	scheduleLayout = (LinearLayout) rootView.findViewById(R.id.schedule_linear_layout);

        noteEdit = (EditText)rootView.findViewById(R.id.note_edit_text);
        // Puts the title into the note field and the cursor at its end.
        noteEdit.setText(schedule.getTitle());
        noteEdit.setSelection(noteEdit.getText().length());
        noteEdit.addTextChangedListener(new ScheduleNoteTextWatcher(this));

        startTimeLayout = (RelativeLayout) rootView.findViewById(R.id.start_time_layout);
        startTimeText = (TextView) rootView.findViewById(R.id.start_time_allday_text);
        startTimeLayout.setOnClickListener(new ScheduleStartTimeClickListener(this));

        endTimeLayout = (RelativeLayout) rootView.findViewById(R.id.end_time_layout);
        endTimeText = (TextView) rootView.findViewById(R.id.end_time_allday_text);
        endTimeLayout.setOnClickListener(new ScheduleEndTimeClickListener(this));


        scheduleLayout.findViewById(R.id.more_button).setOnClickListener(new MoreToggleListener(this));
        // The more section opens only when the description, location, URL or images are present.
        if(v.a(schedule.getDescription())&&v.a(schedule.getLocation())&&v.a(schedule.getUrl())&&(images==null||images.size()<=0)){
            //do nothing
        }else{
            View moreLayout = scheduleLayout.findViewById(R.id.more_layout);
            ImageView imageView = (ImageView) scheduleLayout.findViewById(R.id.more_image);
            moreLayout.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.schedule_edit_item_arrow_up);
        }


        // Built once per bindViews and added to the grid only by refreshImageViews. Its size and
        // margin match the thumbnails.
        addImageButton = new ImageView(getActivity());
        addImageButton.setImageResource(R.drawable.schedule_edit_item_add_image);
        addImageButton.setBackgroundResource(R.drawable.rect_fill_stroke_dashline);
        addImageButton.setScaleType(ScaleType.CENTER_INSIDE);
        addImageButton.setOnClickListener(new AddPhotoClickListener(this));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        lp.setMargins((int)(5 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addImageButton.setLayoutParams(lp);
    }

    /**
     * setupAllDaySwitch runs before updateAlarmView, so both time texts are current before the
     * alarm rows are drawn. The image grid itself is redrawn only by refreshImageViews.
     */
    public void refreshAllFields(){
        itemViews.clear();

        setupDesc();
        setupImages();

        setupAllDaySwitch();

        updateAlarmView();

        setupRepeat();
        setupUrl();
        updateLocationView();

        setupCategory();

        onExtraSetup();

    }

    /**
     * Hides everything from the last "@" onward. For example, "A@B@C" shows "A@B".
     */
    public void updateLocationView() {
        scheduleLayout.findViewById(R.id.location_layout).setOnClickListener(new ScheduleLocationClickListener(this));
        TextView locationTextView = (TextView) scheduleLayout.findViewById(R.id.location_text);
        if(v.a(schedule.getLocation())){
            locationTextView.setText("点击添加地点");
        }else{
            if(schedule.getLocation().contains("@")){
                locationTextView.setText(schedule.getLocation().substring(0,schedule.getLocation().lastIndexOf("@")));
            }else{
                locationTextView.setText(schedule.getLocation());
            }
        }
    }

    /**
     * Offers a button that leads to network settings through NetworkSettingsListener. The other
     * button only closes the dialog.
     */
    public void showNetworkUnavailable() {
        new AlertDialogBuilder(getActivity())
                .setTitle("当前网络不可用")
                .setMessage("无法使用位置信息", true)
                .setNegativeButton("去网络设置", new NetworkSettingsListener(this))
                .setPositiveButton("暂不设置", null).create().show();
    }

    /**
     * Turns flags 0 to 6 into minute offsets in index order. For example, flags 0 and 2 give [0,
     * 10]. The custom flag at index 7 never adds a value.
     */
    public List<Integer> getAlarmMinutes(){
        List<Integer> alarmMinutes=new ArrayList<Integer>();
        for(int i=0;i<7;i++){
            if(alarmFlags[i]){
                switch(i)
                {
                    case 0:
                        alarmMinutes.add(0);
                        break;
                    case 1:
                        alarmMinutes.add(5);
                        break;
                    case 2:
                        alarmMinutes.add(10);
                        break;
                    case 3:
                        alarmMinutes.add(30);
                        break;
                    case 4:
                        alarmMinutes.add(60);
                        break;
                    case 5:
                        alarmMinutes.add(1440);
                        break;
                    case 6:
                        alarmMinutes.add(4320);
                        break;
                }
            }
        }
        return alarmMinutes;
    }

}
