/*
 * Second stage of the tab animation, run after a delay. Unless stopAnimations has run in the
 * meantime, it plays the second animation on the circle and its copy on the pointer, and attaches
 * the second-stage listener.
 */
package com.sollerix.coco.utils;

class FaxianDelayedStartRunnable implements Runnable {
    final FaxianFirstAnimationListener listener;

    FaxianDelayedStartRunnable(FaxianFirstAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (FaxianAnimationHelper.running) {
            FaxianAnimationHelper.circleView.startAnimation(FaxianAnimationHelper.secondAnim);
            FaxianAnimationHelper.pointerView.startAnimation(FaxianAnimationHelper.pointerAnim);
            FaxianAnimationHelper.secondAnim.setAnimationListener(FaxianAnimationHelper.secondAnimListener);
        }
    }
}
