/*
 * One checkable calendar row with its id, title, checked state and locked flag.
 */
package com.sollerix.coco.widget;

class WeatherScheduleItem {
    long itemId;
    String title;
    boolean checked;
    boolean locked;

    final WeatherScheduleConfigure owner;

    WeatherScheduleItem(WeatherScheduleConfigure owner) {
        this.owner = owner;
    }
}
