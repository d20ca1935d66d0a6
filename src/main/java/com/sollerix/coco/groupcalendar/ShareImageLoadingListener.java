/*
 * Turns a loaded image into a thumbnail sized by the activity's columnWidth and columnSize. It
 * then passes that thumbnail to shareSchedule, together with the share index given at
 * construction.
 */
package com.sollerix.coco.groupcalendar;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loader callback carrying the share index. Only onLoadingComplete does any work.
 */
class ShareImageLoadingListener
  implements ImageLoadingListener
{
  final GroupSchedulePreviewActivity activity;
  final int index;

  ShareImageLoadingListener(GroupSchedulePreviewActivity activity, int index)
  {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view)
  {
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    // A null bitmap ends here, so shareSchedule is not called.
    if (loadedImage == null)
      return;
    Bitmap thumbnail = ThumbnailUtils.extractThumbnail(loadedImage, this.activity.columnWidth, this.activity.columnSize);
    // extractThumbnail may return the source bitmap itself; the source is recycled only when a
    // separate bitmap was made, so the thumbnail passed on stays usable.
    if (thumbnail != loadedImage)
      loadedImage.recycle();
    this.activity.shareSchedule(thumbnail, this.index);
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view)
  {
  }
}
