/*
 * Callback for the end of the schedule guide; EndGuideViewClickListener passes true.
 */
package com.sollerix.coco.schedule;

public interface GuideResultListener {
    void onResult(Boolean needUpdate);
}
