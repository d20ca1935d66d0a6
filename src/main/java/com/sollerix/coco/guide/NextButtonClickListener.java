/*
 * Moves the vertical guide pager one page forward from page 0 or 1; taps on any other position do
 * nothing.
 */
package com.sollerix.coco.guide;

import android.view.View;

class NextButtonClickListener implements View.OnClickListener {
    final GuidePagerAdapter adapter;
    final int position;

    NextButtonClickListener(GuidePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position == 0) {
            adapter.fragment.verticalPager.setCurrentItem(1);
        } else if (position == 1) {
            adapter.fragment.verticalPager.setCurrentItem(2);
        }
    }
}
