package com.sollerix.coco.nd;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * FrameLayout that shows one child at a time. Out-of-range indexes wrap around.
 */
public class AnimatedViewFlipper extends FrameLayout
{
  int currentIndex = 0;
  private Animation inAnimation = null;
  private Animation outAnimation = null;

  public AnimatedViewFlipper(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Other children become INVISIBLE (4) rather than GONE, so they keep their layout. Only children
   * that are currently visible play the out animation.
   */
  private void showChild(int paramInt, boolean paramBoolean, Runnable paramRunnable)
  {
    int i = getChildCount();
    for (int j = 0; j < i; j++)
    {
      View localView = getChildAt(j);
      if (j == paramInt)
      {
        if ((paramBoolean) && (this.inAnimation != null))
        {
          // The shared in animation gets a new listener on each call. The callback runs only when
          // animating with a non-null in animation; otherwise it is never called.
          this.inAnimation.setAnimationListener(new FlipAnimationListener(this, paramRunnable));
          localView.startAnimation(this.inAnimation);
        }
        localView.setVisibility(0);
      }
      else
      {
        if ((paramBoolean) && (this.outAnimation != null) && (localView.getVisibility() == 0))
        {
          localView.startAnimation(this.outAnimation);
        }
        else if (localView.getAnimation() == this.inAnimation)
        {
          localView.clearAnimation();
        }
        localView.setVisibility(4);
      }
    }
  }

  public void addChildView(View paramView)
  {
    addView(paramView);
    if (getChildCount() == 1)
      paramView.setVisibility(0);
    else
      paramView.setVisibility(4);
    // Adding a child always shows the newest one, without animation.
    setDisplayedChild(getChildCount() - 1, false, null);
  }

  public View getCurrentView()
  {
    return getChildAt(this.currentIndex);
  }

  public Animation getInAnimation()
  {
    return this.inAnimation;
  }

  public View getNextView()
  {
    // Assumes exactly two children and toggles between index 0 and index 1.
    return getChildAt(this.currentIndex == 0 ? 1 : 0);
  }

  public Animation getOutAnimation()
  {
    return this.outAnimation;
  }

  @Override
  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  @Override
  public void setBackgroundColor(int paramInt)
  {
    super.setBackgroundColor(paramInt);
  }

  public void setCatch(boolean paramBoolean)
  {
  }

  public void setDisplayedChild(int paramInt, boolean paramBoolean, Runnable paramRunnable)
  {
    this.currentIndex = paramInt;
    // Any index at or past the child count goes to 0, and any negative index goes to the last
    // child.
    if (paramInt >= getChildCount())
      this.currentIndex = 0;
    else if (paramInt < 0)
      this.currentIndex = (-1 + getChildCount());
    // Focus is checked before switching because hiding the focused child can drop focus. The 2
    // passed below is View.FOCUS_FORWARD.
    boolean bool = getFocusedChild() != null;
    showChild(this.currentIndex, paramBoolean, paramRunnable);
    if (bool)
      requestFocus(2);
  }

  public void setInAnimation(Animation paramAnimation)
  {
    this.inAnimation = paramAnimation;
  }

  public void setOutAnimation(Animation paramAnimation)
  {
    this.outAnimation = paramAnimation;
  }

  public void showNext()
  {
    setDisplayedChild(1 + this.currentIndex, false, null);
  }

  public void showNextAnimated()
  {
    setDisplayedChild(1 + this.currentIndex, true, null);
  }

  public void showNextWithCallback(Runnable paramRunnable)
  {
    setDisplayedChild(1 + this.currentIndex, true, paramRunnable);
  }
}
