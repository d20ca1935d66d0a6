package com.sollerix.coco.nd;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Forwards gestures to the MonthView.
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final MonthView owner;

  ScrollGestureListener(MonthView paramMonthView)
  {
    this.owner = paramMonthView;
  }

  @Override
  public boolean onDown(MotionEvent paramMotionEvent)
  {
    this.owner.startDrag(paramMotionEvent);
    // Returning true from onDown is required, or GestureDetector delivers no scroll or fling for
    // the gesture.
    return true;
  }

  @Override
  public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    this.owner.handleFling(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
    return true;
  }

  @Override
  public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    this.owner.handleScroll(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
    return true;
  }

  /**
   * The confirmed variant waits until a double tap is ruled out before handing the tap on.
   */
  @Override
  public boolean onSingleTapConfirmed(MotionEvent paramMotionEvent)
  {
    this.owner.handleTap(paramMotionEvent);
    return true;
  }
}
