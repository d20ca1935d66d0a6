/*
 * Click handler that opens PhotoChooser for the schedule's pictures. It logs an analytics event,
 * passes the fragment's current image list and a uuid for the schedule, and starts the chooser for
 * a result with request code 4, so the picked pictures return through the fragment's
 * onActivityResult.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.PhotoChooser;

import java.util.UUID;

class AddPhotoClickListener implements View.OnClickListener {
    final ScheduleFragment fragment;

    AddPhotoClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(fragment.getActivity(), "600_ScheduleFragment", "添加图片");
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("list", fragment.images);
        // A uuid is created only when none exists and is written back to the fragment, so every
        // later opening of the chooser for this schedule passes the same id.
        if (fragment.uuid == null || fragment.uuid.equals("")) {
            fragment.uuid = UUID.randomUUID().toString();
        }
        intent.putExtra("uuid", fragment.uuid);
        intent.setClass(fragment.getActivity(), PhotoChooser.class);
        // request code for picking pictures
        fragment.startActivityForResult(intent, 4);
    }
}
