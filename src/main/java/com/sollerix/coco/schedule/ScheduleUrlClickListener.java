/*
 * Opens the link editor with the schedule's url under "url" and logs the tap. The edited result
 * comes back to the fragment under request code 7.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ScheduleUrlClickListener implements View.OnClickListener {


    final ScheduleFragment fragment;

    ScheduleUrlClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ScheduleUrlActivity.class);
        intent.putExtra("url",fragment.schedule.getUrl());
        fragment.startActivityForResult(intent,7);
        MobclickAgent.onEvent(fragment.getActivity(), "600_ScheduleFragment", "链接点击");
    }
}
