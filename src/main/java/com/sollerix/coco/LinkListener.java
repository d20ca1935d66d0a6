/*
 * Dispatches incoming link URIs to the screens they name. onCreate sends the user to Login when
 * there is no primary calendar; otherwise handleLink takes the action from the last path segment,
 * or from the "action" query parameter when there is no path. It then calls one open method per
 * action, which reads its own query parameters and starts the target activity, usually finishing
 * this one. Analytics events go to MobclickAgent and StatReporter along the way. onPause also
 * calls finish, so this activity closes whenever another screen covers it, including on paths that
 * never call finish themselves.
 */
package com.sollerix.coco;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.funambol.util.v;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.ScheduleTokenPrefs;
import com.sollerix.coco.groupcalendar.GroupCalendarViewActivity;
import com.sollerix.coco.punchtask.PunchCardResultActivity;
import com.sollerix.coco.punchtask.PunchTaskActivity;
import com.sollerix.coco.punchtask.PunchTaskManager;
import com.sollerix.coco.punchtask.TaskDetailActivity;
import com.sollerix.coco.stat.StatReporter;
import com.sollerix.coco.schedule.ScheduleOpenUtils;
import com.sollerix.coco.utils.CustomAlertDialogBuilder;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.utils.PackageUtils;
import com.sollerix.coco.view.LoginPromoteActivity;
import com.sollerix.coco.weather.Weather;
import com.sollerix.coco.weather.WeatherCityManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class LinkListener extends BaseActivity {

    /**
     * CLEAR_TOP reuses a GroupCalendarViewActivity already in the task and clears the activities
     * above it, rather than stacking a new copy. Only the id is put into the intent.
     */
    private void openGroupCalendar(long calendarId, long time) {
        Intent intent = new Intent(this, GroupCalendarViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", calendarId);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a class name inside this app's package from the two query parameters. For example,
     * packageName=com.sollerix.coco.view and className=Foo target com.sollerix.coco.view.Foo. The
     * activity is only started if the manifest marks it exported. This path never calls finish
     * itself.
     */
    private void openComponentLink(Uri uri){
        String packageName = uri.getQueryParameter("packageName");
        String className = uri.getQueryParameter("className");

        // Returns without launching anything when v.a is true for either parameter.
        if(v.a(packageName) || v.a(className)){
            return;
        }
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.sollerix.coco", packageName + "." + className);
        if (!isExportedActivity(componentName)) {
            return;
        }
        intent.setComponent(componentName);
        startActivity(intent);
    }

    /**
     * getActivityInfo throws NameNotFoundException for a class not declared in the package; that
     * case and a null result both map to false.
     */
    private boolean isExportedActivity(ComponentName componentName) {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(componentName, 0);
            return info != null && info.exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Has three outcomes. With no user id (zero or negative), it opens login with "login_wx". When
     * logged in but v.a is true for the Weixin id, it opens account binding with "bind_wx".
     * Otherwise it returns true. The first two outcomes finish this activity and return false, so
     * callers must not start another screen when they get false.
     */
    private boolean checkWeixinBinding(){
        boolean bound = false;
        AccountManager manager = new AccountManager(this);
        AccountInfo account = manager.getAccount();
        if(account.getUserId() <= 0){
            Intent intent = new Intent();
            intent.setClass(this, LoginPromoteActivity.class);
            intent.putExtra("login_wx", true);
            startActivity(intent);
            finish();
            MobclickAgent.onEvent(this, "5'9_LinkListener", "跳微信登录");
        }else{
            if(v.a(account.getWeixinId())){
                Intent intent = new Intent();
                intent.putExtra("bind_wx", true);
                intent.setClass(this, ThirdAccountActivity.class);
                startActivity(intent);
                finish();
                MobclickAgent.onEvent(this, "5'9_LinkListener", "跳微信绑定");
            }else{
                bound = true;
            }
        }
        return bound;
    }

    /**
     * The absence of a primary calendar in the local database is what counts as logged out.
     */
    private boolean isNotLoggedIn(Context context) {
        ScheduleDao scheduleDao = new ScheduleDao(context);
        return scheduleDao.getPrimaryCalendar() == null;
    }

    private void handleLink() {
        Uri uri = getIntent().getData();
        // A launch with no data or an empty URI just opens the app's own launcher screen.
        if (uri == null || uri.toString() == null || uri.toString().equals("")) {
            PackageUtils.launchPackage(this, this.getPackageName());
            StatReporter.recordEventAsync(this, 20013, "");
            finish();
            return;
        }
        LogUtil.printConsole("The link url is: " + uri);
        // The action is the last path segment, for example "schedule" from a path ending in
        // /schedule. The matching below ignores case.
        String action = uri.getLastPathSegment();
        // With no path segment, only action=weixin (any case) is special: it runs the binding
        // check. Every other value launches the app. This activity finishes either way.
        if (action == null || action.equals("")) {
            String actionValue = uri.getQueryParameter("action");
            if(null != actionValue && actionValue.equalsIgnoreCase("weixin")){
                checkWeixinBinding();
            }else{
                PackageUtils.launchPackage(this, this.getPackageName());
                StatReporter.recordEventAsync(this, 20013, "");
            }
            finish();
            return;
        }
        if (action.equalsIgnoreCase("subscribe")) {
            openSubscribeLink(uri);

        } else if (action.equalsIgnoreCase("schedule")) {
            openScheduleLink(uri);

        } else if (action.equalsIgnoreCase("calendar")) {
            openCalendarLink(uri);

        } else if (action.equalsIgnoreCase("weather")) {
            openWeatherLink(uri);

        } else if (action.equalsIgnoreCase("huangli")) {
            openHuangliLink(uri);

        } else if (action.equalsIgnoreCase("task")) {
            openTaskLink(uri);

        } else if (action.equalsIgnoreCase("create")) {
        } else if (action.equalsIgnoreCase("faxian")) {
            // openFaxianTab doesn't finish; the finish in onPause closes this activity once
            // MainTab covers it.
            openFaxianTab();
        } else if (action.equalsIgnoreCase("component")) {
            openComponentLink(uri);
        }else {
            // An unrecognised action opens nothing and just closes the dispatcher.
            finish();
        }
    }

    /**
     * A citycode that is missing, "0" or "undefined" opens the city manager. Any other value opens
     * Weather for that code with isFromMain set. Both are started in a new task.
     */
    private void openWeatherLink(Uri uri){
        String cityCode = uri.getQueryParameter("citycode");
        if (v.a(cityCode) || cityCode.equals("0") || cityCode.equals("undefined")) {
            Intent intent = new Intent(this, WeatherCityManager.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, Weather.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("cityCode", cityCode);
            intent.putExtra("isFromMain", true);
            startActivity(intent);
        }
        MobclickAgent.onEvent(this, "600_LinkListener", "进入天气");
        finish();
    }

    private void openFaxianTab() {
        Intent intent = new Intent(this, MainTab.class);
        intent.putExtra("tab_position", 2);
        startActivity(intent);
    }

    /**
     * A "time" parameter that parses as a long after trimming becomes the "date" extra. A
     * non-numeric time is dropped, and the detail screen still opens without it.
     */
    private void openHuangliLink(Uri uri) {
        String time = uri.getQueryParameter("time");

        Intent intent = new Intent(this, HuangLiDetail.class);
        if (!v.a(time)) {
            try {
                intent.putExtra("date", Long.parseLong(time.trim()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        MobclickAgent.onEvent(this, "600_LinkListener", "进入黄历");
        finish();
    }

    /**
     * Does nothing but finish unless an "action" parameter is present. "join" requires login and
     * then opens the calendar. Any other action opens it directly. When cid is missing or not
     * numeric, no activity starts, but this one still finishes.
     */
    private void openCalendarLink(Uri uri){
        String key = uri.getQueryParameter("key");
        String cid = uri.getQueryParameter("cid");
        String action = uri.getQueryParameter("action");
        if(!v.a(action)){
            if(action.equalsIgnoreCase("join")){
                MobclickAgent.onEvent(this, "5'9_LinkListener", "加入群组日历");
                if(!AccountInfo.isLoggedIn(this)){
                    Intent intent = new Intent(this, LoginPromoteActivity.class);
                    intent.putExtra("hint", "加入共享日历需要登录");
                    startActivity(intent);
                    finish();
                }else{
                    if(action.equalsIgnoreCase("weixin")){
                        checkWeixinBinding();
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(this, GroupCalendarViewActivity.class);
                        if (!v.a(cid)) {
                            try {
                                intent.putExtra("id", Long.parseLong(cid.trim()));
                                startActivity(intent);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        finish();
                    }
                }
            }else{
                Intent intent = new Intent();
                intent.setClass(this, GroupCalendarViewActivity.class);
                if (!v.a(cid)) {
                    try {
                        intent.putExtra("id", Long.parseLong(cid.trim()));
                        startActivity(intent);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                finish();
            }
        }else{
            finish();
        }
    }

    private void openScheduleLink(Uri uri){
        final ScheduleDao scheduleDao = new ScheduleDao(this);
        String mSuuid = uri.getQueryParameter("scheduleUuid");
        String action = uri.getQueryParameter("action");
        // Long.valueOf throws NumberFormatException for a missing (null) or non-numeric cid, so
        // calendarId falls back to 0 in both cases.
        long calendarId = 0;
        try {
            calendarId = Long.valueOf(uri.getQueryParameter("cid"));
        } catch(NumberFormatException e){
            calendarId = 0;
        }
        if (mSuuid == null || mSuuid.equals("")) {
            if(!v.a(action)){
                // The "time" parameter must match this pattern exactly up to minutes; a value the
                // formatter can't parse aborts the create path.
                final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // "create" only proceeds when the "state" token is present and
                // ScheduleTokenPrefs.isRecent accepts it; otherwise the activity closes.
                if (action.equalsIgnoreCase("create")){
                    String token = uri.getQueryParameter("state");
                    ScheduleTokenPrefs tokenPrefs = new ScheduleTokenPrefs(this);
                    if(v.a(token) || !tokenPrefs.isRecent(token)){
                        finish();
                        return;
                    }
                    // Title and time are required; desc, loc, url and allday are optional and only
                    // set when present.
                    if (uri.getQueryParameter("title") == null || uri.getQueryParameter("time") == null ){
                        finish();
                        return;
                    }

                    ScheduleDao dao = new ScheduleDao(this);
                    final Schedule schedule = new Schedule();
                    schedule.setTitle(uri.getQueryParameter("title"));
                    if (uri.getQueryParameter("desc") != null) {
                        schedule.setDescription(uri.getQueryParameter("desc"));
                    }
                    if (uri.getQueryParameter("loc") != null) {
                        schedule.setLocation(uri.getQueryParameter("loc"));
                    }
                    if (uri.getQueryParameter("url") != null) {
                        schedule.setUrl(uri.getQueryParameter("url"));
                    }
                    // Boolean.valueOf yields true only for "true" in any case; values such as "1"
                    // or "yes" give false.
                    if(uri.getQueryParameter("allday")!=null) {
                        schedule.setAllDay(Boolean.valueOf(uri.getQueryParameter("allday")));
                    }

                    try {
                        schedule.setStartDate2(formatter.parse(uri.getQueryParameter("time")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        finish();
                        return;
                    }
                    // The new schedule belongs to the current account, gets a fresh random UUID
                    // and goes into the primary calendar.
                    AccountManager manager = new AccountManager(this);
                    AccountInfo account = manager.getAccount();
                    schedule.setOwnerId(account.getUserId());
                    schedule.setUuid(UUID.randomUUID().toString());
                    schedule.setCalendarId(dao.getPrimaryCalendarId());
                    long id = dao.addSchedule(schedule);
                    // Alarms are added only after a successful insert, since they need the new
                    // schedule id. The "alarm" parameter must be a JSON array of integers. For
                    // example, "[0,15]" gives advances [0, 15]. Malformed JSON skips all alarms
                    // but keeps the schedule.
                    if(id>0){
                        if(!v.a(uri.getQueryParameter("alarm"))){
                            schedule.setScheduleId(id);
                            List<Integer> advances = new ArrayList<>();
                            try {
                                JSONArray alarmList = new JSONArray(uri.getQueryParameter("alarm"));
                                for(int i=0;i<alarmList.length();i++){
                                    advances.add(alarmList.getInt(i));
                                }
                                new ScheduleAlarmHelper().addAlarms(this, advances, schedule);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

                // "create2" needs title, time and srcName, then asks the user through a dialog.
                // Accepting hands the URI and formatter to LinkCreateScheduleListener; declining
                // goes to LinkDismissListener. The activity is not finished here because the
                // dialog belongs to it.
                if (action.equalsIgnoreCase("create2")){
                    if (uri.getQueryParameter("title") == null || uri.getQueryParameter("time") == null || uri.getQueryParameter("srcName") == null ){
                        finish();
                        return;
                    }

                    String srcName = uri.getQueryParameter("srcName");
                    CustomAlertDialogBuilder dialog = new CustomAlertDialogBuilder(this);
                    dialog.setTitle("365日历提示您")
                        .setMessage(srcName+"要为您添加一条日程，是否接受？")
                        .setPositiveButton("接受", new LinkCreateScheduleListener(this, uri, formatter))
                        .setNegativeButton("拒绝", new LinkDismissListener(this))
                        .create()
                        .show();
                }
                // Every non-empty action returns here, so the stat record and finish after this
                // block run only for the no-action path.
                return;
            }else{
                // A link with neither a uuid nor an action opens the editor for a new schedule in
                // the primary calendar, starting at the current time.
                MobclickAgent.onEvent(this, "600_LinkListener", "新建日程");
                long id = scheduleDao.getPrimaryCalendarId();
                Intent it = new Intent(this, AllEdit.class);
                it.putExtra("calendar", id);
                it.putExtra("starttime", Calendar.getInstance().getTimeInMillis());
                it.putExtra("stat", "NewMain");
                startActivity(it);
            }
            StatReporter.recordEventAsync(this, 20013, "");
            finish();
        } else {
            if(!v.a(action)){
                // Following a schedule's alarm needs the network; LinkResultHandler receives the
                // outcome of followSchedule.
                if(action.equalsIgnoreCase("alarm")){
                    if(!NetworkUtil.isNetworkAvailable(this)){
                        Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        ScheduleAlarmHelper alarmHelper = new ScheduleAlarmHelper();
                        alarmHelper.followSchedule(this, mSuuid, calendarId, new LinkResultHandler(this));
                    }
                }else if(action.equalsIgnoreCase("join")){
                    // Joining requires a logged-in account; otherwise the login prompt opens with
                    // a hint.
                    if(!AccountInfo.isLoggedIn(this)){
                        MobclickAgent.onEvent(this, "5'9_LinkListener", "参加日程未登录");
                        Intent intent = new Intent(this, LoginPromoteActivity.class);
                        intent.putExtra("hint", "加入日程需要登录");
                        startActivity(intent);
                        finish();
                    }else {
                        MobclickAgent.onEvent(this, "5'9_LinkListener", "参加日程已登录");
                        ScheduleOpenUtils.joinPersonalSchedule(this, calendarId, mSuuid, new LinkScheduleCallback(this));
                    }
                }else if(action.equalsIgnoreCase("weixin")){
                    // Only after a confirmed binding is the schedule looked up locally by uuid. A
                    // local match opens it; no match opens Login.
                    if(checkWeixinBinding()){
                        Schedule schedule = scheduleDao.getScheduleBySuuid(mSuuid);
                        if (schedule != null) {
                            ScheduleOpenUtils.openSchedule(this, 0, schedule.getUuid(), 0, Long.MIN_VALUE);
                        } else {
                            Intent intent = new Intent(LinkListener.this, Login.class);
                            startActivity(intent);
                        }
                    }
                    finish();
                }
            }else{
                MobclickAgent.onEvent(this, "600_LinkListener", "打开日程");
                // With no action, the schedule opens by uuid in the calendar from cid, which is 0
                // when cid was missing or invalid.
                ScheduleOpenUtils.openSchedule(this, 0, mSuuid, calendarId, Long.MIN_VALUE);
                StatReporter.recordEventAsync(this, 20013, "");
                finish();
            }
        }
    }

    /**
     * With no "id", the task list opens. A non-numeric id just finishes. An active task opens its
     * result page. An inactive task opens the detail page only when a url is given, and otherwise
     * just finishes.
     */
    private void openTaskLink(Uri uri){
        String taskId = uri.getQueryParameter("id");
        if(v.a(taskId)){
            Intent intent = new Intent(this, PunchTaskActivity.class);
            startActivity(intent);
            finish();
        }else{
            long id;
            try {
                id = Long.parseLong(taskId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                finish();
                return;
            }
            if(PunchTaskManager.isTaskActive(this, id)){
                Intent intent = new Intent(this, PunchCardResultActivity.class);
                intent.putExtra(PunchTaskManager.KEY_ID, id);
                startActivity(intent);
                finish();
            }else{
                String url = null;
                if(!v.a(uri.getQueryParameter("url"))){
                    url = uri.getQueryParameter("url");
                }
                if(url != null){
                    Intent intent = new Intent(this, TaskDetailActivity.class);
                    intent.putExtra(PunchTaskManager.KEY_ID, id);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                finish();
            }
        }
    }
    /**
     * Unlike the other handlers, "join" is matched case-sensitively here. It needs a numeric
     * calendarID and starts the calendar with CLEAR_TOP without finishing itself. "weixin"
     * continues to the default path only when checkWeixinBinding returns true, because a false
     * result has already started another screen and finished.
     */
    private void openSubscribeLink(Uri uri){
        String idstr = uri.getQueryParameter("calendarID");
        String action = uri.getQueryParameter("action");
        if(!v.a(action)){
            if(action.equals("join")){
                MobclickAgent.onEvent(this, "5'9_LinkListener", "关注日历");
                Intent intent = new Intent(this, GroupCalendarViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (v.a(idstr)) {
                    finish();
                    return;
                }
                try {
                    intent.putExtra("id", Long.parseLong(idstr.trim()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    finish();
                    return;
                }
                startActivity(intent);
                return;
            }else{
                if(action.equalsIgnoreCase("weixin")){
                    if(!checkWeixinBinding()){
                        return;
                    }
                }
            }
        }
        // The time defaults to now in milliseconds, and a numeric "time" parameter overrides it. A
        // non-numeric one is ignored and the default is kept.
        long time = Calendar.getInstance().getTimeInMillis();
        String time_view = uri.getQueryParameter("time");
        if (time_view != null && time_view.equals("") == false) {
            try {
                time = Long.valueOf(time_view);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The calendar opens only for a numeric calendarID; a non-numeric id finishes the
        // activity.
        if (idstr != null && idstr.equals("") == false) {
            try {
                long id = Long.valueOf(idstr);
                openGroupCalendar(id, time);
                StatReporter.recordEventAsync(this, 20013, "");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any link opened without a primary calendar goes to Login instead, and the link itself is
        // dropped.
        if (isNotLoggedIn(this)) {
            Intent intent = new Intent();
            intent.setClass(this, Login.class);
            startActivity(intent);
            finish();
        } else {
            handleLink();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means this dispatcher never stays in the back stack behind the
        // screen it launched.
        finish();
    }
}
