package com.sollerix.coco.view;

/**
 * Hears the path of the image a crop view saved.
 */
public interface OnCropListener {
    void onCropped(String path);
}
