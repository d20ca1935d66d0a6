/*
 * Chooses which screen opens a schedule. openSchedule finds the schedule by id, then by uuid. It
 * finds the calendar by the schedule's calendar id, then by the passed one. Whether a calendar was
 * found, whether it is primary, and the schedule's access type then pick a group preview, a follow
 * preview, a remote fetch or the normal preview. joinPersonalSchedule and fetchGroupSchedule start
 * background tasks whose results come back through a callback. openInSystemCalendar tries known
 * calendar activities in a fixed order.
 */
package com.sollerix.coco.schedule;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.system.calendar.provider.ScheduleQuery;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.fragment.MyListFragment;
import com.sollerix.coco.groupcalendar.GroupSchedulePreviewActivity;
import com.sollerix.coco.utils.NetworkUtil;

import java.util.Date;

public class ScheduleOpenUtils {
    /**
     * startTime reaches the preview as the repeat start time; eventUUID and calendarId are
     * fallbacks used when the local lookups fail.
     */
    public static void openSchedule(Context context, long eventId, String eventUUID, long calendarId, long startTime) {
        ScheduleDao dao = new ScheduleDao(context);
        Schedule event = dao.getScheduleById(eventId);
        if (event == null && eventUUID != null) {
            event = dao.getScheduleByUuid(eventUUID);
        }
        Calendar365 calendar = null;
        if (event != null) {
            calendar = dao.getCalendarById(event.getCalendarId());
        }
        if (calendar == null) {
            calendar = dao.getCalendarById(calendarId);
        }
        // With no local calendar, access types 91 and 92 still open the follow preview by schedule
        // id. Anything else, including a missing schedule, opens the group preview by the passed
        // calendar id and uuid.
        if (calendar == null) {
            if (event != null && (event.getAccessType() == 92 || event.getAccessType() == 91)) {
                Intent intent = new Intent(context, FollowSchedulePreviewActivity.class);
                intent.putExtra("id", event.getScheduleId());
                context.startActivity(intent);
                MobclickAgent.onEvent(context, "610_OpenScheduleUtils", "共享日程（在个人显示）");
            } else {
                Intent intent = new Intent(context, GroupSchedulePreviewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", calendarId);
                intent.putExtra("uuid", eventUUID);
                context.startActivity(intent);
                MobclickAgent.onEvent(context, "610_OpenScheduleUtils", "共享日程");
            }
        } else if (calendar.isPrimary()) {
            // A null schedule in a primary calendar opens nothing.
            if (event != null) {
                // Cases fall through on purpose: each logs its own type, then shares the opening code
                switch (event.getAccessType()) {
                    // Type 94 logs its own event, then falls into case 0, whose check fails, and
                    // breaks to the normal preview below.
                    case 94:
                        if (event.getAccessType() == 94) {
                            MobclickAgent.onEvent(context, "610_OpenScheduleUtils", "微信创建者");
                        }
                    case 0:
                        if (event.getAccessType() == 0) {
                            MobclickAgent.onEvent(context, "610_OpenScheduleUtils", "个人日程");
                        }
                        break;
                    // Type 96 with a share uuid passing the v.a test and a positive share calendar
                    // id loads the group schedule and stops. Otherwise it falls into case 95, logs
                    // the 95 event and opens like type 95.
                    case 96:
                        if (!com.funambol.util.v.a(event.getShareUuid())) {
                            if (event.getShareCalendarId() > 0) {
                                fetchGroupSchedule(context, event.getShareCalendarId(), event.getShareUuid(), new ScheduleLoadCallback(context, event));
                                return;
                            }
                        }
                    // From here down, every type ends at the follow preview; for example, 92 logs
                    // its own event, skips the 91 log and opens the preview.
                    case 95:
                        MobclickAgent.onEvent(context, "610_OpenScheduleUtils", "微信参与人");
                    case 92:
                        if (event.getAccessType() == 92) {
                            MobclickAgent.onEvent(context, "610_OpenScheduleUtils", "共享日程（添加到个人）");
                        }
                    case 91: {
                        if (event.getAccessType() == 91) {
                            MobclickAgent.onEvent(context, "610_OpenScheduleUtils", "共享日程（添加到个人）");
                        }
                        Intent intent = new Intent(context, FollowSchedulePreviewActivity.class);
                        intent.putExtra("id", event.getScheduleId());
                        context.startActivity(intent);
                        return;
                    }
                    // Unlisted types go on to the normal preview, as 0 and 94 do.
                    default:
                        break;
                }

                Intent intent = new Intent(context, SchedulePreviewActivity.class);
                intent.putExtra("id", event.getScheduleId());
                intent.putExtra("REPEAT_START_TIME", startTime);
                // From the main tab, the preview starts through each attached MyListFragment with
                // request code 123, so the result goes back to that fragment; if none is attached,
                // nothing starts.
                if (((context instanceof MainTab)) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
                    MainTab mainTab = (MainTab) context;
                    for (Fragment fragment : mainTab.getSupportFragmentManager().getFragments()) {
                        if ((fragment instanceof MyListFragment)) {
                            mainTab.startActivityFromFragment(fragment, intent, 123);
                        }
                    }
                } else {
                    context.startActivity(intent);
                }
            }
        } else {
            // A non-primary local calendar gets the normal preview with an empty calendar name, or
            // nothing when the schedule is missing.
            if (event != null) {
                Intent intent = new Intent(context, SchedulePreviewActivity.class);
                intent.putExtra("id", event.getScheduleId());
                intent.putExtra("REPEAT_START_TIME", startTime);
                intent.putExtra("stat", "NewMain");
                intent.putExtra("calendarName", "");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Runs JoinScheduleTask behind an indeterminate, non-cancelable wait dialog; the same context
     * serves both the dialog and the request.
     */
    public static void joinPersonalSchedule(Context context, long calendarId, String uuid,
                                            JoinScheduleCallback callback) {
        new JoinScheduleTask(context, calendarId, uuid, context, callback)
                .setTitleRes(R.string.please_wait)
                .setMessageRes(R.string.operating)
                .setDialogEnabled(true).setIndeterminate(true).setCancelable(false)
                .execute();
    }

    /**
     * Without network, only a toast shows and the listener is never called. Otherwise
     * LoadScheduleTask receives the calendar id and uuid.
     */
    public static void fetchGroupSchedule(Context context, long id, String uuid, ScheduleLoadListener listener) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            new LoadScheduleTask(context, true, listener).execute(id, uuid);
            return;
        }
        Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
    }

    /**
     * Candidates are probed in order and the first that resolves wins. Edit screens receive the
     * event id and start date, the launch screens only open the app, and a toast covers the case
     * where none resolves. A null schedule does nothing.
     */
    public static void openInSystemCalendar(Context context, Schedule schedule) {
        if (schedule != null) {
            if (isActivityAvailable(context, "com.android.calendar", "com.android.calendar.EditEventActivity")) {
                startEditEvent(context, "com.android.calendar", "com.android.calendar.EditEventActivity", schedule.getEventId(), schedule.getStartDate2());
            } else if (isActivityAvailable(context, "com.google.android.calendar", "com.android.calendar.EditEventActivity")) {
                startEditEvent(context, "com.google.android.calendar", "com.android.calendar.EditEventActivity", schedule.getEventId(), schedule.getStartDate2());
            } else if (isActivityAvailable(context, "com.android.calendar", "com.android.calendar.EditEvent")) {
                startEditEvent(context, "com.android.calendar", "com.android.calendar.EditEvent", schedule.getEventId(), schedule.getStartDate2());
            } else if (isActivityAvailable(context, "com.android.calendar", "com.android.calendar.LaunchActivity")) {
                startLaunchActivity(context, "com.android.calendar", "com.android.calendar.LaunchActivity");
            } else if (isActivityAvailable(context, "com.google.android.calendar", "com.android.calendar.LaunchActivity")) {
                startLaunchActivity(context, "com.google.android.calendar", "com.android.calendar.LaunchActivity");
            } else if (isActivityAvailable(context, "com.yulong.android.calendar", "com.yulong.android.calendar.ui.EventInfoActivity")) {
                startEditEvent(context, "com.yulong.android.calendar", "com.yulong.android.calendar.ui.EventInfoActivity", schedule.getEventId(), schedule.getStartDate2());
            } else {
                Toast.makeText(context, R.string.can_not_open_sys_calendar, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static void startEditEvent(Context context, String pack, String cls, long eventId, Date startDate) {
        // The URI is the provider prefix plus "events" with the event id appended, so id 42 gives
        // a URI ending in events/42. Begin and end both carry the start time.
        Intent intent = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(Uri.parse(ScheduleQuery.contentUriPrefix + "events"), eventId));
        intent.putExtra("beginTime", startDate.getTime());
        intent.putExtra("endTime", startDate.getTime());
        intent.setComponent(new ComponentName(pack, cls));
        intent.putExtra("editMode", true);

        context.startActivity(intent);
    }

    private static boolean isActivityAvailable(Context context, String packageName, String className) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        // An explicit class resolves only when that package and activity are installed, so this
        // probes without starting anything.
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    private static void startLaunchActivity(Context context, String pack, String cls) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pack, cls));
        context.startActivity(intent);
    }
}
