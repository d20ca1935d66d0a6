package com.sollerix.coco.nd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sollerix.coco.utils.DisplayUtils;

/**
 * RelativeLayout that reports every size change to sizeListener and records the new width and
 * height through DisplayUtils.
 */
public class MainFrame extends RelativeLayout
{
  public OnFrameChangedListener sizeListener;

  public MainFrame(Context paramContext)
  {
    super(paramContext);
  }

  public MainFrame(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public MainFrame(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  @Override
  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    // The listener is optional; the size is saved either way, after the listener has run.
    if (this.sizeListener != null)
      this.sizeListener.onFrameChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    DisplayUtils.saveDisplaySize(getContext(), paramInt1, paramInt2);
  }
}
