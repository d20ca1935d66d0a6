/*
 * Holds one delete-list row's child views, which are looked up once when the row is inflated and
 * reused when it is recycled.
 */
package com.sollerix.birthday.activity;

import android.widget.ImageView;
import android.widget.TextView;

class DeleteViewHolder {

    // adapter
    final DeleteBirthdayAdapter adapter;

    ImageView selectIcon;
    TextView nameView;
    ImageView alarmIcon;
    TextView birthView;
    TextView otherView;

    DeleteViewHolder(DeleteBirthdayAdapter adapter) {
        this.adapter = adapter;
    }

}
