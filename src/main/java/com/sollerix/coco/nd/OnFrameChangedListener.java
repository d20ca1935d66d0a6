/*
 * Callback that receives new left, top, right and bottom edges.
 */
package com.sollerix.coco.nd;

public interface OnFrameChangedListener {
    void onFrameChanged(int thumbLeft, int thumbTop, int thumbRight, int thumbBottom);
}
