package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sollerix.birthday.activity.EditBirthdayActivity;
import com.sollerix.coco.schedule.TodoPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A widget row opens the birthday, to-do or note list it names, then the trampoline closes. */
@RunWith(RobolectricTestRunner.class)
public class WidgetActivityJobTest {

    private static Intent opened(int itemType, long id) {
        Intent row = new Intent().putExtra("widget", "WeatherScheduleWidget4x3")
                .putExtra("itemType", itemType).putExtra("scheduleId", id);
        WidgetActivity trampoline = Robolectric.buildActivity(WidgetActivity.class, row).setup().get();
        assertTrue(trampoline.isFinishing());
        return shadowOf(trampoline).getNextStartedActivity();
    }

    @Test
    public void aToDoRowOpensThatNote() {
        Intent next = opened(2, 42L);
        assertEquals(TodoPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("note", next.getStringExtra("type"));
        assertEquals(42L, next.getLongExtra("node_id", 0));
    }

    @Test
    public void birthdayRowsAndTheToDoHeaderOpenTheirScreens() {
        Intent birthday = opened(1, 7L);
        assertEquals(EditBirthdayActivity.class.getName(), birthday.getComponent().getClassName());
        assertEquals(7L, birthday.getLongExtra("id", 0));
        assertEquals(NoteList.class.getName(), opened(2, -1L).getComponent().getClassName());
    }
}
