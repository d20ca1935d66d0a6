/*
 * Handles taps in the password options list. Position 1 closes the list and opens the dialog for
 * changing the password. Position 2 switches enrollment to approval through ApprovalEnrollTask
 * when the network is available, and shows a no-network toast otherwise. Any other position does
 * nothing and leaves the list open.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;

class InviteItemClickListener implements AdapterView.OnItemClickListener {

    final GroupDetailActivity activity;
    final Dialog dialog;

    InviteItemClickListener(GroupDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (position) {
            case 1:
                dialog.dismiss();
                activity
                        .showPasswordDialog("修改共享日历密码", "");
                break;
            case 2:// 设置成申请加入
                if (NetworkUtil
                        .isNetworkAvailable(activity)) {
                    // Passes this listener so the task can reach the activity's groupId and
                    // groupDetail.
                    new ApprovalEnrollTask(this, activity).execute2();
                } else {
                    Toast.makeText(
                            activity,
                            R.string.no_network,
                            Toast.LENGTH_LONG).show();
                }
                // The list closes whether or not the task was started; a started task's outcome
                // arrives later.
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
