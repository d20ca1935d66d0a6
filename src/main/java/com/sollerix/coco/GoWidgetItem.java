/*
 * One selectable widget theme row: its display name, its package name, and whether it is checked.
 */
package com.sollerix.coco;

public class GoWidgetItem {
    public String name;
    public String packageName;
    public boolean selected;
}
