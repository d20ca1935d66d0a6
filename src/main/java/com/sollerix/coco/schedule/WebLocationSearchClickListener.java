/*
 * Search click on the web-location screen, chosen by the activity's type. "edit" opens
 * SearchAddressActivity with the address as the "location" extra and waits for request code 1.
 * "detail" opens it with the "detail_location" extra and expects no result. Any other type does
 * nothing.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

class WebLocationSearchClickListener implements View.OnClickListener {
    private final ScheduleFromWebLocationActivity activity;

    WebLocationSearchClickListener(ScheduleFromWebLocationActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.type.equals("edit")){
            Intent intent = new Intent(activity, SearchAddressActivity.class);
            intent.putExtra("location", activity.address);
            activity.startActivityForResult(intent, 1);
        }else if(activity.type.equals("detail")){
            Intent intent = new Intent(activity, SearchAddressActivity.class);
            intent.putExtra("detail_location", activity.address);
            activity.startActivity(intent);
        }
    }
}
