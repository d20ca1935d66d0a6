/*
 * Tapping a follower in the preview grid opens a confirmation dialog. Only the confirm button
 * passes the tapped position on to the removal, and cancel is given a null listener, so it just
 * closes the dialog.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.widget.AdapterView;

import com.sollerix.coco.view.AlertDialogBuilder;

class RemoveFollowerItemListener implements AdapterView.OnItemClickListener {
    final SchedulePreviewActivity activity;

    RemoveFollowerItemListener(SchedulePreviewActivity activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        new AlertDialogBuilder(activity).setTitle("提示").setMessage("不让ta参与此日程")
                .setPositiveButton("确定", new RemoveFollowerConfirmListener(this, position)).setNegativeButton("取消", null)
                .create().show();
    }
}
