package com.sollerix.coco.view.dialog.picker;

import com.sollerix.coco.manager.DateUtils;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {

    /** The min value */
    private int minValue;

    /** The max value */
    private int maxValue;

    /** The format string */
    private String format;

    /**
     * Default constructor
     */
    public NumericWheelAdapter() {
        // The range is 0 to 9 inclusive.
        this(0, 9);
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemCount() {
        // Both bounds are inclusive, so 1 to 31 gives 31 items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemCount()) {
            int value = minValue + index;
            // The label style depends on the item count, not the value. 12 items are months, 24
            // and 60 are padded, 13–31 are days, and anything else is a year. A format string
            // replaces the suffix.
            if (getItemCount() == 12) {
                return	this.format != null ? String.format(format, value) : value + "月";
            } else if (getItemCount() == 24) {
                return this.format != null ? String.format(format, DateUtils.padTwoDigits(value)) : DateUtils.padTwoDigits(value);
            } else if(getItemCount() == 60) {
                return this.format != null ? String.format(format, DateUtils.padTwoDigits(value)) : DateUtils.padTwoDigits(value);
            } else if(getItemCount() > 12 && getItemCount() < 32) {
                return this.format != null ? String.format(format, DateUtils.padTwoDigits(value)) : DateUtils.padTwoDigits(value) + "日";
            } else {
                return this.format != null ? String.format(format, value) : value + "年";
            }
        }
        // An index outside the range yields null.
        return null;
    }

    @Override
    public int getMaximumLength() {
        // Uses the digits of the larger absolute bound, plus one for a minus sign. For example, -5
        // to 120 gives 4.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
    }

}
