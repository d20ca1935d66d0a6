package com.sollerix.coco.view.swipe2refresh;

/**
 * Hears a one-way pull-to-refresh (for SwipeRefreshLayoutBottom, a pull up at the bottom).
 */
public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
}
