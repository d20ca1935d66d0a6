/*
 * switches MainTab to tab index 2 and logs an analytics event. While addAnimation is set, it also
 * stops the icon and pointer animations and hides the pointer. It then shows the header and hides
 * the bottom bar.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.utils.FaxianAnimationHelper;

class DiscoverTabClickListener implements View.OnClickListener {
    final MainTab tab;

    DiscoverTabClickListener(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(tab, "600_MainTab", "发现");
        MainTab.selectTab(tab, 2);
        if (tab.addAnimation) {
            tab.faxianIcon.clearAnimation();
            tab.faxianPointer.clearAnimation();
            FaxianAnimationHelper.stopAnimations();
            tab.faxianPointer.setVisibility(View.GONE);
        }
        // cleared after the check, so later presses skip the animation teardown
        tab.addAnimation = false;
        tab.setHeaderVisible(true);
        tab.bottomBar.setVisibility(View.GONE);
    }
}
