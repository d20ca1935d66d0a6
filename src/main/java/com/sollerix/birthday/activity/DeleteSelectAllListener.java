/*
 * Inverts every item's selection on the delete screen and counts the items that end up selected
 * for updateHint. It then redraws the list if an adapter is set.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;

class DeleteSelectAllListener implements OnClickListener {

    final DeleteBirthdayActivity activity;

    DeleteSelectAllListener(DeleteBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "5'9_DeleteBirthdayActivity", "反选");

        int selectedCount = 0;

        for (DeleteBirthdayItem item : activity.items) {
            item.selected = !item.selected;
            if (item.selected) {
                selectedCount++;
            }
        }

        activity.updateHint(selectedCount);

        // refresh
        DeleteBirthdayAdapter adapter = (DeleteBirthdayAdapter) activity.deleteList.getAdapter();
        // The adapter is absent until DeleteLoadTask finishes its first load, so a tap before then
        // only flips the flags.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

}
