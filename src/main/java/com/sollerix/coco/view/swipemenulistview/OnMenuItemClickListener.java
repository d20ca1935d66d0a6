package com.sollerix.coco.view.swipemenulistview;

/**
 * Hears a click on item index of the swipe menu of the row at position.
 */
public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
