package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.g.GroupClickPrefs;
import com.sollerix.coco.utils.NetworkUtil;

class PreviewDialogClickListener implements View.OnClickListener {
    final GroupCalendarViewActivity activity;
    final Dialog dialog;
    final GroupClickPrefs clickPrefs;

    PreviewDialogClickListener(GroupCalendarViewActivity activity, Dialog dialog, GroupClickPrefs clickPrefs) {
        this.activity = activity;
        this.dialog = dialog;
        this.clickPrefs = clickPrefs;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // The flag is set before the network check, so it is stored even when offline, where only
        // a toast follows.
        clickPrefs.setFirstClickWelcomeDialog(true);
        if (NetworkUtil.isNetworkAvailable(activity)) {
            Intent intent = new Intent(activity, GroupSchedulePreviewActivity.class);
            // The id and uuid are fixed, so every click previews the same schedule.
            intent.putExtra("id", 301798999L);
            intent.putExtra("uuid", "d84297b6-7d7b-41a4-9a8f-3bb29be8aa50");
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }
}
