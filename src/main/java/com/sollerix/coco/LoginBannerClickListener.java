/*
 * Click handler for the login screen's startup banner. It marks the screen to finish once
 * launched, starts MainTab, then opens the ad link. The link opens in HuodongWebView when openWith
 * is 1 and otherwise through a generic VIEW intent, and the click is logged as an analytics event.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.schedule.HuodongWebView;

class LoginBannerClickListener implements View.OnClickListener { public void onClick(View view) { this.activity.finishOnLaunch = true;

        Intent mainIntent = new Intent();
        mainIntent.setClass(this.activity, MainTab.class);
        this.activity.startActivity(mainIntent);
        Intent adIntent = new Intent();
        if (this.activity.startupAd.openWith == 1) {
          adIntent.setClass(this.activity, HuodongWebView.class);
          adIntent.putExtra("url", this.activity.startupAd.linkUrl);
        } else {
          adIntent.setAction("android.intent.action.VIEW");
          adIntent.setData(Uri.parse(this.activity.startupAd.linkUrl));
        }
        this.activity.startActivity(adIntent);
        MobclickAgent.onEvent(this.activity, "5'9_Login", "点击启动图");
}

final Login activity;
LoginBannerClickListener(Login activity) {
        this.activity = activity;
        }
}
