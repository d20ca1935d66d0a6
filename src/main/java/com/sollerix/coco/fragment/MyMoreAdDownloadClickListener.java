/*
 * Handles a tap on the ad's download button: it logs an analytics event, builds a download URL
 * from the ad response and index that the load task stored on the fragment, and starts
 * UpdateService with that URL and the ad name.
 */
package com.sollerix.coco.fragment;

import android.content.Intent;
import android.view.View;

import com.ad.baidu.BaiduLaunchApi;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.service.UpdateService;

class MyMoreAdDownloadClickListener implements View.OnClickListener {
    final MyMoreAdLoadTask parent;

    MyMoreAdDownloadClickListener(MyMoreAdLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {

        MobclickAgent.onEvent(parent.fragment.context, "623_MyMoreFragment", "广告-下载");

        BaiduLaunchApi api = new BaiduLaunchApi(parent.fragment.context);
        // Reads jsonData and adIndex from the fragment at tap time, so it depends on the load task
        // having set both before this listener was attached.
        String downUrl = api.buildDownloadUrl(parent.fragment.jsonData, parent.fragment.adIndex);

        // 交给下载服务下载apk
        Intent intent = new Intent(parent.fragment.context, UpdateService.class);
        // The app_name stored by the load task serves as both title and file name.
        intent.putExtra("title", parent.fragment.adAppName);
        intent.putExtra("filename", parent.fragment.adAppName);
        intent.putExtra("url", downUrl);
        intent.putExtra("icon", android.R.drawable.stat_sys_download_done);
        intent.putExtra("from","baitong");
        parent.fragment.context.startService(intent);


    }
}
