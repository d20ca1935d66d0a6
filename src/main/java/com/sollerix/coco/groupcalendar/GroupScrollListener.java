/*
 * Callbacks that report scroll targets, changes in the visible range, and changes in loading and
 * refresh state.
 */
package com.sollerix.coco.groupcalendar;

public interface GroupScrollListener {

    void onScrollTarget(int from, int to, boolean smooth, boolean down);

    void onRangeChanged(int start, int end, int oldStart, int oldEnd);

    void onLoadingChanged(boolean loading);

    void onRefreshChanged(boolean refreshing);
}
