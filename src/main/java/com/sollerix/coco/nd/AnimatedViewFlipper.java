/*
 * Stacks child views in a frame and shows one at a time by index, making every other child
 * INVISIBLE. setDisplayedChild wraps the index, remembers whether a child had focus and hands off
 * to showChild, which runs the optional in and out animations. When an in animation is used,
 * FlipAnimationListener runs the caller's Runnable after it ends. The showNext variants step
 * currentIndex by one, so repeated calls cycle through the children.
 */
package com.sollerix.coco.nd;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class AnimatedViewFlipper extends FrameLayout
{
  /**
   * Index of the shown child; setDisplayedChild keeps it in 0..childCount-1, and it is 0 while
   * there are no children.
   */
  int currentIndex = 0;
  private Animation inAnimation = null;
  private Animation outAnimation = null;

  public AnimatedViewFlipper(Context context)
  {
    super(context);
  }

  /**
   * Other children become INVISIBLE rather than GONE, so they keep their layout. Only children
   * that are currently visible play the out animation.
   */
  private void showChild(int index, boolean animate, Runnable onShown)
  {
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      View child = getChildAt(i);
      if (i == index)
      {
        if ((animate) && (this.inAnimation != null))
        {
          // The shared inAnimation gets a new listener on each animated switch, so only the latest
          // onShown runs; with animate false or no inAnimation, onShown is not run at all.
          this.inAnimation.setAnimationListener(new FlipAnimationListener(this, onShown));
          child.startAnimation(this.inAnimation);
        }
        child.setVisibility(View.VISIBLE);
      }
      else
      {
        if ((animate) && (this.outAnimation != null) && (child.getVisibility() == View.VISIBLE))
        {
          child.startAnimation(this.outAnimation);
        }
        else if (child.getAnimation() == this.inAnimation)
        {
          child.clearAnimation();
        }
        child.setVisibility(View.INVISIBLE);
      }
    }
  }

  public void addChildView(View child)
  {
    addView(child);
    if (getChildCount() == 1)
      child.setVisibility(View.VISIBLE);
    else
      child.setVisibility(View.INVISIBLE);
    // Jumps to the newly added child without animation, so each add makes the last child current.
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
    // Returns child 1 while child 0 is shown and child 0 otherwise; with a single child the result
    // is null.
    return getChildAt(this.currentIndex == 0 ? 1 : 0);
  }

  public Animation getOutAnimation()
  {
    return this.outAnimation;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  @Override
  public void setBackgroundColor(int color)
  {
    super.setBackgroundColor(color);
  }

  public void setCatch(boolean enabled)
  {
  }

  public void setDisplayedChild(int index, boolean animate, Runnable onShown)
  {
    this.currentIndex = index;
    // Out-of-range indexes wrap: past the end goes to 0 and below 0 goes to the last child.
    // Example: with 3 children, 3 becomes 0 and -1 becomes 2.
    if (index >= getChildCount())
      this.currentIndex = 0;
    else if (index < 0)
      this.currentIndex = (-1 + getChildCount());
    // Focus is checked before switching because hiding the focused child can drop focus.
    boolean hadFocus = getFocusedChild() != null;
    showChild(this.currentIndex, animate, onShown);
    if (hadFocus)
      requestFocus(View.FOCUS_FORWARD);
  }

  public void setInAnimation(Animation animation)
  {
    this.inAnimation = animation;
  }

  public void setOutAnimation(Animation animation)
  {
    this.outAnimation = animation;
  }

  public void showNext()
  {
    setDisplayedChild(1 + this.currentIndex, false, null);
  }

  public void showNextAnimated()
  {
    setDisplayedChild(1 + this.currentIndex, true, null);
  }

  public void showNextWithCallback(Runnable onShown)
  {
    setDisplayedChild(1 + this.currentIndex, true, onShown);
  }
}
