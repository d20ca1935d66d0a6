/*
 * Forwards down, scroll, fling and confirmed single-tap events to the owning MonthView. Each
 * callback returns true, so the detector treats every event as consumed; returning true from
 * onDown is what lets later scroll and fling events arrive.
 */
package com.sollerix.coco.nd;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final MonthView owner;

  ScrollGestureListener(MonthView monthView)
  {
    this.owner = monthView;
  }

  @Override
  public boolean onDown(MotionEvent e)
  {
    this.owner.startDrag(e);
    return true;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    this.owner.handleFling(e1, e2, velocityX, velocityY);
    return true;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    this.owner.handleScroll(e1, e2, distanceX, distanceY);
    return true;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e)
  {
    this.owner.handleTap(e);
    return true;
  }
}
