/*
 * Quintic ease-out, 1 + (t - 1)^5, that also calls owner.prepareGesture whenever the remaining
 * share of animationDistance is under one unit.
 */
package com.sollerix.coco.nd;

import android.view.animation.Interpolator;

class QuintOutInterpolator
  implements Interpolator
{
  final MonthView owner;

  public QuintOutInterpolator(MonthView monthView)
  {
    this.owner = monthView;
  }

  @Override
  public float getInterpolation(float input)
  {
    float f = input - 1.0F;
    input = f * (f * f * f * f) + 1.0F;
    // Example: with animationDistance 400, t = 0.7 leaves 0.3^5 * 400 ≈ 0.97, so prepareGesture
    // runs, and it can run on several later frames.
    if ((1.0F - input) * this.owner.animationDistance < 1.0F)
      this.owner.prepareGesture();
    return input;
  }
}
