/*
 * Opens the description editor with the schedule's current description under "des".
 * ScheduleDescriptionSaveListener returns the edited text under the same key, and request code 3
 * marks this result.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ScheduleNoteClickListener implements View.OnClickListener {


    final ScheduleFragment fragment;

    ScheduleNoteClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(),
                ScheduleDescriptionActivity.class);
        intent.putExtra("des", fragment.schedule.getDescription());
        fragment.startActivityForResult(intent, 3);
        MobclickAgent.onEvent(fragment.getActivity(), "600_ScheduleFragment", "备注");
    }
}
