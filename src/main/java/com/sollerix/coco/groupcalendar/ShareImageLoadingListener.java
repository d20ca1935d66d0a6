package com.sollerix.coco.groupcalendar;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loader callback carrying the share index. Only the a(...) overload with a Bitmap does any
 * work.
 */
class ShareImageLoadingListener
  implements ImageLoadingListener
{
  final GroupSchedulePreviewActivity activity;
  final int index;

  ShareImageLoadingListener(GroupSchedulePreviewActivity paramGroupSchedulePreviewActivity, int paramInt)
  {
    this.activity = paramGroupSchedulePreviewActivity;
    this.index = paramInt;
  }

  @Override
  public void onLoadingStarted(String paramString, View paramView)
  {
  }

  @Override
  public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
  {
    // A null bitmap skips sharing entirely.
    if (paramBitmap == null)
      return;
    // Scales and crops to columnWidth by columnSize. The source is recycled only when a distinct
    // bitmap came back, so the one passed on stays usable.
    Bitmap localBitmap1 = ThumbnailUtils.extractThumbnail(paramBitmap, this.activity.columnWidth, this.activity.columnSize);
    if (localBitmap1 != paramBitmap)
      paramBitmap.recycle();
    this.activity.shareSchedule(localBitmap1, this.index);
  }

  @Override
  public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason)
  {
  }

  @Override
  public void onLoadingCancelled(String paramString, View paramView)
  {
  }
}
