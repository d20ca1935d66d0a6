/*
 * Follows the scrolling of MyListFragment's info scroller. It logs a stat event whenever the
 * scroll reaches its range, keeps the add layout placed relative to the scroll, and shows the week
 * strip while the view mode reports hidden.
 */
package com.sollerix.coco.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.sollerix.coco.R;
import com.sollerix.coco.nd.ScrollListener;
import com.sollerix.coco.stat.StatReporter;
import com.sollerix.coco.utils.DisplayUtils;

class MyListScrollListener implements ScrollListener {

    final MyListFragment fragment;

    MyListScrollListener(MyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContainerScrolled(int l, int t, int oldl, int oldt) {
        // Fires on every scroll callback at or past the range, not just the first one, and the
        // report is sent asynchronously.
        if (t >= fragment.infoScroller.getScrollRange()) {
            StatReporter.recordEventAsync(fragment.getActivity(), 20023, "");
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.addLayout
                .getLayoutParams();
        // The margin shrinks as t grows. With scrollRange 600, t 200 and column width 100, a 48 dp
        // title at density 2 gives 96, plus 23.5 × 2 = 47 makes 143. The total is 600 − 200 + 100
        // + 143 = 643.
        params.topMargin = fragment.scrollRange - t + DisplayUtils.getColumnWidth(fragment.getActivity())
                + (int) (fragment.getResources().getDimension(
                        R.dimen.title_bar_height)
                        + 23.5F * fragment.getResources().getDisplayMetrics().density);
        fragment.addLayout.setLayoutParams(params);
    }

    @Override
    public void onContainerOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                        boolean clampedY) {

    }

    @Override
    public void onViewModeChanged(boolean hidden) {
        // The week strip is visible exactly when hidden is true; INVISIBLE otherwise keeps its
        // space.
        if (hidden) {
            fragment.weekContainer.setVisibility(View.VISIBLE);
        } else {
            fragment.weekContainer.setVisibility(View.INVISIBLE);
        }
    }
}
