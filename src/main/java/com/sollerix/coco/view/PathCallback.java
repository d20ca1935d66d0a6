package com.sollerix.coco.view;

/**
 * Receives the path of the image that CropView saved.
 */
public interface PathCallback {
	void onPathReady(String path);
}
