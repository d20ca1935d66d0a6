/*
 * Finishes a pager scroll by returning it to the idle state and then rebuilding its pages through
 * populate.
 */
package com.sollerix.coco.guide;

class ScrollEndRunnable implements Runnable {
    final VerticalViewPager pager;

    ScrollEndRunnable(VerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        // back to the idle scroll state
        pager.setScrollState(0);
        pager.populate();
    }
}
