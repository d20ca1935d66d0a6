/*
 * Toggles the tapped row's selected flag on the delete screen. It then recounts the selected items
 * across the whole activity list, passes that count to updateHint and redraws the list.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.umeng.analytics.MobclickAgent;

class DeleteItemClickListener implements OnItemClickListener {

    final DeleteBirthdayActivity activity;

    DeleteItemClickListener(DeleteBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(activity, "5'9_DeleteBirthdayActivity", "选择删除项");

        DeleteBirthdayAdapter adapter = (DeleteBirthdayAdapter) parent.getAdapter();
        DeleteBirthdayItem birthday = adapter.getBirthday(position);
        birthday.selected = !birthday.selected;

        // The count is rebuilt from scratch on each tap rather than adjusted by one, so it also
        // matches after select-all inversions.
        int selectedCount = 0;
        for (DeleteBirthdayItem item : activity.items) {
            if (item.selected)
                selectedCount++;
        }
        activity.updateHint(selectedCount);

        adapter.notifyDataSetChanged();
    }

}
