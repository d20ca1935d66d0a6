/*
 * Checks how CalendarSelection decides which of the phone's calendars are visible after the
 * phone's calendar list changes. PhoneCalendars is a fake provider registered under the
 * CalendarContract authority. It returns the static rows list for every query, whatever the URI,
 * selection or order. The test builds one CalendarSelection, hides calendar 7, swaps calendar 3
 * for 9, and builds a second one. Only the new calendar 9 comes back visible, and the list holds 7
 * and 9.
 */
package com.sollerix.android.system.calendar.preference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which of the phone's calendars are shown, kept in step with the calendars the phone has. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSelectionTest {

    /** The phone's calendar provider, holding the calendars a test puts in. */
    public static class PhoneCalendars extends ContentProvider {
        /**
         * The list is static so the test can fill it while the provider instance Robolectric
         * creates reads it. Each row is an id and a name, and MatrixCursor rejects a row whose
         * length differs from the projection, so queries must ask for exactly two columns.
         */
        static final List<Object[]> rows = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, so the row values are
            // returned under whatever names the caller asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void newCalendarsAreShownHiddenOnesStayHiddenRemovedOnesGo() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneCalendars.class, CalendarContract.AUTHORITY);
        // A static list outlives a single test in the same JVM, so it is emptied before use.
        PhoneCalendars.rows.clear();
        PhoneCalendars.rows.add(new Object[] { 3L, "工作" });
        PhoneCalendars.rows.add(new Object[] { 7L, "家庭" });

        CalendarSelection selection = new CalendarSelection(context);
        assertArrayEquals(new Long[] { 3L, 7L }, selection.getVisibleIds());
        selection.setCalendarDisplay(7L, false);

        // Removes calendar 3 and adds 9, so the second CalendarSelection sees one calendar gone,
        // one kept but hidden, and one new.
        PhoneCalendars.rows.remove(0);
        PhoneCalendars.rows.add(new Object[] { 9L, "节日" });
        selection = new CalendarSelection(context);

        assertArrayEquals(new Long[] { 9L }, selection.getVisibleIds());
        // The two entries are calendars 7 and 9: the hidden one is still listed, and the removed
        // one is not.
        assertEquals(2, selection.loadList().size());
    }
}
