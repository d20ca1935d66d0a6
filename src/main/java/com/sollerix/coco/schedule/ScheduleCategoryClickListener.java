/*
 * Opens the category picker for the edited schedule, with the result returning under request code
 * 8. The check uses the extend string given to the constructor. The category forwarded as
 * "tag_cat" is read from fragment.schedule.getExtend() instead.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

class ScheduleCategoryClickListener implements View.OnClickListener {


    final ScheduleFragment fragment;

    final String extend;

    ScheduleCategoryClickListener(ScheduleFragment fragment, String extend) {
        this.fragment = fragment;
        this.extend = extend;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ScheduleCategoryActivity.class);

        // When v.a(extend) is false, the category is read from the schedule's extend JSON.
        if(!com.funambol.util.v.a(extend)) {
            String cat="";
            // Malformed JSON is only printed, which leaves cat at its starting value.
            try {
                JSONObject json = new JSONObject(fragment.schedule.getExtend());
                // A JSON object without a "category" key also leaves cat unchanged.
                if(json.has("category")){
                    cat = json.getString("category");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(!com.funambol.util.v.a(cat)){
                intent.putExtra("tag_cat", cat);
            }
        }
        fragment.startActivityForResult(intent, 8);
        MobclickAgent.onEvent(fragment.getActivity(), "600_ScheduleFragment", "类别");
    }
}
