package com.sollerix.coco.view.swipemenulistview;

/**
 * Fills the swipe menu of a row with its items.
 */
public interface OnMenuCreateListener {
    void create(SwipeMenu menu);
}
