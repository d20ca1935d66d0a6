/*
 * Saves the description editor's text. Over 3000 characters, only an alert is shown and the editor
 * stays open. Otherwise the text goes back to the caller under "des" with RESULT_OK and the
 * activity finishes.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

class ScheduleDescriptionSaveListener implements View.OnClickListener {

    final ScheduleDescriptionActivity activity;

    ScheduleDescriptionSaveListener(ScheduleDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.summaryEdit.getText().toString();
        if (content != null && content.length() > 3000) {
            // The 3000 limit is inserted into the des_content_out_of_scope format string.
            String msg = String.format(activity.getString(R.string.des_content_out_of_scope), 3000);
            new AlertDialogBuilder(activity).setTitle(R.string.alert).setMessage(msg)
                    .setPositiveButton(R.string.alert_dialog_ok, null).create().show();

        } else {
            MobclickAgent.onEvent(activity,
                    "5'9_ScheduleDescriptionActivity", "保存日程备注");
            // ScheduleNoteClickListener starts this editor with the description under the same
            // "des" key.
            Intent data = new Intent();
            data.putExtra("des", content);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            activity.hideKeyboard();
        }
    }
}
