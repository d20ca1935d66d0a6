/*
 * One checkable calendar row with its id, title, checked state and a locked flag.
 */
package com.sollerix.coco.widget;

class ComplexViewItem {
    long itemId;
    String title;
    boolean checked;
    boolean locked;

    final ComplexViewConfigure owner;

    ComplexViewItem(ComplexViewConfigure owner) {
        this.owner = owner;
    }
}
