package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sollerix.coco.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The owner renames the calendar (after the sensitive-word check) and uploads a new logo. */
@RunWith(RobolectricTestRunner.class)
public class EditGroupDetailJobTest extends GroupTestBase {

    @Test
    public void renamesTheCalendarRefusesSensitiveWordsAndUploadsALogo() throws Exception {
        server.store().setAccess(cid, erin.id, 3);
        final GroupEditDetailActivity edit = Robolectric.buildActivity(GroupEditDetailActivity.class,
                new Intent().putExtra("id", cid).putExtra("tag", "title").putExtra("text", "读书会")).setup().get();
        edit.editText.setText("赌博读书会");
        edit.findViewById(R.id.title_right_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        assertEquals("读书会", server.store().calendars.get(cid).getString("title"));

        edit.editText.setText("周末读书会");
        edit.findViewById(R.id.title_right_button).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("周末读书会", server.store().calendars.get(cid).getString("title"));
        assertEquals("周末读书会", shadowOf(edit).getResultIntent().getStringExtra("backtext"));

        File photo = File.createTempFile("logo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {1, 2, 3, 4});
        }
        final GroupPreviewDetailActivity preview = Robolectric.buildActivity(GroupPreviewDetailActivity.class,
                new Intent().putExtra("id", cid).putExtra("mGroupDetail", new com.sollerix.coco.groupcalendar.entities.GroupDetail()))
                .setup().get();
        preview.cropPath = photo.getPath();
        new LogoUploadTask(preview, preview).execute();
        waitUntil(() -> preview.groupUuid.startsWith("http"));
        String logo = server.store().calendars.get(cid).getString("logo");
        assertTrue(logo.contains("/upyun/file?name="));
        assertEquals(logo, preview.groupUuid);
    }
}
