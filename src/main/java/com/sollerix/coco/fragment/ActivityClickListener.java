/*
 * Opens a fixed event page in HuodongWebView when tapped, passing a localized title with the
 * address, and reports the tap to both Umeng and Zhuge analytics.
 */
package com.sollerix.coco.fragment;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.schedule.HuodongWebView;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

class ActivityClickListener implements View.OnClickListener {

    final MyMoreFragment fragment;

    ActivityClickListener(MyMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(fragment.getActivity(), "600_MyMoreFragment", "我的活动");
        Intent intentActive = new Intent(fragment.context, HuodongWebView.class);
        // The title is resolved from R.string.my_active at tap time, so it follows the current
        // locale.
        intentActive.putExtra("title", fragment.getResources().getString(R.string.my_active));
        intentActive.putExtra("url", "http://www.sample-host.example/event/joinedEvents.do");
        fragment.context.startActivity(intentActive);
        // Zhuge gets an empty property object, so only the event name carries information.
        JSONObject params = new JSONObject();
        ZhugeSDK.getInstance().track(fragment.context, "600_user_我的活动", params);
    }
}
