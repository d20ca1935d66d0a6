package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.birthday.BirthdayTestSupport;
import com.sollerix.birthday.activity.EditBirthdayActivity;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.coco.schedule.TodoPreviewActivity;
import com.sollerix.coco.widget.Launcher;
import com.sollerix.coco.widget.WeatherScheduleConfigure;
import com.sollerix.coco.widget.WeatherScheduleWidget4x3;

import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A row of the weather-schedule widget, placed on a launcher and tapped there, opens the birthday or to-do it shows
 * through the trampoline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {WidgetActivityJobTest.TapHost.class, Launcher.RemoteList.class})
public class WidgetActivityJobTest {
    @After
    public void tearDown() throws Exception {
        Launcher.removeWidgets();
    }

    /** The system's side of a widget's list (Launcher.SystemAppWidgetManager), which also notes a tap on the widget. */
    @Implements(AppWidgetManager.class)
    public static class TapHost extends Launcher.SystemAppWidgetManager {
        @Implementation
        protected void noteAppWidgetTapped(int appWidgetId) {
        }
    }

    /** Taps the widget's list row as a finger does on the launcher; the trampoline opened, closed, and what it opened. */
    private static Intent opened(Application app, ListView list, String text) {
        Screen.tapRow(list, text);
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetActivity.class.getName(), tap.getComponent().getClassName());
        WidgetActivity trampoline = Robolectric.buildActivity(WidgetActivity.class, tap).setup().get();
        assertTrue(trampoline.isFinishing());
        return shadowOf(trampoline).getNextStartedActivity();
    }

    @Test
    public void aBirthdayRowAndAToDoRowOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BirthdayTestSupport.freshBirthdayStore();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(app).createDefaultCalendar();
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -30);
        Birthday birthday = BirthdayTestSupport.solarBirthday("李雷", born, 0);
        assertTrue(AlarmScheduler.getInstance(app).addBirthday(birthday));
        Note note = new Note();
        note.setTitle("买牛奶");
        note.setUuid("todo-milk");
        note.setModified(new Date());
        note.setSyncState("n");
        long noteId = new NoteDao(app).insertNote(note);
        // placed on the launcher, and its setup screen closed by 完成 (schedules, birthdays and to-dos shown)
        ComponentName provider = new ComponentName(app, WeatherScheduleWidget4x3.class);
        View widget = Launcher.place(app, provider, 41);
        Intent setup = Launcher.configureIntent(app, provider, 41);
        Screen.tap(Robolectric.buildActivity(WeatherScheduleConfigure.class, setup).setup().get().findViewById(R.id.title_right_button));
        ListView list = (ListView) widget.findViewById(R.id.schedule_list);
        Screen.waitUntil(() -> Screen.find(list, "待办") != null && Screen.find(list, "生日") != null);

        // each row is labelled by its kind: 待办 (the to-do's title beside it), 生日 (今天是李雷的30岁生日)
        Intent toDo = opened(app, list, "待办");
        assertEquals(TodoPreviewActivity.class.getName(), toDo.getComponent().getClassName());
        assertEquals(noteId, toDo.getLongExtra("node_id", 0));
        Intent book = opened(app, list, "生日");
        assertEquals(EditBirthdayActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(birthday.getId(), book.getLongExtra("id", 0));
    }
}
