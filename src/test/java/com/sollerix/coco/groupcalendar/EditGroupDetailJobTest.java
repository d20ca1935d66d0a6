/*
 * Tests the owner editing a shared calendar's title and description from
 * GroupPreviewDetailActivity. The edit helper opens the editor for one row, types, taps save, and
 * waits until the editor either finishes or shows a new dialog that is not a progress dialog. Only
 * an editor that finished hands its result back to the preview. The stub server is expected to
 * refuse the title with 赌博 and keep 读书会, then to store the appended title and description, with
 * the preview showing both.
 */
package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** From the calendar's detail page (群组 → the calendar → its detail) the owner renames it (after the sensitive-word check) and re-describes it (its new logo: CropJobTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class EditGroupDetailJobTest extends GroupTestBase {

    /** Saves the text typed (after the text there) on the editor opened from a row of the preview and hands the result back to it. */
    private GroupEditDetailActivity edit(GroupPreviewDetailActivity preview, int row, String text) throws Exception {
        Screen.tap(preview.findViewById(row));
        Intent toEdit = shadowOf(preview).getNextStartedActivity();
        final GroupEditDetailActivity edit = open(GroupEditDetailActivity.class, toEdit);
        Screen.type(edit.editText, text);
        // The dialog showing before the save, so that a dialog appearing afterwards can be told
        // apart from it.
        final Dialog before = ShadowDialog.getLatestDialog();
        Screen.tap(edit.findViewById(R.id.title_right_button));
        // && binds tighter than ||, so the dialog branch needs a dialog that is both new and not a
        // ProgressDialog; a progress spinner alone does not end the wait.
        waitUntil(() -> edit.isFinishing() || ShadowDialog.getLatestDialog() != before
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        if (edit.isFinishing()) {
            // Delivers the editor's result code and intent to the preview under the intent that
            // started the editor, as a finished activity would.
            shadowOf(preview).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        }
        return edit;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void renamesAndRedescribesTheCalendarAndRefusesSensitiveWords() throws Exception {
        // Level 3 is the access a creator gets in CreateGroupJobTest.
        server.store().setAccess(cid, erin.id, 3);
        GroupCalendarViewActivity page = openCalendar(groupsTab(context), "读书会");
        Screen.tap(page.findViewById(R.id.group_detail));
        final GroupDetailActivity detail = open(GroupDetailActivity.class, shadowOf(page).getNextStartedActivity());
        waitUntil(() -> detail.groupDetail != null && detail.groupDetail.getTitle() != null);
        Screen.tap(detail.titleView);
        final GroupPreviewDetailActivity preview = open(GroupPreviewDetailActivity.class, shadowOf(detail).getNextStartedActivity());

        // The typed text is appended to the existing title, giving 读书会赌博; the save is expected to
        // be refused, so the editor stays open and the server keeps 读书会.
        assertFalse(edit(preview, R.id.group_preview_title_layout, "赌博").isFinishing());
        assertEquals("读书会", server.store().calendars.get(cid).getString("title"));
        // 周末版 is appended to 读书会, and the editor's backtext result extra carries the whole new
        // title 读书会周末版.
        assertEquals("读书会周末版", shadowOf(edit(preview, R.id.group_preview_title_layout, "周末版")).getResultIntent().getStringExtra("backtext"));
        // Appends ，周六下午 to the description; the assertions below expect 每周一本书，周六下午 on the server
        // and on the preview.
        edit(preview, R.id.group_preview_description_layout, "，周六下午");
        Screen.shot(preview.titleView, "GroupPreviewDetailActivity");
        assertEquals("读书会周末版", server.store().calendars.get(cid).getString("title"));
        assertEquals("每周一本书，周六下午", server.store().calendars.get(cid).getString("description"));
        assertEquals("读书会周末版", preview.titleView.getText().toString());
        assertEquals("每周一本书，周六下午", preview.descriptionView.getText().toString());
    }
}
