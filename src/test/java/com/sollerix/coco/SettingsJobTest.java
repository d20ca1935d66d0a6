/*
 * Drives the settings screen and its ringtone screen with Screen's finger-like taps under
 * Robolectric, then checks what they saved through shared preferences and the prefs classes and
 * which broadcasts they sent. Each test then builds a fresh activity instance, so the checks cover
 * state read back from storage, not only the views that were tapped. The ringtone test registers
 * AudioProvider under MediaStore's authority, so the list it reads has one known entry.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.coco.g.AlarmPrefs;
import com.sollerix.coco.g.LifeInfoPrefs;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Settings (CalendarSetup) and the ringtone pick (CalendarSetupAlarmRings), saved and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class SettingsJobTest {
    private Context context;

    /** The device's audio as MediaStore lists it: one ringtone. */
    public static class AudioProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers every query with one row, whatever the URI, selection or order. The cursor takes
         * the caller's projection, so the title and path fill its first two columns in that order;
         * a projection without exactly two columns makes addRow throw.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"清晨", "/sdcard/Ringtones/morning.ogg"});
            return cursor;
        }
        /**
         * The provider only serves reads; these calls return nothing and change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstDayAndSwitchesAreSavedAndShownOnReturn() {
        CalendarSetup setup = Robolectric.buildActivity(CalendarSetup.class).setup().get();
        // Read before any tap, so the test expects the opposite value after one tap, whatever the
        // stored default is.
        boolean huangli = new LifeInfoPrefs(context).getFlag("HUANGLI");

        Screen.tap(setup.findViewById(R.id.switcher));
        ImageView huangliSwitch = (ImageView) setup.findViewById(R.id.huangli_switch);
        Screen.tap(huangliSwitch);
        // the switch shows the state the code sets as its background, with nothing drawn over it
        assertNull(huangliSwitch.getDrawable());
        assertEquals(huangli ? R.drawable.group_create_switch_off : R.drawable.group_create_switch_on,
                shadowOf(huangliSwitch.getBackground()).getCreatedFromResId());

        // Defaulting to 0 means a missing "first_day" key fails here instead of passing.
        assertEquals(1, context.getSharedPreferences("first_day", 0).getInt("first_day", 0));
        assertEquals(!huangli, new LifeInfoPrefs(context).getFlag("HUANGLI"));
        // anyMatch lets other broadcasts sit in the list; only these two actions are required.
        List<Intent> sent = shadowOf(setup.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "coco.action.firstday.change".equals(i.getAction())));
        assertTrue(sent.stream().anyMatch(i -> "com.coco.action.tool".equals(i.getAction())));

        // A new instance gets no extras, so these label colours can only come from the saved first
        // day.
        CalendarSetup again = Robolectric.buildActivity(CalendarSetup.class).setup().get();
        assertEquals(0xff35aceb, ((TextView) again.findViewById(R.id.text_right)).getCurrentTextColor());
        assertEquals(0xffffffff, ((TextView) again.findViewById(R.id.text_left)).getCurrentTextColor());
    }

    @Test
    public void pickedRingtoneIsWhatTheReminderPlaysAndIsCheckedOnReturn() {
        // Also marks storage mounted, because Robolectric reports it removed and the ringtone
        // screen reads files under /sdcard.
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CalendarSetup setup = Robolectric.buildActivity(CalendarSetup.class).setup().get();
        // Robolectric records the intent without starting the activity, so the test builds the
        // ringtone screen itself from that intent.
        Screen.tap(setup.findViewById(R.id.alarm_layout).findViewById(R.id.bottom_layout));
        Intent toRings = shadowOf(setup).getNextStartedActivity();
        assertEquals(CalendarSetupAlarmRings.class.getName(), toRings.getComponent().getClassName());

        CalendarSetupAlarmRings rings = Robolectric.buildActivity(CalendarSetupAlarmRings.class, toRings).setup().get();
        ListView list = (ListView) rings.findViewById(R.id.listView);
        // One more entry than the provider's single row; position 1 is that row, as the saved path
        // and name below show.
        assertEquals(2, list.getAdapter().getCount());
        Screen.tapItem(list, 1);

        AlarmPrefs prefs = new AlarmPrefs(context);
        // The tap alone saves the pick, with no confirm step.
        assertEquals("/sdcard/Ringtones/morning.ogg", prefs.getAlertRingPath());
        assertEquals("清晨", prefs.getAlertRingName());
        // Built without the intent, the screen must find the checked position from the saved
        // prefs.
        CalendarSetupAlarmRings again = Robolectric.buildActivity(CalendarSetupAlarmRings.class).setup().get();
        assertEquals(1, again.selectedPosition);
    }
}
