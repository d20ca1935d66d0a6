package com.sollerix.coco.view.swipe2refresh;

/**
 * Hears a refresh of a two-way SwipeRefreshLayout, with the side that was pulled.
 */
public interface OnRefreshListener2 {
    void onRefresh(SwipeRefreshLayoutDirection direction);
}
