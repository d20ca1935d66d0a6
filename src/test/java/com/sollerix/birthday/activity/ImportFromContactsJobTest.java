/*
 * Imports contacts' birthdays through ImportTypeActivity and ImportRepeatActivity. Contacts is a
 * fake contacts provider. Two contacts named 张伟 must first be told apart on the second screen.
 * setUp resets the birthday store and the ContactBirthdayReader singleton, then registers the fake
 * under the contacts authority. The test taps the first import type and follows the intent it
 * starts into the review screen. There it renames the second duplicate and submits. It then checks
 * that all three contacts were saved under distinct notes.
 */
package com.sollerix.birthday.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.sollerix.birthday.BirthdayTestSupport;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.logic.ContactBirthdayReader;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Contacts' birthdays are imported; two contacts of one name are told apart on the review screen first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ImportFromContactsJobTest {
    /** The phone's contacts: rows of raw_contact_id, mimetype, data1, data2. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row's values line up with the four column names the query builds, and rows with the
         * same first value belong to one contact.
         */
        static final Object[][] ROWS = {
                {1, "vnd.android.cursor.item/name", "张伟", null},
                {1, "vnd.android.cursor.item/contact_event", "1990-05-12", "3"},
                {2, "vnd.android.cursor.item/name", "张伟", null},
                {2, "vnd.android.cursor.item/contact_event", "1988-03-01", "3"},
                {3, "vnd.android.cursor.item/name", "李娜", null},
                {3, "vnd.android.cursor.item/contact_event", "--07-08", "3"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"raw_contact_id", "mimetype", "data1", "data2"});
            // A row is returned only if the selection text contains its mimetype quoted literally,
            // and for rows with a data2 value also that value. For example,
            // "mimetype='vnd.android.cursor.item/contact_event' AND data2='3'" returns the three
            // event rows. Selection args are never read.
            for (Object[] row : ROWS)
                if (selection.contains("mimetype='" + row[1] + "'") && (row[3] == null || selection.contains("data2='" + row[3] + "'")))
                    cursor.addRow(row);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        BirthdayTestSupport.freshBirthdayStore();
        Field reader = ContactBirthdayReader.class.getDeclaredField("instance");
        reader.setAccessible(true);
        // Like the singletons freshBirthdayStore clears, the reader is set to null so it is
        // rebuilt for this test's application and provider.
        reader.set(null, null);
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    @Test
    public void importsContactsAfterRenamingADuplicate() throws Exception {
        final ImportTypeActivity type = Robolectric.buildActivity(ImportTypeActivity.class).setup().get();
        ListView types = (ListView) type.findViewById(R.id.list);
        Screen.tapItem(types, 0);
        Screen.waitUntil(type::isFinishing);
        // The intent the first screen started is passed unchanged to the review screen, so that
        // screen receives the same extras.
        Intent toRepeat = shadowOf(type).getNextStartedActivity();
        assertEquals(ImportRepeatActivity.class.getName(), toRepeat.getComponent().getClassName());

        final ImportRepeatActivity repeat = Robolectric.buildActivity(ImportRepeatActivity.class, toRepeat).setup().get();
        // Only the two contacts sharing the name 张伟 are listed for review; 李娜 is not among them.
        assertEquals(2, repeat.repeatContacts.size());
        // getChildAt needs rows that are laid out, so the test waits for two child views.
        Screen.waitUntil(() -> repeat.repeatList.getChildCount() == 2);
        ((EditText) repeat.repeatList.getChildAt(1).findViewById(R.id.name)).setText("张伟（同学）");
        Screen.tap(repeat.findViewById(R.id.submission));
        Screen.waitUntil(repeat::isFinishing);

        List<String> names = new ArrayList<String>();
        for (Birthday b : AlarmScheduler.getInstance(context).getAllAlarms())
            names.add(b.getNote());
        // Sorting removes any dependence on storage order. Strings compare by UTF-16 code units,
        // so 张 (U+5F20) comes before 李 (U+674E), and 张伟 comes before its longer renamed form. 李娜,
        // whose date has no year, must be imported too.
        Collections.sort(names);
        assertEquals("[张伟, 张伟（同学）, 李娜]", names.toString());
    }
}
