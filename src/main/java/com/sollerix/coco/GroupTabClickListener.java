/*
 * selects the group tab at index 1 with an analytics event. It refreshes the group fragment when
 * that fragment is added, then hides the header and the bottom bar.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.fragment.MyGroupFragment;

class GroupTabClickListener implements View.OnClickListener {
    final MainTab tab;

    GroupTabClickListener(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(tab, "600_MainTab", "群组");
        MainTab.selectTab(tab, 1);
        MyGroupFragment groupFragment = (MyGroupFragment) tab.fragments.get(1);
        // an unattached fragment is left alone; it is not refreshed here
        if (groupFragment.isAdded()) {
            groupFragment.refresh();
        }
        tab.setHeaderVisible(false);
        tab.bottomBar.setVisibility(View.GONE);
    }
}
