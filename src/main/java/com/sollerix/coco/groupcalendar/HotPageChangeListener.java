/*
 * Tracks banner pager state for the auto-scroll loop and the dot indicator: dragging sets
 * currentPage to 1 so AutoScrollHandler skips advancing, any other scroll state resets it to 0,
 * and selecting a page lights its dot white and the rest gray.
 */
package com.sollerix.coco.groupcalendar;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class HotPageChangeListener implements ViewPager.OnPageChangeListener {
    final CalendarGroupHotActivity activity;

    HotPageChangeListener(CalendarGroupHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // state为1表示正在拖动，其他状态都记为0
        if (state == 1) {
            activity.currentPage = 1;
        } else {
            activity.currentPage = 0;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        //设置底部对应位置的圆点为选中状态
        if (activity.pointLayout.getChildCount() > 0) {
            for (int i = 0; i < activity.pointLayout.getChildCount(); i++) {
                // The position modulo the page count picks the dot, e.g. page 4 with 3 pages
                // lights dot 1.
                if (i == position % activity.pageViews.size()) {
                    ((ImageView) activity.pointLayout.getChildAt(i)).setImageBitmap(activity.whiteDot);
                } else {
                    ((ImageView) activity.pointLayout.getChildAt(i)).setImageBitmap(activity.grayDot);
                }
            }
        }
    }
}
