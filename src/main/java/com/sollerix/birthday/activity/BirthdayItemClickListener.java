/*
 * Item-click handler for the birthday list: it logs an analytics event, reads the clicked row's
 * BirthdayItem and opens EditBirthdayActivity for that birthday's id.
 */
package com.sollerix.birthday.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

class BirthdayItemClickListener implements AdapterView.OnItemClickListener {
    final BirthdayActivity activity;

    BirthdayItemClickListener(BirthdayActivity birthdayActivity) {
        activity = birthdayActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(activity, "5'9_BirthdayActivity",
                "生日列表条目点击打开生日");

        // The adapter behind this list must return BirthdayItem objects, or this cast throws
        // ClassCastException.
        BirthdayItem item = (BirthdayItem) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.setClass(activity, EditBirthdayActivity.class);
        intent.putExtra("id", item.birthdayId);
        // Request code 0 sends the edit screen's result back to the birthday activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 0);
    }
}
