/*
 * selects MainTab's group tab at index 1 and logs an analytics event. It refreshes the group
 * fragment only if that fragment is currently attached, then hides both the header and the bottom
 * bar.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.fragment.MyGroupFragment;

class GroupTabAltClickListener implements View.OnClickListener {
    final MainTab tab;

    GroupTabAltClickListener(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(tab, "600_MainTab", "群组");
        MainTab.selectTab(tab, 1);
        MyGroupFragment groupFragment = (MyGroupFragment) tab.fragments.get(1);
        // refresh is skipped while the fragment is not yet added to its host
        if (groupFragment.isAdded()) {
            groupFragment.refresh();
        }
        tab.setHeaderVisible(false);
        tab.bottomBar.setVisibility(View.GONE);
    }
}
