/*
 * Runs the activity's deleteSelected in the background under a deleting message. Once the dialog
 * is dismissed, it sets result code 3 and finishes the activity.
 */
package com.sollerix.birthday.activity;

import android.content.Context;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;

class DeleteTask extends DialogTask<Integer, Integer, Integer> {

    // activity
    final DeleteBirthdayActivity activity;

    public DeleteTask(DeleteBirthdayActivity activity, Context context) {
        super(context);

        this.activity = activity;

        setMessageRes(R.string.birthday_deleting);
    }

    @Override
    protected Integer runInBackground(Integer... params) {
        activity.deleteSelected();
        return null;
    }

    @Override
    protected void dismissDialog(Integer result) {
        super.dismissDialog(result);

        // The result is set before finish, which makes it the one delivered to the caller.
        activity.setResult(3);
        activity.finish();

    }

}
