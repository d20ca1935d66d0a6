/*
 * Opens the HuangliJiRiQuery screen from the detail screen and logs a click event to the analytics
 * agent after the start request.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class JiriClickListener implements View.OnClickListener {
    final HuangLiDetail host;

    JiriClickListener(HuangLiDetail host) {
        this.host = host;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.host, HuangliJiRiQuery.class);
        this.host.startActivity(intent);
        MobclickAgent.onEvent(this.host, "610_HuangLiDetail", "吉日查询");
    }
}
