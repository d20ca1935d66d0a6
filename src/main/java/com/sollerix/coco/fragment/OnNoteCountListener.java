/*
 * Callback that receives a note count whenever it changes.
 */
package com.sollerix.coco.fragment;

public interface OnNoteCountListener {
    void onCountChanged(int count);
}
