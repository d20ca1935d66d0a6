/*
 * Handles a tap on the splash gif's hotspot: it logs an analytics event, opens the stored url,
 * then asks the owner to run its welcome fade on the layout.
 */
package com.sollerix.coco.manager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.schedule.HuodongWebView;

class HotSpotClickListener implements View.OnClickListener {
    final SplashManager owner;
    String url;
    RelativeLayout layout;
    /**
     * 1 opens the url in HuodongWebView and 2 hands it to the system with ACTION_VIEW; any other
     * value falls back to HuodongWebView.
     */
    int openMode;

    public HotSpotClickListener(SplashManager splashManager, String str, RelativeLayout relativeLayout, int i) {
        this.owner = splashManager;
        this.url = str;
        this.layout = relativeLayout;
        this.openMode = i;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.owner.context, "623_Gif", "开屏Gif-点击");
        Intent intent;
        if (this.openMode == 1) {
            intent = new Intent(this.owner.context, HuodongWebView.class);
            intent.putExtra("url", this.url);
        } else if (this.openMode == 2) {
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.url));
        } else {
            intent = new Intent(this.owner.context, HuodongWebView.class);
            intent.putExtra("url", this.url);
        }
        // startActivity runs before startWelcomeAnimation, so if it throws, the fade is not
        // started.
        this.owner.context.startActivity(intent);
        this.owner.startWelcomeAnimation(this.layout);
    }
}
