/*
 * Click listener on the search input that only records an analytics event through MobclickAgent;
 * focus and typing are left to the field's default handling.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class GroupSearchInputClickListener implements View.OnClickListener {
    final GroupSearchActivity activity;

    GroupSearchInputClickListener(GroupSearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "610_GroupSearchActivity", "\u8f93\u5165\u6846\u70b9\u51fb");
    }
}
