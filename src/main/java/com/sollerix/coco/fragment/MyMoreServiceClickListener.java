/*
 * Shared click handler for two rows, told apart by view id: the top row opens BirthdayActivity and
 * the bottom row opens SlqMonthActivity. Each tap logs one event to each of two analytics services
 * around the launch; any other view id does nothing.
 */
package com.sollerix.coco.fragment;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.birthday.activity.BirthdayActivity;
import com.sollerix.calslq.activity.SlqMonthActivity;
import com.sollerix.coco.R;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

class MyMoreServiceClickListener implements View.OnClickListener {
    final MyMoreFragment fragment;

    MyMoreServiceClickListener(MyMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        // One empty properties object is sent with whichever tracking event fires.
        JSONObject object = new JSONObject();

        switch (v.getId()){
            case R.id.top_layout:
                //生日本

                MobclickAgent.onEvent(fragment.getActivity(), "600_MyMoreFragment", "生日本");

                intent = new Intent(fragment.context, BirthdayActivity.class);
                fragment.startActivity(intent);

                ZhugeSDK.getInstance().track(fragment.getActivity(), "600_user_生日本", object);
                break;
            case R.id.bottom_layout:
                //生理期

                MobclickAgent.onEvent(fragment.getActivity(), "600_MyMoreFragment", "生理期");

                intent = new Intent(fragment.context, SlqMonthActivity.class);
                // The id extra is a long, -3L; the target must read it with getLongExtra, since a
                // type mismatch returns the default instead.
                intent.putExtra("id", -3L);
                fragment.startActivity(intent);

                ZhugeSDK.getInstance().track(fragment.getActivity(), "600_user_生理期", object);
                break;
        }
    }
}
