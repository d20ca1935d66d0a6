/*
 * Per-page bookkeeping record holding an item's object, position and layout measures.
 */
package com.sollerix.coco.guide;

class ItemInfo {
    Object object;
    int position;
    boolean scrolling;
    float widthFactor;
    float offset;
    float extraOffset;
}
