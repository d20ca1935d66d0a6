/*
 * Callback that receives a schedule count whenever it changes.
 */
package com.sollerix.coco.fragment;

public interface OnScheduleCountListener {
    void onCountChanged(int count);
}
