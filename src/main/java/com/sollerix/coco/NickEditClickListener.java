/*
 * Handles a tap on the nickname entry. It logs an analytics event and opens NickActivity for
 * result with request code 3, without the "type" extra that the email-binding path sets to mail.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class NickEditClickListener implements View.OnClickListener {
    final ThirdAccountActivity activity;

    NickEditClickListener(ThirdAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "600_ThirdAccountActivity", "修改昵称");
        Intent i = new Intent();
        i.setClass(activity, NickActivity.class);
        activity.startActivityForResult(i, 3);
    }
}
