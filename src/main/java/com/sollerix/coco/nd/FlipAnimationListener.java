/*
 * Animation listener that runs an optional Runnable when the flipper's in animation ends; start
 * and repeat events are ignored, and with a null Runnable it does nothing.
 */
package com.sollerix.coco.nd;

import android.view.animation.Animation;

class FlipAnimationListener
  implements Animation.AnimationListener
{
  final AnimatedViewFlipper flipper;
  final Runnable endAction;

  FlipAnimationListener(AnimatedViewFlipper flipper, Runnable endAction)
  {
    this.flipper = flipper;
    this.endAction = endAction;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    if (this.endAction != null)
      this.endAction.run();
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
