/*
 * selects MainTab's tab at index 3 and logs an analytics event, then hides the header, moreLayout
 * and bottom bar together
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class MoreTabClickListener implements View.OnClickListener {
    final MainTab tab;

    MoreTabClickListener(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(tab, "600_MainTab", "更多");
        MainTab.selectTab(tab, 3);
        tab.setHeaderVisible(false);
        tab.moreLayout.setVisibility(View.GONE);
        tab.bottomBar.setVisibility(View.GONE);
    }
}
