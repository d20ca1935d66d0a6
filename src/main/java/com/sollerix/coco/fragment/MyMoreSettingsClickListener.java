/*
 * Shared click handler for two rows, told apart by view id: the top row opens CalendarSetup and
 * the bottom row opens CalendarAbout. Each tap logs one event to each of two analytics services
 * around the screen launch; any other view id does nothing.
 */
package com.sollerix.coco.fragment;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.CalendarAbout;
import com.sollerix.coco.CalendarSetup;
import com.sollerix.coco.R;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

class MyMoreSettingsClickListener implements View.OnClickListener {
    final MyMoreFragment fragment;

    MyMoreSettingsClickListener(MyMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // The tracking call gets this empty properties object; intent stays null for an unmatched
        // id and is not used then.
        JSONObject object = new JSONObject();
        Intent intent = null;

        switch (v.getId()) {
            case R.id.top_layout:
                //设置

                MobclickAgent.onEvent(fragment.getActivity(), "600_MyMoreFragment", "设置");

                intent = new Intent(fragment.context, CalendarSetup.class);
                fragment.startActivity(intent);

                ZhugeSDK.getInstance().track(fragment.getActivity(), "600_user_设置", object);
                break;
            case R.id.bottom_layout:
                //关于

                MobclickAgent.onEvent(fragment.getActivity(), "600_MyMoreFragment", "关于365日历");

                intent = new Intent(fragment.context, CalendarAbout.class);
                fragment.startActivity(intent);

                ZhugeSDK.getInstance().track(fragment.getActivity(), "600_user_关于365日历", object);
                break;
        }
    }
}
