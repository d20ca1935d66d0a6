/*
 * Shows a reminder for the schedule alarms passed in the "alarm_list" intent extra, either as a
 * dialog or over the wallpaper when the keyguard is active, turning the screen on and showing
 * above the lock screen. onCreate picks a theme from the keyguard state, takes a wake lock and
 * reads the alarms. It then calls loadAds, which binds the two clock icons and fills them with
 * online ad pictures, and showAlarm, which loads the first alarm's Schedule and fills the dialog
 * through showTimeInfo. isImminent is computed in showAlarm and drives the button colours, the
 * backgrounds and how long the delay is before AlertWakeLockReleaser runs. onNewIntent appends
 * further alarms and repeats the ads and display steps, and onDestroy releases the wake lock and
 * stops the sound.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.schedule.AdManager;
import com.ad.schedule.ImageAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarm;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.manager.AlarmScheduler;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.schedule.ReminderPlayer;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.WaterWaveView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Click handling lives in separate listener classes that receive this activity. The listener
 * fields they are built from are set during construction, before onCreate runs, so loadAds and
 * showAlarm can attach them straight away.
 */
public class CalendarAlert extends Activity {
    /**
     * Both the power manager and the wake lock taken from it are set in onCreate. The lock is not
     * reference-counted, and onDestroy releases it and sets it to null.
     */
    private PowerManager powerManager;

    /**
     * 唤醒
     */
    PowerManager.WakeLock wakeLock;

    // 关闭
    final void close() {
    	// Logs the close event, then calls AlarmScheduler.scheduleAll with this activity as
    	// context before finish().
    	MobclickAgent.onEvent(this, "5'9_CalendarAlert", "关闭弹窗");
        AlarmScheduler.scheduleAll(this);
        finish();
    }

    /**
     * 日历类属性
     */

    List<ScheduleAlarm> alarms;
    /**
     * Used by showAlarm to fetch every alarm of the current schedule when deciding isImminent.
     */
    ScheduleAlarmHelper alarmHelper;

    String timeText; // 日程时间
    String summaryText; // 日程概述
    ImageView clockIcon; //第一个控件
    ImageView rightClockIcon; //第二个控件

    Schedule schedule; // 日历对象
    Calendar now; // 当前时间
    Date nowDate; // 当前日期
    /**
     * Set by showTimeInfo. It is negative when the finish moment has passed, and the overdue
     * branch then flips it to its absolute value. For all-day events whose type is outside the
     * handled ranges, it keeps its previous value.
     */
    int minutesBefore; // 当前时间距离开始时间 的提醒时间
    String dateText; // 日程日期（即yyyy-MM-dd HH:mm中的yyyy-MM-dd）

    /**
     * Read once in onCreate; its lock state sets inKeyguard, which decides the theme, the
     * wallpaper background and the dialog sizing.
     */
    KeyguardManager keyguardManager;
    /**
     * onDestroy re-enables this only when it is non-null.
     */
    KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Started in onCreate; its getDuration() sets the delay before AlertWakeLockReleaser runs, and
     * onDestroy stops it.
     */
    ReminderPlayer soundPlayer; // 声音播放实例

    ImageLoader imageLoader;// 图片加载实例
    /**
     * Built in onCreate: it shows the blue clock drawable while loading and on failure, caches on
     * disk but not in memory, and decodes to RGB_565.
     */
    DisplayImageOptions displayOptions;
    /**
     * 标志类的变量
     */
    int snoozeStep = 0;
    int nextIndex = 2; // 看下一条的看到N条的，默认是2
    int defaultDelay = 10; // 默认的唤醒延时时间
    boolean isImminent = false; // 距离提醒时间：false=5'10'30'1d   true=0
    boolean inKeyguard = false; // 是否注解或锁屏了
    /**
     * After showAlarm this is the first entry of alarms; it stays null until then, or while the
     * list is empty.
     */
    ScheduleAlarm currentAlarm = null;

    // 广告
    boolean hasAdImages = false; // 有无广告标志位
    /**
     * Replaced in loadAds by the result of AdManager.getActiveImageAds, which is null-checked
     * before use.
     */
    List<ImageAd> adList = new ArrayList<ImageAd>(); // 在线广告集合
    boolean hasTwoAds = false; // 有两条广告

    /**
     * 弹出层相关的监听器
     */

    // 忽略事件监听器
    View.OnClickListener ignoreClickListener = new AlertDismissClickListener(this);

    // 推迟事件监听器
    View.OnClickListener delayClickListener = new AlertSnoozeClickListener(this);

    /**
     * Builds a fresh water-wave animation into water_view, binds both clock icons and their click
     * listeners, then fills the icons from the active image ads. Ads are used only when the list
     * is non-empty and NetworkUtil reports a network. Otherwise hasAdImages is false and the right
     * clock is hidden, which leaves showAlarm to set the plain clock drawable. This must run
     * before showAlarm, which reads clockIcon and hasAdImages.
     */
    private void loadAds() {

        WaterWaveView wavesView = new WaterWaveView(this);
        wavesView.setFillAllView(true);
        wavesView.setIsInterpolator(true);
        wavesView.setFillWaveSourceShapeRadius(30);
        wavesView.setWaveParams(110, (float) 8, 33, 33, Color.parseColor("#1affffff"));

        FrameLayout waterView = (FrameLayout)findViewById(R.id.water_view);
        // Cleared first, so a second call from onNewIntent replaces the wave view instead of
        // stacking another one.
        waterView.removeAllViews();
        waterView.addView(wavesView);

        /** 默认调用左边图片 */
        final RelativeLayout rightClockLayout = (RelativeLayout) findViewById(R.id.clock_layout1);
        clockIcon = (ImageView) findViewById(R.id.clock_icon); // 第一个图片控件
        rightClockIcon = (ImageView) findViewById(R.id.clock_icon1); // 第二个图片控件
        clockIcon.setOnClickListener(leftAdClickListener);
        rightClockIcon.setOnClickListener(rightAdClickListener);
        // Visible by default; each branch below then sets the final visibility (visible for two or
        // more ads, gone otherwise).
        rightClockLayout.setVisibility(View.VISIBLE);

        adList = AdManager.getActiveImageAds(this);
        // A null or empty list, or no network, sends control to the else branch.
        if (adList != null && adList.size() > 0 && NetworkUtil.isNetworkAvailable(this)) {
            hasAdImages = true;
            // With two or more ads, only the first two are used: index 0 goes to clockIcon and
            // index 1 to rightClockIcon. Entries that are null or fail the picture check are skipped,
            // and that icon keeps what it had.
            if (adList.size() >= 2) {
                hasTwoAds = true;
                rightClockLayout.setVisibility(View.VISIBLE);
                if (adList.get(0) != null && !com.funambol.util.v.a(adList.get(0).getPicture())) {
                    String imageUri = adList.get(0).getPicture();
                    // The last path segment of the picture URI labels the analytics event. For
                    // example, a picture path ending in "/ad1.png" adds "ad1.png" to the event
                    // label.
                    String fileName = getFileName(imageUri);
                    imageLoader.displayImage(imageUri, clockIcon, displayOptions);
                    MobclickAgent.onEvent(this, "623_CalendarAlert", "两条广告"+fileName);
                }
                if (adList.get(1) != null && !com.funambol.util.v.a(adList.get(1).getPicture())) {
                    String rightImageUri = adList.get(1).getPicture();
                    String fileName = getFileName(rightImageUri);
                    imageLoader.displayImage(rightImageUri, rightClockIcon, displayOptions);
                    MobclickAgent.onEvent(this, "623_CalendarAlert", "两条广告"+fileName);
                }
                // This summary event is logged once per call, whether or not either picture was
                // shown.
                MobclickAgent.onEvent(this, "623_CalendarAlert", "两条广告");
            } else {
                MobclickAgent.onEvent(this, "623_CalendarAlert", "一条广告");
                hasTwoAds = false;
                rightClockLayout.setVisibility(View.GONE);
                // Reaching here means exactly one ad, so only index 0 is read and the right layout
                // stays hidden.
                if (adList.get(0) != null && !com.funambol.util.v.a(adList.get(0).getPicture())) {
                    String imageUri = adList.get(0).getPicture();
                    String fileName = getFileName(imageUri);
                    imageLoader.displayImage(imageUri, clockIcon, displayOptions);
                    MobclickAgent.onEvent(this, "623_CalendarAlert", "一条广告"+fileName);
                }
            }
        } else {
            hasAdImages = false;
            rightClockLayout.setVisibility(View.GONE);
        }
    }

    // 显示提醒
    final void showAlarm() {
        if (alarms == null || alarms.size() == 0) {
            return;
        }

        TextView numView = (TextView) findViewById(R.id.num);

        // For example, three alarms give "您有3" followed by the item_alarm string.
        String numText = "您有" + alarms.size() + getString(R.string.item_alarm);
        numView.setText(numText);

        // 显示第一条
        currentAlarm = alarms.get(0);

        if (currentAlarm == null)
            return;

        ScheduleDao dao = new ScheduleDao(this);
        schedule = dao.getScheduleById(currentAlarm.getScheduleId());

        if (schedule == null)
            return;

        /** 判断是否即将开始 */
        int alarmType=currentAlarm.getType();
        // isImminent ends true only if no alarm of this schedule has a smaller type than the
        // current one. For example, with types {0, 5, 10} and current type 5, the entry 0 is
        // smaller, so it becomes false and the loop stops. With current type 0 no entry is
        // smaller, so it ends true. An empty list leaves the value from the previous call.
        List<ScheduleAlarm> scheduleAlarms=alarmHelper.getAlarmsBySchedule(this, currentAlarm.getScheduleId());
        for (ScheduleAlarm scheduleAlarm : scheduleAlarms) {
            if(alarmType>scheduleAlarm.getType()){
                isImminent=false;
                break;
            }
            isImminent=true;
        }

        /** 显示TimeInfo */
        showTimeInfo(currentAlarm, schedule);

        // 提醒内容部分
        String contentText = schedule.getTitle();
        // A null, empty or whitespace-only title falls back to no_content.
        if (schedule.getTitle() == null || schedule.getTitle().trim().equals("")) {
            contentText = getString(R.string.no_content);
        }
        TextView noteView = (TextView) findViewById(R.id.note);
        noteView.setText(contentText);
        noteView.setOnClickListener(new AlertKeyguardClickListener(this));

        // 操作按钮的提醒
        final RelativeLayout delayLayout = (RelativeLayout) findViewById(R.id.delay_layout);
        final RelativeLayout ignoreLayout = (RelativeLayout) findViewById(R.id.ignore_layout);

        // 按钮点击
        delayLayout.setOnClickListener(delayClickListener); // 点击推迟5分钟提醒
        ignoreLayout.setOnClickListener(ignoreClickListener);// 点击忽略或看

        TextView delayBtn = (TextView) findViewById(R.id.delay);
        delayBtn.setText(R.string.tuichiwufenzhong);
        // Orange text for the imminent case, blue otherwise; the backgrounds below follow the same
        // split.
        if(isImminent){
            delayBtn.setTextColor(Color.parseColor("#FA9131"));
        }else {
            delayBtn.setTextColor(Color.parseColor("#33ABEE"));
        }

        TextView ignoreBtn = (TextView) findViewById(R.id.ignore);
        // With one alarm the button reads i_see; with more, it names the next item number, which
        // starts at nextIndex 2.
        if (alarms == null || alarms.size() <= 1) {
            ignoreBtn.setText(R.string.i_see);
        } else {
            ignoreBtn.setText("知道了,看第" + nextIndex + "条");
        }

        RelativeLayout dialogLayout = (RelativeLayout) findViewById(R.id.dialog_layout);

        // 操作按钮的样式控制
        delayLayout.setBackgroundResource(R.drawable.alarm_left_bt);
        if (isImminent) {
            ignoreLayout.setBackgroundResource(R.drawable.alarm_right_bt);
            dialogLayout.setBackgroundResource(R.drawable.alarm_dialog_bg);
        } else {
            ignoreLayout.setBackgroundResource(R.drawable.alarm_right_blue_bt);
            dialogLayout.setBackgroundResource(R.drawable.alarm_dialog_blue_bg);
        }

        // 时钟图标的样式控制
        if(!hasAdImages) {
            if (isImminent) {
                clockIcon.setBackgroundResource(R.drawable.alarm_clock);
            } else {
                clockIcon.setBackgroundResource(R.drawable.alarm_blue_clock);
            }
        }

        // 背景模糊
        ImageView blurBg = (ImageView) findViewById(R.id.blurBg);
        // Over the lock screen the dialog gets a fixed size: 350dp tall with 33dp side margins,
        // centred. At density 2.0 that is 700 px tall with 66 px margins, truncated by the int
        // cast.
        if (inKeyguard) {
            // 定义布局参数
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float density = metrics.density;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, (int) (350 * density));
            lp.leftMargin = (int) (33 * density);
            lp.rightMargin = (int) (33 * density);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            dialogLayout.setLayoutParams(lp);

            blurBg.setVisibility(View.VISIBLE);
        } else {
            blurBg.setVisibility(View.GONE);
        }
    }

    // 显示时间信息
    private void showTimeInfo(ScheduleAlarm alarm, Schedule event) {

        /** 新增时间信息 */
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        // The event's start time, formatted as a 24-hour HH:mm.
        String timeString=timeFormat.format(event.getStartDate());

        int type = alarm.getType();
        Calendar calendar = Calendar.getInstance();
        // The count of minutes is measured to the alarm's finish date, not to the event start.
        calendar.setTimeInMillis(alarm.getFinishDate().getTime());

        if ( ! event.isAllDay()) {
            // Hour and minute differences come from the clock fields alone, and whole days come
            // from CalendarUtils.daysBetween. For example, now 09:50 and finish 10:00 with a day
            // count of 0 give (10-9)*60 + (0-50) = 10.
            int m = (calendar.get(Calendar.HOUR_OF_DAY) - now.get(Calendar.HOUR_OF_DAY)) * 60
                    + (calendar.get(Calendar.MINUTE) - now.get(Calendar.MINUTE));
            int d = CalendarUtils.daysBetween(now, calendar) * 24 * 60;
            minutesBefore = d + m;
        } else {
            // For all-day events the type is read as minutes. 0 gives 0, 1440 to 2879 gives one
            // day, and 4320 or more gives three days. Any other type, such as 2880 to 4319, leaves
            // minutesBefore unchanged.
            if (type == 0) {
                minutesBefore = 0;
            } else if (type >= 1 * 24 * 60 && type < 2 * 24 * 60) {
                minutesBefore = 1 * 24 * 60 ;
            } else if (type >= 3 * 24 * 60) {
                minutesBefore = 3 * 24 * 60 ;
            }
        }

        /** 调整提前提醒时间（一天内的或以后） */
        Calendar alarmDay = Calendar.getInstance();
        // dateText is today, or today plus one or three days for those exact offsets. The month is
        // Calendar.MONTH plus one because that field counts from zero, and no part is zero-padded.
        if (minutesBefore == 1 * 24 * 60) {
            alarmDay.add(Calendar.DAY_OF_MONTH, 1);
            dateText = alarmDay.get(Calendar.YEAR) + "-" + (alarmDay.get(Calendar.MONTH) + 1) + "-" + alarmDay.get(Calendar.DAY_OF_MONTH);
        }else if (minutesBefore == 3 * 24 * 60) {
            alarmDay.add(Calendar.DAY_OF_MONTH, 3);
            dateText = alarmDay.get(Calendar.YEAR) + "-" + (alarmDay.get(Calendar.MONTH) + 1) + "-" + alarmDay.get(Calendar.DAY_OF_MONTH);
        }else {
            dateText = alarmDay.get(Calendar.YEAR) + "-" + (alarmDay.get(Calendar.MONTH) + 1) + "-" + alarmDay.get(Calendar.DAY_OF_MONTH);
        }

        /** 全天日程 */
        if (event.isAllDay()){
            // An all-day minutesBefore outside these three values leaves timeText and summaryText
            // unchanged.
            if (minutesBefore==0) {
                timeText=getString(R.string.today)+"全天日程";
                summaryText = getString(R.string.schedule_about_to_begin);
            }else if (minutesBefore == 1 * 24 * 60) {
                timeText=dateText+"(明天)";
                summaryText = getString(R.string.tomorrow);
            }else if (minutesBefore == 3 * 24 * 60) {
                timeText=dateText+"(三天后)";
                summaryText = getString(R.string.three_days_later);
            }
        }else {
            // Beyond an hour the date is put before the time; within an hour, or when overdue,
            // only HH:mm is shown.
            if (minutesBefore > 60) {
                timeText=dateText+" "+timeString;
            }else {
                timeText=timeString;
            }
            /** 即将 */
            if (minutesBefore == 0) {
                summaryText = getString(R.string.schedule_about_to_begin);
            }
            /** 5分钟后 */
            else if (minutesBefore == 5) {
                summaryText = getString(R.string.after_five_minutes);
            }
            /** 10分钟后 */
            else if (minutesBefore == 10) {
                summaryText = getString(R.string.after_ten_minutes);
            }
            /** 半个小时后 */
            else if (minutesBefore == 30) {
                summaryText = getString(R.string.half_an_hour_later);
            }
            /** 一小时候 */
            else if (minutesBefore == 60) {
                summaryText = getString(R.string.an_hour_later);
            }
            /** 1天 */
            else if (minutesBefore == 1 * 24 * 60) {
                summaryText = "1天后";
            }
            /** 3天后 */
            else if (minutesBefore == 3 * 24 * 60) {
                summaryText = getString(R.string.three_days_later);
            }
            /** 过期 */
            else if (minutesBefore < 0) {
                // 取绝对值
                minutesBefore = -minutesBefore;
                // For example, 1565 minutes overdue gives d = 1, h = 125 / 60 = 2 and m = 125 % 60
                // = 5. Exactly 1440 is not greater than 1440, so it falls to the hour branch as 24
                // hours.
                if (minutesBefore > 1 * 24 * 60) {
                    // 1天之外
                    int d = minutesBefore / (24 * 60);
                    int h = (minutesBefore - d * 24 * 60) / 60;
                    int m = (minutesBefore - d * 24 * 60) % 60;
                    // (几天)几小时几分钟 前
                    if (h > 0 && m > 0) {
                        summaryText = d + getString(R.string.tian) + h + getString(R.string.hour) + m
                                + getString(R.string.minutes_ago);
                    }
                    // (几天)几小时 前
                    else if (h > 0 && m == 0) {
                        summaryText = d + getString(R.string.tian) + h + getString(R.string.hour_ago);
                    }
                    // (几天)几分钟 前
                    else if (h == 0 && m > 0) {
                        summaryText = d + getString(R.string.tian) + m + getString(R.string.minutes_ago);
                    }
                    // (几天)前
                    else {
                        summaryText = d + getString(R.string.day_ago);
                    }
                } else if (minutesBefore >= 60) {
                    // 1小时之外
                    int h = minutesBefore / 60;
                    int m = minutesBefore % 60;
                    // 1小时几分钟 前
                    if (m > 0) {
                        summaryText = h + getString(R.string.hour) + m + getString(R.string.minutes_ago);
                    } else {
                        // 1小时 前
                        summaryText = h + getString(R.string.hour_ago);
                    }
                } else {
                    // Only exactly 30 minutes uses the half-hour string; any other value under 60
                    // is shown as a plain minute count.
                    if (minutesBefore == 30) {
                        summaryText = getString(R.string.half_an_hour_age);
                    } else {
                        // 几分钟前
                        summaryText = minutesBefore + getString(R.string.minutes_ago);
                    }
                }
            }
            /** 客户自定义 */
            else {
                // Reached by positive offsets that match none of the fixed values. For example, 90
                // goes to the hour branch as h = 1 and m = 30, and 45 is shown as 45 minutes.
                if (minutesBefore > 1 * 24 * 60) {
                    int d = minutesBefore / (24 * 60);
                    int h = (minutesBefore - d * 24 * 60) / 60;
                    int m = (minutesBefore - d * 24 * 60) % 60;

                    if (h > 0 && m > 0) {
                        summaryText = d + getString(R.string.tian) + h + getString(R.string.hour) + m
                                + getString(R.string.minutes_after);
                    } else if (h > 0 && m == 0) {
                        summaryText = d + getString(R.string.tian) + h + getString(R.string.hour_after);
                    } else if (h == 0 && m > 0) {
                        summaryText = d + getString(R.string.tian) + m + getString(R.string.minutes_after);
                    } else {
                        summaryText = d + getString(R.string.day_after);
                    }
                } else if (minutesBefore > 60) {
                    int h = minutesBefore / 60;
                    int m = minutesBefore % 60;
                    if (m > 0) {
                        summaryText = h + getString(R.string.hour) + m + getString(R.string.minutes_after);
                    } else {
                        summaryText = h + getString(R.string.hour_after);
                    }
                } else {
                    summaryText = minutesBefore + getString(R.string.minutes_after);
                }
            }
        }
        final TextView start_dateView = (TextView) findViewById(R.id.start_date);
        start_dateView.setText(getString(R.string.time) + timeText);
        final TextView summaryView = (TextView) findViewById(R.id.summary);
        // The branches above build only the phrase; "开始" is always appended here.
        summaryView.setText(summaryText + "开始");

    }

    // 通过图片的链接（http）获得图片的名称
    public String getFileName(String path) {

        String fileName = "";

        if (path != null && path.contains("/")) {
            int start = path.lastIndexOf("/");
            if (start != -1) {
                fileName = path.substring(start + 1);
            }
        }

        return fileName;

    }

    // 接管contentView,并加载操作按钮,激活基础的监听器
    @Override
    protected void onCreate(Bundle icicle) {
        // 初始化注解锁
        keyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);

        // The theme is applied before super.onCreate and setContentView, so it is in place when
        // the window is built. When locked, it is the wallpaper theme plus the wallpaper drawable;
        // otherwise it is the dialog style.
        inKeyguard = keyguardManager.inKeyguardRestrictedInputMode();
        if (inKeyguard) {
            setTheme(android.R.style.Theme_Wallpaper_NoTitleBar);
            setWallpaperBackground(this);
        } else {
            setTheme(R.style.alertDialog);
        }
        this.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        Window window = getWindow();
        // These flags let the window turn the screen on and appear above the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");
        // Not reference-counted, so the single release in onDestroy frees it.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
        super.onCreate(icicle);

        // 初始化图片加载
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.alarm_blue_clock)
                .showImageOnFail(R.drawable.alarm_blue_clock)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // 初始化参数
        alarms = new ArrayList<ScheduleAlarm>();
        alarmHelper = new ScheduleAlarmHelper();
        now = Calendar.getInstance();
        nowDate = now.getTime();

        // 获取参数
        if (getIntent() != null && getIntent().hasExtra("alarm_list")) {
            // The extra is read as an Object array and each element is cast to ScheduleAlarm. Any
            // element of another type throws ClassCastException.
            Object[] alarmArray = (Object[]) getIntent().getSerializableExtra("alarm_list");
            for (int i = 0; i < alarmArray.length; i++) {
                ScheduleAlarm scheduleAlarm = (ScheduleAlarm) alarmArray[i];
                alarms.add(scheduleAlarm);
            }
        }

        // 显示用户界面,初始化基础的监听器
        setContentView(R.layout.main_calendar_alert_layout);

        // 广告
        loadAds();

        // 显示提醒
        showAlarm();

        // init player sound
        soundPlayer = new ReminderPlayer();
        // Started after showAlarm, so isImminent is already known when the duration is clamped
        // below.
        soundPlayer.start(this);

        // 计算提醒数据
        int duration = soundPlayer.getDuration();
        // The delay follows the sound's length. Imminent alarms clamp it to 10–15 s, others to
        // 5–15 s. For example, a 3 s sound gives 10 s when imminent and 5 s otherwise, and a 20 s
        // sound gives 15 s either way.
        if (isImminent) {
            if (duration < 10 * 1000) {
                duration = 10 * 1000;
            } else if (duration > 15 * 1000) {
                duration = 15 * 1000;
            }
        } else {
            if (duration < 5 * 1000) {
                duration = 5 * 1000;
            } else if (duration > 15 * 1000) {
                duration = 15 * 1000;
            }
        }

        // 取不到播放时长，提醒时间手动取5秒
        if (duration == 0)
            duration = 5 * 1000;
        // AlertWakeLockReleaser is posted to a Handler on this thread, runs after that delay, and
        // is given this activity.
        new Handler().postDelayed(new AlertWakeLockReleaser(this), duration);
    }

    // 会销毁
    @Override
    public void onDestroy() {
        // Clears any clock animation, releases the wake lock and sets it to null, re-enables a
        // non-null keyguard lock, and stops the sound.
        super.onDestroy();
        if (clockIcon != null && clockIcon.getAnimation() != null) {
            clockIcon.clearAnimation();
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the new intent. New alarms are appended to the existing
        // list rather than replacing it. now is refreshed, so the time offsets use the current
        // moment, and then the ads and display steps rerun. showAlarm still shows alarms.get(0),
        // so the first alarm stays on screen while the count grows. An intent without "alarm_list"
        // changes nothing shown.
        super.onNewIntent(intent);
        setIntent(intent);

        if (getIntent() != null && getIntent().hasExtra("alarm_list")) {
            Object[] alarmArray = (Object[]) getIntent().getSerializableExtra("alarm_list");
            for (int i = 0; i < alarmArray.length; i++) {
                ScheduleAlarm scheduleAlarm = (ScheduleAlarm) alarmArray[i];
                alarms.add(scheduleAlarm);
            }

            now = Calendar.getInstance();
            nowDate = now.getTime();

            loadAds();
            showAlarm();
        }
    }

    // 设置壁纸背景
    private void setWallpaperBackground(Context context) {
        // Uses the current wallpaper as the window background; onCreate pairs this with the
        // wallpaper theme when the keyguard is active.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        getWindow().setBackgroundDrawable(wallpaperDrawable);
    }

    /**广告图片点击*/
    View.OnClickListener leftAdClickListener = new AlertLeftAdClickListener(this);

    /**广告图片点击*/
    View.OnClickListener rightAdClickListener = new AlertRightAdClickListener(this);
}
