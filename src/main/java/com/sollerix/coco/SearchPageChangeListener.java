/*
 * Keeps the two search tabs in step with the pager: page 0 marks the all-groups tab active, and
 * any other page marks the joined-groups tab active. Only the scroll callbacks are left empty.
 */
package com.sollerix.coco;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
    final GroupSearchActivity host;

    SearchPageChangeListener(GroupSearchActivity host) {
        this.host = host;
    }

    public void onPageScrollStateChanged(int arg0) {

    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        this.host.viewPager.setCurrentItem(position);
        if (position == 0) {
            this.host.allGroupsTabIcon.setVisibility(View.VISIBLE);
            this.host.joinedGroupsTabIcon.setVisibility(View.GONE);

            this.host.allGroupsTabButton.setTextColor(Color.parseColor("#33ABEE"));
            this.host.joinedGroupsTabButton.setTextColor(Color.parseColor("#BCBCBC"));
        } else {
            this.host.allGroupsTabIcon.setVisibility(View.GONE);
            this.host.joinedGroupsTabIcon.setVisibility(View.VISIBLE);

            this.host.allGroupsTabButton.setTextColor(Color.parseColor("#BCBCBC"));
            this.host.joinedGroupsTabButton.setTextColor(Color.parseColor("#33ABEE"));
            if (this.host.onlyAllGroups) {
                this.host.onlyAllGroups = false;
                this.host.joinGroupFragment.searchKeyword(this.host.keyword);

            }
        }

    }
}
