/*
 * At the end of a slide, clears the offset and touch state of this page and of the flipper's next
 * page, then calls showNext. It then reports the new current page's selected date with false to
 * that page's listener. Clearing animating last lets onTouchEvent accept touches again.
 */
package com.sollerix.coco.groupcalendar;

import com.nineoldandroids.animation.Animator;

class PageSwitchListener implements Animator.AnimatorListener {

    final MonthPageView view;

    PageSwitchListener(MonthPageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

        view.viewStartX = 0;
        view.touchState = 0;
        MonthPageView nextPage = (MonthPageView) view.viewFlipper.getNextView();
        nextPage.viewStartX = 0;
        nextPage.touchState = 0;
        /* Switch the flipper */
        view.viewFlipper.showNext();

        MonthPageView currentView = (MonthPageView) view.viewFlipper.getCurrentView();
        currentView.onDateChangedListener.onDayChanged(currentView.selected,false);
        view.animating = false;

    }
}
