package com.sollerix.coco.nd;

import android.view.animation.Animation;

/**
 * Runs endAction when the flipper's in animation ends; a null endAction is ignored.
 */
class FlipAnimationListener
  implements Animation.AnimationListener
{
  final AnimatedViewFlipper flipper;
  final Runnable endAction;

  FlipAnimationListener(AnimatedViewFlipper paramAnimatedViewFlipper, Runnable paramRunnable)
  {
    this.flipper = paramAnimatedViewFlipper;
    this.endAction = paramRunnable;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    if (this.endAction != null)
      this.endAction.run();
  }

  @Override
  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
