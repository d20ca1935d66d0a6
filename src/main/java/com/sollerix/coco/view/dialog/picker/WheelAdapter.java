package com.sollerix.coco.view.dialog.picker;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

    /**
     * Returns item's count
     * @return the item's count
     */
    int getItemCount();

    /**
     * Returns item's text by specified index
     * @param index the item index
     * @return the item's text or null
     */
    String getItem(int index);
    
    /**
     * Returns maximum item's length
     * @return the maximum item's length
     */
    int getMaximumLength();
}
