/*
 * selects MainTab's home tab at index 0, logs an analytics event, hides the header and shows the
 * bottom bar that other tab listeners hide
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class HomeTabClickListener implements View.OnClickListener {
    final MainTab tab;

    HomeTabClickListener(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(tab, "600_MainTab", "首页");
        MainTab.selectTab(tab, 0);
        tab.setHeaderVisible(false);
        tab.bottomBar.setVisibility(View.VISIBLE);
    }
}
