package com.sollerix.coco;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.schedule.HuodongWebView;

/**
 * MainTab starts first and the ad target second, so the ad sits on top of it.
 */
class LoginBannerClickListener implements View.OnClickListener { public void onClick(View view) { this.activity.finishOnLaunch = true;

        Intent localIntent1 = new Intent();
        localIntent1.setClass(this.activity, MainTab.class);
        this.activity.startActivity(localIntent1);
        Intent localIntent2 = new Intent();
        // Type 1 opens the url in HuodongWebView. Any other type hands it to ACTION_VIEW.
        if (this.activity.startupAd.openWith == 1) {
          localIntent2.setClass(this.activity, HuodongWebView.class);
          localIntent2.putExtra("url", this.activity.startupAd.linkUrl);
        } else {
          localIntent2.setAction("android.intent.action.VIEW");
          localIntent2.setData(Uri.parse(this.activity.startupAd.linkUrl));
        }
        this.activity.startActivity(localIntent2);
        MobclickAgent.onEvent(this.activity, "5'9_Login", "点击启动图");
}

final Login activity;
LoginBannerClickListener(Login activity) {
        this.activity = activity;
        }
}
