/*
 * Opens the photo chooser with an empty list and the fragment's uuid; results arrive under request
 * code 4.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.PhotoChooser;

import java.util.ArrayList;
import java.util.UUID;

class SchedulePhotoClickListener implements View.OnClickListener {

    final ScheduleFragment fragment;

    SchedulePhotoClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), PhotoChooser.class);
        intent.putParcelableArrayListExtra("list", new ArrayList());
        // The uuid is created on the first click only when it is null or empty, then reused. Later
        // clicks from the same fragment therefore send the same value.
        if(fragment.uuid==null || fragment.uuid.equals("")){
            fragment.uuid = UUID.randomUUID().toString();
        }
        intent.putExtra("uuid", fragment.uuid);
        fragment.startActivityForResult(intent, 4);

        MobclickAgent.onEvent(fragment.getActivity(), "600_ScheduleFragment", "添加图片");
    }
}
