/*
 * Drives the birthday book and its editor through the real screens in Robolectric. book() opens
 * MainTab, taps 更多 and its birthday row, then builds the BirthdayActivity from the intent that tap
 * started. Each editor is built the same way, from the next activity the book started, so the tap
 * that opens it must come before open(). create() fills in the name, turns the picker's year wheel
 * to 1990 and saves. The tests read the results back through AlarmScheduler, comparing the
 * calendar type, the year kept in status and, for lunar dates, the month offset and the day kept
 * in order.
 */
package com.sollerix.coco.fragment;

import static com.sollerix.coco.Screen.shot;
import static com.sollerix.coco.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.birthday.BirthdayTestSupport;
import com.sollerix.birthday.activity.BirthdayActivity;
import com.sollerix.birthday.activity.EditBirthdayActivity;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.view.dialog.picker.WheelView;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The birthday editor, reached from the birthday book (MainTab → 更多 → 生日本): birthdays are created and edited through its date picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BirthEditFragmentJobTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Starts from an empty birthday store so that getAllAlarms returns only what this test
        // adds.
        BirthdayTestSupport.freshBirthdayStore();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
    }

    private static void idle() {
        // Runs the main-looper work posted within the next second, such as a dialog or picker
        // shown after a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** MainTab → 更多 → 生日本: the birthday book that the row opens. */
    private BirthdayActivity book() throws InterruptedException {
        // Prepared before MainTab is built, so that its setup finds a default calendar and the
        // add-schedule guide already dismissed.
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        tap(tab.findViewById(R.id.goto_four_layout));
        // The fourth pager page's fragment, found by its tag. Its view holds the birthday row.
        View more = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:3").getView();
        tap(more.findViewById(R.id.birth_slq_layout).findViewById(R.id.top_layout));
        // Robolectric only records the started activity. The recorded intent is checked here and
        // then used to build the book.
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(BirthdayActivity.class.getName(), intent.getComponent().getClassName());
        BirthdayActivity book = Robolectric.buildActivity(BirthdayActivity.class, intent).setup().get();
        // it loads its birthdays in the background, then an empty book tells in a dialog how its reminders work
        Screen.waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
        return book;
    }

    private EditBirthdayActivity open(BirthdayActivity book) {
        // Takes the next intent the book started, so this call must follow the tap that opens the
        // editor.
        Intent intent = shadowOf(book).getNextStartedActivity();
        EditBirthdayActivity editor = Robolectric.buildActivity(EditBirthdayActivity.class, intent).setup().get();
        // Lets the editor's posted setup run before its views are read.
        idle();
        return editor;
    }

    /** Types the name, opens the date picker, turns its year wheel (and ticks 农历 when asked), confirms and saves. */
    private void create(BirthdayActivity book, String name, boolean lunar) throws Exception {
        // The book's top-right button shows a dialog whose create_birthday entry starts the
        // editor.
        tap(book.findViewById(R.id.right_img));
        idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.create_birthday));
        EditBirthdayActivity editor = open(book);
        // Shoots the empty editor only on the solar call, so the two calls made in one test don't
        // repeat the same screenshot.
        if (!lunar) shot(editor.getWindow().getDecorView(), "BirthdayEditorNew");
        Screen.type((EditText) editor.findViewById(R.id.name), name);
        // The header's right side opens the date picker, which is taken as the latest dialog.
        tap(editor.findViewById(R.id.birthday_header_right));
        Dialog picker = ShadowDialog.getLatestDialog();
        idle();
        // For a lunar birthday the 农历 switch is tapped before the year wheel is turned.
        if (lunar) tap(picker.findViewById(R.id.lunar_select_layout));
        // the wheel's years start at 1901: a finger turns it down to 1990
        WheelView year = (WheelView) picker.findViewById(R.id.year);
        // Turns by the number of items from the current one to 1990's. If the wheel already sits
        // at item 89 (1990 − 1901), the count is 0. If it sits at item 100 (2001), the count is
        // −11.
        Screen.turn(year, 1990 - 1901 - year.getCurrentItem(), 40);
        idle();
        shot(picker.getWindow().getDecorView(), "BirthdayDatePicker" + (lunar ? "Lunar" : ""));
        // Confirms the picker before the editor is shot, so the shot shows the chosen date.
        tap(picker.findViewById(R.id.positive_button));
        idle();
        shot(editor.getWindow().getDecorView(), "BirthdayEditor" + (lunar ? "Lunar" : ""));
        tap(editor.findViewById(R.id.right_button));
        // The save button finishes the editor once it is tapped with a name and a date.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aSolarAndALunarBirthdayAreCreated() throws Exception {
        BirthdayActivity book = book();
        create(book, "李雷", false);
        create(book, "韩梅梅", true);

        // The test does not rely on the order of getAllAlarms, so the solar record is picked by
        // its note name.
        List<Birthday> all = AlarmScheduler.getInstance(context).getAllAlarms();
        assertEquals(2, all.size());
        Birthday solar = all.get(0).getNote().equals("李雷") ? all.get(0) : all.get(1);
        Birthday lunar = solar == all.get(0) ? all.get(1) : all.get(0);
        // S and L are the stored calendar types for solar and lunar, and both records keep the
        // chosen year 1990 in status.
        assertEquals("S", solar.getCalendarType());
        assertEquals(1990, solar.getStatus());
        assertEquals("L", lunar.getCalendarType());
        assertEquals(1990, lunar.getStatus());
    }

    @Test
    public void anEditedLunarBirthdayStaysLunar() throws Exception {
        // lunar 1985, 八月十五 (offset 7 is the 8th month)
        Calendar date = Calendar.getInstance();
        date.set(1985, Calendar.SEPTEMBER, 29, 9, 0, 0);
        // solarBirthday builds the record from this date, and the fields set next turn it into the
        // lunar 1985 birthday.
        Birthday moon = BirthdayTestSupport.solarBirthday("王芳", date, 0);
        moon.setCalendarType("L");
        moon.setStatus(1985);
        moon.setOffset(7);
        moon.setOrder(15);
        // addBirthday returns true once the record is stored, so the book lists it when it opens.
        assertTrue(AlarmScheduler.getInstance(context).addBirthday(moon));

        BirthdayActivity book = book();
        ListView list = (ListView) book.findViewById(R.id.list);
        // Opens the editor by tapping the list row that shows the name.
        Screen.tapRow(list, "王芳");
        EditBirthdayActivity editor = open(book);
        assertEquals("王芳", ((EditText) editor.findViewById(R.id.name)).getText().toString());
        shot(editor.getWindow().getDecorView(), "BirthdayEditorEdit");
        // The date text shown before the picker opens, kept to check that confirming the picker
        // unchanged leaves the date as it was.
        String shown = ((TextView) editor.findViewById(R.id.birthday_header_date)).getText().toString();

        tap(editor.findViewById(R.id.birthday_header_right));
        Dialog picker = ShadowDialog.getLatestDialog();
        idle();
        shot(picker.getWindow().getDecorView(), "BirthdayDatePickerEdit");
        assertTrue("year wheel shown", picker.findViewById(R.id.year).isShown());
        tap(picker.findViewById(R.id.positive_button));
        idle();
        assertEquals(shown, ((TextView) editor.findViewById(R.id.birthday_header_date)).getText().toString());
        tap(editor.findViewById(R.id.right_button));

        // The edited record, the only one in the store. It keeps the lunar type, year, month
        // offset and day, and getYear stays 0.
        Birthday saved = AlarmScheduler.getInstance(context).getAllAlarms().get(0);
        assertEquals("L", saved.getCalendarType());
        assertEquals(1985, saved.getStatus());
        assertEquals(7, saved.getOffset());
        assertEquals(15, saved.getOrder());
        assertEquals(0, saved.getYear());
    }

    @Test
    public void aBirthdayWhoseNameHasAPercentSignOpensInTheEditor() throws Exception {
        Calendar date = Calendar.getInstance();
        date.set(1990, Calendar.MAY, 4, 9, 0, 0);
        // A solar birthday whose name holds a % sign, added straight to the store.
        assertTrue(AlarmScheduler.getInstance(context).addBirthday(BirthdayTestSupport.solarBirthday("100%小明", date, 0)));

        BirthdayActivity book = book();
        Screen.tapRow((ListView) book.findViewById(R.id.list), "100%小明");
        EditBirthdayActivity editor = open(book);
        // The title is the name followed by 的生日, with the % shown as typed.
        assertEquals("100%小明的生日", ((TextView) editor.findViewById(R.id.title_text)).getText().toString());
    }
}
