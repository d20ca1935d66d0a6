package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An admin's cropped picture is uploaded and becomes the calendar's background. */
@RunWith(RobolectricTestRunner.class)
public class GroupBackgroundJobTest extends GroupTestBase {

    @Test
    public void theCroppedPictureBecomesTheBackground() throws Exception {
        server.store().setAccess(cid, erin.id, 2);
        File cropped = File.createTempFile("background", ".jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(new byte[] {9, 8, 7});
        }
        GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("id", cid)).setup().get();
        activity.onActivityResult(103, Activity.RESULT_OK, new Intent().putExtra("path", cropped.getPath()));
        waitUntil(() -> server.store().calendars.get(cid).optString("background").length() > 0);

        String background = server.store().calendars.get(cid).getString("background");
        assertTrue(background.contains("/upyun/file?name="));
        waitUntil(() -> shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.coco.action.group.cal.bg.update".equals(i.getAction())));
        assertEquals(background, shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.coco.action.group.cal.bg.update".equals(i.getAction()))
                .findFirst().get().getStringExtra("url"));
    }
}
