/*
 * Serves an array's elements to a wheel as strings via String.valueOf, so a null element shows as
 * "null".
 */
package com.sollerix.coco.view.dialog.picker;

/**
 * A wheel adapter over an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // Indices outside the array give null, which WheelView.onDraw skips instead of drawing.
        if (index >= 0 && index < items.length) {
            return String.valueOf(items[index]);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        // Stays 0 for an empty array.
        int max = 0;
        for (T item : items) {
            max = Math.max(max, String.valueOf(item).length());
        }
        return max;
    }
}
