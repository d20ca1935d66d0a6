/*
 * Routes a tap on the location row to a screen for setting or viewing the place, and logs which
 * path was taken. The branch depends on v.a applied to the schedule's location. Both branches open
 * nothing without a network and show the fragment's no-network notice instead. Every screen opened
 * here returns under request code 5, so the fragment cannot tell them apart by code.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.utils.NetworkUtil;

class ScheduleLocationClickListener implements View.OnClickListener {

    final ScheduleFragment fragment;

    ScheduleLocationClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (com.funambol.util.v.a(fragment.schedule.getLocation())) {
            if(NetworkUtil.isNetworkAvailable(fragment.getActivity())){
                // No extras are passed, so the map screen starts without a stored location.
                Intent intent = new Intent(fragment.getActivity(), ScheduleAMapActivity.class);
                fragment.startActivityForResult(intent, 5);
                MobclickAgent.onEvent(fragment.getActivity(), "600_ScheduleFragment", "位置");
            }else{
                fragment.showNetworkUnavailable();
                MobclickAgent.onEvent(fragment.getActivity(), "600_ScheduleFragment", "位置无网");
            }

        } else {
            // This path reads getLocation() again, so a location that changes between clicks is
            // always taken fresh from the schedule.
            if(NetworkUtil.isNetworkAvailable(fragment.getActivity())){
                Intent intent;
                // locations containing "@" are opened on the map, others as web locations
                if (fragment.schedule.getLocation().contains("@")) {
                    // Only the map path passes "first"; the web-location path sends "type" set to
                    // "edit" instead.
                    intent= new Intent(fragment.getActivity(), ScheduleAMapActivity.class);
                    intent.putExtra("location", fragment.schedule.getLocation());
                    intent.putExtra("first", true);
                    fragment.startActivityForResult(intent, 5);
                }else {
                    intent= new Intent(fragment.getActivity(), ScheduleFromWebLocationActivity.class);
                    intent.putExtra("location", fragment.schedule.getLocation());
                    intent.putExtra("type","edit");
                    fragment.startActivityForResult(intent, 5);
                }

                MobclickAgent.onEvent(fragment.getActivity(), "600_ScheduleFragment", "位置点击");
            }else{
                fragment.showNetworkUnavailable();
                MobclickAgent.onEvent(fragment.getActivity(), "600_ScheduleFragment", "位置点击无网");
            }
        }
    }
}
