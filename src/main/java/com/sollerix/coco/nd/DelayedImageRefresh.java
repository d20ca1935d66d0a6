/*
 * Runnable that BGEditor posts with a delay to make its FrameHost refresh the image.
 */
package com.sollerix.coco.nd;

class DelayedImageRefresh
  implements Runnable
{
  final BGEditor editor;

  DelayedImageRefresh(BGEditor editor)
  {
    this.editor = editor;
  }

  @Override
  public void run()
  {
    this.editor.imageView.refreshImage();
  }
}
