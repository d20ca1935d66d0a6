package com.sollerix.coco;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ad.schedule.ImageAd;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.schedule.HuodongWebView;

/**
 * A tap on the left ad image of the reminder popup (ad 0 of adList) opens the ad's link: open
 * type 2 hands it to ACTION_VIEW, any other opens it in HuodongWebView, as the month view's
 * flash ad does. Without an ad there (plain clock icon) nothing happens.
 */
class AlertLeftAdClickListener implements View.OnClickListener {

    final CalendarAlert alert;

    AlertLeftAdClickListener(CalendarAlert alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        if (!alert.hasAdImages || alert.adList == null || alert.adList.size() <= 0)
            return;
        ImageAd ad = alert.adList.get(0);
        if (ad == null || com.funambol.util.v.a(ad.getUrl()))
            return;
        MobclickAgent.onEvent(alert, "623_CalendarAlert", "点击广告" + alert.getFileName(ad.getPicture()));
        Intent intent;
        if (ad.getOpenType() == 2) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getUrl()));
        } else {
            intent = new Intent(alert, HuodongWebView.class);
            intent.putExtra("url", ad.getUrl());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alert.startActivity(intent);
    }
}
