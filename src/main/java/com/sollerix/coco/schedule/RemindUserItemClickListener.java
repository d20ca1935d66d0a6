/*
 * Toggles a user's selection in the remind list and keeps each ScheduleUser's selected flag in
 * step with the static selectedUsers list. Users marked as coming from a previous selection cannot
 * be toggled. Adding stops at 100 with an alert, and a change enables the screen's right button.
 */
package com.sollerix.coco.schedule;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.sollerix.coco.R;
import com.sollerix.coco.entities.ScheduleUser;
import com.sollerix.coco.view.AlertDialogBuilder;

class RemindUserItemClickListener implements AdapterView.OnItemClickListener {
    final ScheduleRemindAcriviry activity;

    RemindUserItemClickListener(ScheduleRemindAcriviry activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set on every tap, even on a null user or a user that cannot be toggled.
        activity.edited = true;

        ScheduleUser user = (ScheduleUser)parent.getItemAtPosition(position);
        if(user!=null && !user.getFromPre()) {
            if(user.getSelected()) {
                user.setSelected(false);
                for (int i = 0; i < ScheduleRemindAcriviry.selectedUsers.size(); i++) {
                    ScheduleUser selectedUser = ScheduleRemindAcriviry.selectedUsers.get(i);
                    // Entries are matched by nickname, not by object identity.
                    if (selectedUser != null && selectedUser.getNick().equals(user.getNick())) {
                        ScheduleRemindAcriviry.selectedUsers.remove(i);
                    }
                }
            } else {
                // With 100 or more users already selected, adding is refused and the tapped user
                // stays unselected.
                if(ScheduleRemindAcriviry.selectedUsers.size() >= 100) {
                    new AlertDialogBuilder(activity).setMessage("最多选择100名成员").setPositiveButton(R.string.alert_dialog_ok, new AlertOkListener(this)).create().show();
                } else {
                    user.setSelected(true);
                    ScheduleRemindAcriviry.selectedUsers.add(user);
                }
            }
            activity.adapter.notifyDataSetChanged();
            activity.selectionChanged = true;
        }
        // selectionChanged is never cleared here, so after one change every later tap keeps the
        // button enabled.
        if(activity.selectionChanged) {
            activity.rightButton.setTextColor(Color.WHITE);
            activity.rightButton.setEnabled(true);
        }
    }
}
