package com.sollerix.coco.view.swipe2refresh;

/**
 * Where a SwipeRefreshLayout can be pulled: down at the top, up at the bottom, or both.
 */
public enum SwipeRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
