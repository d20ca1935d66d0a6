package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.infolist.ScheduleItem;
import com.sollerix.coco.schedule.GroupScheduleActivity;
import com.sollerix.coco.schedule.ScheduleRepeatActivity;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A weekly schedule that an admin adds in a shared calendar (opened from the 群组 tab) shows on its weekday, this month and the next. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupRepeatScheduleJobTest extends GroupTestBase {

    @Test
    public void aWeeklyScheduleShowsOnItsWeekdayThisMonthAndTheNext() throws Exception {
        server.store().setAccess(cid, erin.id, 2);
        GroupCalendarViewActivity activity = openCalendar(groupsTab(context), "读书会");

        // + → the editor on today: the title, 重复 → 每周 → 完成, then 完成
        Screen.tap(activity.findViewById(R.id.month_add_schedule));
        Intent toEditor = shadowOf(activity).getNextStartedActivity();
        GroupScheduleActivity editor = open(GroupScheduleActivity.class, toEditor);
        Screen.type((EditText) editor.findViewById(R.id.note_edit_text), "读书分享");
        Screen.tap(editor.findViewById(R.id.repeat_layout));
        Intent toRepeat = shadowOf(editor).getNextStartedActivity();
        ScheduleRepeatActivity repeat = open(ScheduleRepeatActivity.class, toRepeat);
        Screen.tapItem((GridView) repeat.findViewById(R.id.gridview), 2);
        Screen.tap(repeat.findViewById(R.id.right_text));
        shadowOf(editor).receiveResult(toRepeat, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        Screen.tap(editor.findViewById(R.id.title_right_text));
        // a repeating schedule is saved after the editor asks (确定保存对日程的修改吗？)
        clickInLatestDialog("确定");
        waitUntil(editor::isFinishing);
        shadowOf(activity).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // the calendar turns to the start the editor chose (today, the next hour)
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(shadowOf(editor).getResultIntent().getLongExtra("RESULT_DATA_STARTTIME", 0));
        assertWeekly(activity, day);
        Screen.shot(activity, "GroupCalendar-weekly");

        // a swipe to the left turns to the next month; a tap on its first such day lists the schedule
        GroupMonthView grid = activity.monthView;
        Screen.drag(grid, -grid.getWidth() / 2f, 0, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page slides in
        int month = (day.get(Calendar.MONTH) + 1) % 12;
        assertEquals(month, grid.getCurrentView().getSelected().get(Calendar.MONTH));
        while (day.get(Calendar.MONTH) != month) day.add(Calendar.DAY_OF_MONTH, 7);
        assertWeekly(activity, day);
        MonthPageView page = grid.getCurrentView();
        int cell = firstCellOfTheMonth(page) + day.get(Calendar.DAY_OF_MONTH) - 1;
        Screen.tapAt(page, page.solarX[cell], page.solarY[cell]);
        Screen.idle();
        waitUntil(() -> activity.groupView.getCurrentInfoList().items.size() == 1);
        Screen.shot(activity, "GroupCalendar-weekly-next-month");
        ScheduleItem item = (ScheduleItem) activity.groupView.getCurrentInfoList().items.get(0);
        assertEquals("读书分享", item.getTitle());
        assertEquals(day.getTimeInMillis(), item.getStartMillis());
    }

    /** The month shown marks the given day and every 7th day of its month after it, and no other day. */
    private void assertWeekly(GroupCalendarViewActivity activity, Calendar first) throws Exception {
        int from = first.get(Calendar.DAY_OF_MONTH);
        waitUntil(() -> activity.monthView.getCurrentView().eventFlags != null
                && activity.monthView.getCurrentView().eventFlags[from - 1]);
        Boolean[] flags = activity.monthView.getCurrentView().eventFlags;
        for (int day = 1; day <= first.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            assertEquals("day " + day, day >= from && (day - from) % 7 == 0, flags[day - 1]);
        }
    }

    private static int firstCellOfTheMonth(MonthPageView page) {
        int cell = 0;
        while (!page.inMonth[cell]) cell++;
        return cell;
    }
}
