/*
 * home tab handler identical in effect to HomeTabClickListener: it selects index 0, logs the same
 * event, hides the header and shows the bottom bar
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class HomeTabSecondClickListener implements View.OnClickListener {
    final MainTab tab;

    HomeTabSecondClickListener(MainTab tab) {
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
