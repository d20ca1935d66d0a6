/*
 * Selects the second pager page from its tab, swapping icon visibility and label colors. On the
 * first such switch it runs the joined-groups search with the current keyword and clears
 * onlyAllGroups, so the search runs only once.
 */
package com.sollerix.coco;

import android.graphics.Color;
import android.view.View;

class TodoTabClickListener implements View.OnClickListener {
    final GroupSearchActivity host;

    TodoTabClickListener(GroupSearchActivity host) {
        this.host = host;
    }

    public void onClick(View v) {
        this.host.allGroupsTabIcon.setVisibility(View.GONE);
        this.host.joinedGroupsTabIcon.setVisibility(View.VISIBLE);

        this.host.allGroupsTabButton.setTextColor(Color.parseColor("#BCBCBC"));
        this.host.joinedGroupsTabButton.setTextColor(Color.parseColor("#33ABEE"));

        this.host.viewPager.setCurrentItem(1);
        if (this.host.onlyAllGroups) {
            this.host.onlyAllGroups = false;
            this.host.joinGroupFragment.searchKeyword(this.host.keyword);
        }
    }
}
