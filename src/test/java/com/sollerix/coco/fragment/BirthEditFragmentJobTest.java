package com.sollerix.coco.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.birthday.activity.EditBirthdayActivity;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.coco.R;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The birthday editor: a name typed for a picked day is saved as a new birthday. */
@RunWith(RobolectricTestRunner.class)
public class BirthEditFragmentJobTest {

    @Test
    public void typedNameOnThePickedDayIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        Calendar march5 = Calendar.getInstance();
        march5.set(2000, Calendar.MARCH, 5, 9, 0);
        EditBirthdayActivity activity = Robolectric.buildActivity(EditBirthdayActivity.class,
                new Intent(context, EditBirthdayActivity.class).putExtra("starttime", march5.getTimeInMillis()))
                .setup().get();
        BirthEditFragment fragment = (BirthEditFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment);

        ((EditText) fragment.getView().findViewById(R.id.name)).setText("小明");
        fragment.onSave();

        assertTrue(activity.isFinishing());
        List<Birthday> all = AlarmScheduler.getInstance(context).getAllAlarms();
        assertEquals(1, all.size());
        assertEquals("小明", all.get(0).getNote());
        assertEquals(Calendar.MARCH, all.get(0).getOffset());
        assertEquals(5, all.get(0).getOrder());
    }
}
