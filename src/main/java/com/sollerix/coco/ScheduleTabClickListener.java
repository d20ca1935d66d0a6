/*
 * Selects the first pager page from its tab: it shows that tab's icon and gives its label the
 * highlight color and the other label the dimmed one. Unlike the second tab's listener, it starts
 * no search.
 */
package com.sollerix.coco;

import android.graphics.Color;
import android.view.View;

class ScheduleTabClickListener implements View.OnClickListener {
    final GroupSearchActivity host;

    ScheduleTabClickListener(GroupSearchActivity host) {
        this.host = host;
    }

    public void onClick(View v) {
        this.host.allGroupsTabIcon.setVisibility(View.VISIBLE);
        this.host.joinedGroupsTabIcon.setVisibility(View.GONE);

        this.host.allGroupsTabButton.setTextColor(Color.parseColor("#33ABEE"));
        this.host.joinedGroupsTabButton.setTextColor(Color.parseColor("#BCBCBC"));

        this.host.viewPager.setCurrentItem(0);

    }
}
