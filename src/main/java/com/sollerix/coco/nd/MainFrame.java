/*
 * RelativeLayout that, on each size change, first notifies the optional sizeListener with the new
 * and old sizes, then stores the new width and height through DisplayUtils.saveDisplaySize.
 */
package com.sollerix.coco.nd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sollerix.coco.utils.DisplayUtils;

public class MainFrame extends RelativeLayout
{
  /**
   * May be null; set it before the first layout to receive the initial size change.
   */
  public OnFrameChangedListener sizeListener;

  public MainFrame(Context context)
  {
    super(context);
  }

  public MainFrame(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public MainFrame(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    if (this.sizeListener != null)
      this.sizeListener.onFrameChanged(w, h, oldw, oldh);
    DisplayUtils.saveDisplaySize(getContext(), w, h);
  }
}
