/*
 * Picks a date in a bottom dialog with year, month and day wheels, shown either as plain Gregorian
 * numbers or as lunar month and day names. It always reports a solar date through getYear,
 * getMonth (zero-based) and getDay. In the lunar scheme, the getters decode wheel positions, with
 * a leap month becoming its month plus 12, and convert through LunarConverter. initPicker rebuilds
 * the wheels from a solar date. Each toggle bar reads the date under the old setting, flips
 * lunarMode or lunarSelected, then reruns initPicker. OK and Cancel dismiss the dialog and notify
 * the picked or cleared listener if one is set.
 */
package com.sollerix.coco.view.dialog.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.entities.LunarConverter;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.manager.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePicker extends Dialog {
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;

    /**
     * When true, the wheels show plain Gregorian numbers and the getters return them directly.
     * When false, they show lunar month and day names and the getters convert them to a solar
     * date.
     */
    boolean lunarMode;
    /**
     * When false, the year wheel is hidden and no leap month is listed or decoded; isSolar reports
     * its negation.
     */
    boolean lunarSelected;
    /**
     * Allows the leap month entry; with it false, every year lists exactly twelve months.
     */
    private boolean lunarEnabled = true;
    private boolean deadlineMode = false;
    private boolean listenersAdded = false;

    /**
     * The year wheel spans minYear to maxYear inclusive, and item index i stands for year minYear
     * + i.
     */
    static int minYear = 1901;
    private static int maxYear = 2048;

    DatePickerListener datePickedListener;
    OnDateClearListener dateClearListener;

    /**
     * Bound by setupViews to the views of this dialog.
     */
    private LinearLayout weekLayout;
    private TextView weekText1;
    private TextView weekText2;
    private TextView weekText3;
    private TextView weekText4;
    private TextView weekText5;

    /**
     * Month is zero-based as in Calendar and day is one-based, the form initPicker expects.
     * calendarSystem becomes lunarMode, and lunarSelected starts true.
     */
    public DatePicker(Context context, boolean calendarSystem, int year, int month, int day) {
        super(context);
        lunarSelected = true;
        // Years past 2048, the last year on the wheel, start the picker with lunarMode false.
        if (year > 2048) {
            calendarSystem = false;
        }
        setupViews(calendarSystem, year, month, day);
        findViewById(R.id.year_select_layout).setVisibility(View.GONE);
    }

    /**
     * Takes lunarSelected and lunarEnabled from the caller and leaves the year-select bar visible.
     */
    public DatePicker(Context context, boolean calendarSystem,boolean isLunarSelected, int year, int month, int day,boolean isLunarEnabled) {
        super(context);
        lunarSelected = isLunarSelected;
        lunarEnabled = isLunarEnabled;
        setupViews(calendarSystem, year, month, day);
        findViewById(R.id.year_select_layout).setVisibility(View.VISIBLE);
    }

    //截止日显示阳历 datePicker图片那个阳历bar不显示 year bar不显示
    public DatePicker(Context context, boolean calendarSystem,boolean isLunarSelected, int year, int month, int day,boolean isLunarEnabled, boolean deadlineMode) {
        super(context);
        lunarSelected = isLunarSelected;
        lunarEnabled = isLunarEnabled;
        // Set before setupViews, which reads deadlineMode to decide which toggle bar is wired and
        // which is hidden.
        this.deadlineMode = deadlineMode;
        setupViews(calendarSystem, year, month, day);
        findViewById(R.id.year_select_layout).setVisibility(View.GONE);
    }

    private void setupViews(boolean calendarSystem, int initYear, int initMonth,
                            int initDay) {
        lunarMode = calendarSystem;
        // requestWindowFeature must come before setContentView; Android throws if a feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.picker_date_layout);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        // The week labels are bound before the initPicker call at the end, which fills them
        // through updateWeekLabels.
        weekText1 = (TextView) findViewById(R.id.week_text1);
        weekText2 = (TextView) findViewById(R.id.week_text2);
        weekText3 = (TextView) findViewById(R.id.week_text3);
        weekText4 = (TextView) findViewById(R.id.week_text4);
        weekText5 = (TextView) findViewById(R.id.week_text5);
        weekLayout = (LinearLayout) findViewById(R.id.week_layout);
        // In deadline mode, the lunar toggle bar is hidden and the deadline bar flips
        // lunarSelected instead, using the year bar's box as its indicator.
        if (deadlineMode) {
            ViewGroup yearGroup = (ViewGroup) findViewById(R.id.lunar_select_layout);
            ViewGroup yearSelectLayout = (ViewGroup) findViewById(R.id.dead_line_select_layout);
            //year group 变动按钮可见 lunar片那个bar那个变动按钮不可见 并设置是否选中
            yearSelectLayout.setOnClickListener((view) -> {
                findViewById(R.id.year_select_layout).setVisibility(View.VISIBLE);
                ImageView lunarBox = (ImageView) findViewById(R.id.year_select_layout).findViewById(R.id.box);
                // The date is read before the flip because the getters decode the month wheel with
                // a leap entry only while lunarSelected and lunarEnabled hold. With leap month 4,
                // index 5 means month 5 with the entry and month 6 without it.
                int year = getYear();
                int month = getMonth();
                int day = getDay();
                lunarSelected = !lunarSelected;
                if (lunarSelected) {
                    lunarBox.setImageResource(R.drawable.picker_box);
                } else {
                    lunarBox.setImageResource(R.drawable.picker_box_checked);
                }
                initPicker(year, month, day);
            });
            yearGroup.setVisibility(View.GONE);
        } else {
            ViewGroup lunarGroup = (ViewGroup) findViewById(R.id.lunar_select_layout);
            ImageView lunarBox = (ImageView) lunarGroup.findViewById(R.id.box);
            if (calendarSystem) {
                lunarBox.setImageResource(R.drawable.group_dialog_check_no);
            } else {
                lunarBox.setImageResource(R.drawable.group_dialog_check_yes);
            }
            lunarGroup.setOnClickListener(view -> {
                // Read under the old lunarMode so initPicker can show the same date in the other
                // wheel scheme. For example, lunar wheels are converted to a solar date, which the
                // Gregorian wheels then display as plain numbers.
                int year = getYear();
                int month = getMonth();
                int day = getDay();
                lunarMode = !lunarMode;
                lunarBox.setImageResource(lunarMode ? R.drawable.group_dialog_check_no : R.drawable.group_dialog_check_yes);
                initPicker(year, month, day);
            });
            ((ViewGroup) findViewById(R.id.dead_line_select_layout)).setVisibility(View.GONE);
        }

        // The year bar's handler is wired in every mode; it shows the bar and toggles
        // lunarSelected the same way the deadline bar does.
        ViewGroup yearGroup = (ViewGroup) findViewById(R.id.year_select_layout);
        ImageView lunarBox = (ImageView) yearGroup.findViewById(R.id.box);
        if (lunarSelected) {
            lunarBox.setImageResource(R.drawable.picker_box);
        } else {
            lunarBox.setImageResource(R.drawable.picker_box_checked);
        }
        yearGroup.setOnClickListener(view -> {
            findViewById(R.id.year_select_layout).setVisibility(View.VISIBLE);
            int year = getYear();
            int month = getMonth();
            int day = getDay();
            lunarSelected = !lunarSelected;
            if (lunarSelected) {
                lunarBox.setImageResource(R.drawable.picker_box);
            } else {
                lunarBox.setImageResource(R.drawable.picker_box_checked);
            }
            initPicker(year, month, day);
        });

        // Cancel rebuilds the wheels from the initial date and mode before dismissing, so the
        // getters then read that date, not the edited one.
        // A picker given a clear listener (the deadline pickers) reports the cancel as a cleared date.
        findViewById(R.id.negative_button).setOnClickListener(v -> {
            lunarMode = calendarSystem;
            initPicker(initYear, initMonth, initDay);
            dismiss();
            if (dateClearListener != null)
                dateClearListener.onDateCleared(this);
        });
        // OK keeps the current wheel positions for the getters and hands the picker to its
        // listener.
        findViewById(R.id.positive_button).setOnClickListener(v -> {
            dismiss();
            if (datePickedListener != null)
                datePickedListener.onDatePicked(this);
        });
        initPicker(initYear, initMonth, initDay);
    }

    /**
     * Lists the twelve month names with 月 removed. When lunarSelected and lunarEnabled hold, it
     * inserts the leap month right after its base month, so leap month 4 gives 13 entries with the
     * leap one at index 4. A leap month of 0 matches no month, so nothing is inserted.
     */
    private String[] monthNames(int year) {
        List<String> monthNames = new ArrayList<String>();
        int leapToShow = LunarDate.getLeapMonth(year);
        if (!lunarSelected) {
            leapToShow = 0;
        }
        for (int month = 1; month <= 12; month++) {
            monthNames.add(LunarDate.getMonthName(month, false).replaceAll("月", ""));
            if (lunarEnabled && (month == leapToShow)) {
                monthNames.add(LunarDate.getMonthName(month, true).replaceAll("月", ""));
            }
        }
        String[] monthNamesArray = new String[monthNames.size()];
        monthNames.toArray(monthNamesArray);
        return monthNamesArray;
    }

    final String[] dayNames(int year, int month) {
        List<String> dayNames = new ArrayList<String>();
        int leapMonth = LunarDate.getLeapMonth(year);
        int leapToShow = !lunarSelected ? 0 : leapMonth;
        // A month above 12 encodes a leap month as leap + 12, as the getters produce. With leap
        // month 4, 16 takes getLeapMonthDays, while 4 or 5 take getMonthDays for that month. Any
        // other month above 12 is reduced by 12.
        int days = lunarEnabled && leapToShow != 0 && month == leapMonth + 12 ? LunarDate.getLeapMonthDays(year) : LunarDate.getMonthDays(year, month > 12 ? month - 12 : month);
        for (int day = 1; day <= days; day++) {
            dayNames.add(LunarDate.getDayName(day));
        }
        String[] dayNamesArray = new String[dayNames.size()];
        dayNames.toArray(dayNamesArray);
        return dayNamesArray;
    }

    /**
     * Fills five labels: the two days before the selected solar date, the date itself and the two
     * days after. The middle label reads 今天 when the date is today's.
     */
    final void updateWeekLabels() {
        int y = getYear();
        int m = getMonth();
        int d = getDay();
        Calendar today = Calendar.getInstance();
        Calendar selected = Calendar.getInstance();
        // getMonth is zero-based, matching Calendar.set. Only year, month and day are compared
        // with today, so the time of day does not matter.
        selected.set(y, m, d);
        // 判断selected与today是否同在一天
        if (selected.get(Calendar.YEAR) == today.get(Calendar.YEAR) && selected.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && selected.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
            weekText3.setText("今天");
        } else {
            weekText3.setText(DateUtils.getWeekdayName(selected.get(Calendar.DAY_OF_WEEK)));
        }

        // Each clone moves one day at a time, and add rolls over month and year ends, so a
        // selected 1 March yields the last two days of February.
        Calendar SelectedDayBefore1 = (Calendar) selected.clone();
        SelectedDayBefore1.add(Calendar.DAY_OF_MONTH, -1);
        weekText2.setText(DateUtils.getWeekdayName(SelectedDayBefore1.get(Calendar.DAY_OF_WEEK)));

        SelectedDayBefore1.add(Calendar.DAY_OF_MONTH, -1);
        weekText1.setText(DateUtils.getWeekdayName(SelectedDayBefore1.get(Calendar.DAY_OF_WEEK)));

        Calendar SelectedDayAfter1 = (Calendar) selected.clone();
        SelectedDayAfter1.add(Calendar.DAY_OF_MONTH, 1);
        weekText4.setText(DateUtils.getWeekdayName(SelectedDayAfter1.get(Calendar.DAY_OF_WEEK)));
        SelectedDayAfter1.add(Calendar.DAY_OF_MONTH, 1);
        weekText5.setText(DateUtils.getWeekdayName(SelectedDayAfter1.get(Calendar.DAY_OF_WEEK)));

    }

    /**
     * In lunarMode the year wheel is read directly. Otherwise the wheels form a lunar date that is
     * decoded and converted, and element 0 of the result is the solar year.
     */
    public int getYear() {
        if (lunarMode) {
            return minYear + yearWheel.getCurrentItem();
        } else {
            int month = monthWheel.getCurrentItem() + 1;
            if (lunarEnabled && lunarSelected) {
                int leapYear = LunarDate.getLeapMonth(minYear + yearWheel.getCurrentItem());
                // Undoes the leap entry. With leap month 4, wheel month 5 becomes 4 and then 16
                // (the leap month), and wheel month 7 becomes month 6.
                if ((leapYear > 0) && (month > leapYear)) {
                    month = month - 1;
                    if (month == leapYear) {
                        month += 12;
                    }
                }
            }
            return LunarConverter.lunarToSolar(
                    yearWheel.getCurrentItem() + minYear, month,
                    dayWheel.getCurrentItem() + 1)[0];
        }
    }

    public DatePicker setOnDateClearListener(OnDateClearListener listener) {
        this.dateClearListener = listener;
        return this;
    }

    public DatePicker setOnDatePickedListener(DatePickerListener listener) {
        this.datePickedListener = listener;
        return this;
    }

    /**
     * Rebuilds all three wheels for a solar date given as year, zero-based month and day, in the
     * scheme chosen by lunarMode, then refreshes the week labels. Every toggle and Cancel calls it
     * again, and the adapters and positions are replaced each time.
     */
    public void initPicker(int currentYear, int currentMonth,
                           int currentDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(currentYear, currentMonth, currentDay);
        LunarDate lunarDate = new LunarDate(calendar);
        String[] months_big = new String[]{
                "1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = new String[]{
                "4", "6", "9", "11"};

        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);


        yearWheel = (WheelView) findViewById(R.id.year);


        // Hiding the year wheel does not change its position, which the getters still read.
        if (!lunarSelected) {
            yearWheel.setVisibility(View.GONE);
        } else {
            yearWheel.setVisibility(View.VISIBLE);
        }
        yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
        yearWheel.setCyclic(false);

        // Gregorian wheels start at the given year; lunar wheels start at the lunar year of that
        // date.
        if (lunarMode) {
            yearWheel.setCurrentItem(currentYear - minYear);
        } else {
            yearWheel.setCurrentItem(lunarDate.getYear() - minYear);
        }
        monthWheel = (WheelView) findViewById(R.id.month);
        if (lunarMode) {
            monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
            monthWheel.setCurrentItem(currentMonth);
        } else {
            monthWheel.setAdapter(new ArrayWheelAdapter<String>(
                    monthNames(lunarDate.getYear())));
            // Adds 1 to lunarDate.getMonth() to get the one-based month, then steps past the leap
            // entry. With leap month 4, lunar month 6 lands on index 6, and the leap month itself
            // becomes 5, which is index 4.
            int currentMonthToSet = lunarDate.getMonth() + 1;
            if (lunarEnabled && lunarSelected) {
                if ((currentMonthToSet > LunarDate.getLeapMonth(lunarDate.getYear()))
                        && LunarDate.getLeapMonth(lunarDate.getYear()) > 0 || lunarDate.isLeapMonth()) {
                    currentMonthToSet++;
                }
            }
            monthWheel.setCurrentItem(currentMonthToSet - 1);
        }

        monthWheel.setCyclic(true);
        dayWheel = (WheelView) findViewById(R.id.day);
        dayWheel.setCyclic(true);
        if (lunarMode) {
            // Gregorian day count: 31 for the big months, 30 for the small ones, and 29 for
            // February in a leap year. For example, currentMonth 1 in 2000 gives 29, and in 2001
            // it gives 28.
            if (list_big.contains(String.valueOf(currentMonth + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            } else if (list_little.contains(String.valueOf(currentMonth + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            } else {
                // 闰年
                if (((currentYear % 4 == 0) && (currentYear % 100 != 0))
                        || (currentYear % 400 == 0)) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                } else {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
            dayWheel.setCurrentItem(currentDay - 1);
        } else {
            // The month passed to dayNames adds 12 for a leap month, matching its encoding, and
            // the one-based lunar day becomes a zero-based index.
            dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayNames(lunarDate.getYear(), lunarDate.getMonth() + 1 + (lunarDate.isLeapMonth() ? 12 : 0))));
            dayWheel.setCurrentItem(lunarDate.getDay() - 1);

        }

        updateWeekLabels();

        // Listeners are attached only on the first call, so the reruns from toggles and Cancel do
        // not stack duplicate listeners on the same wheels.
        if (listenersAdded) {
            return;
        }
        listenersAdded = true;

        WheelView.OnItemChangeListener yearListener = new WheelView.OnItemChangeListener() {

            @Override
            public void onItemChanged(WheelView wheel, int oldValue, int newValue) {
                int year = minYear + newValue;
                if (lunarMode) {
                    // 年份变化只影响二月的天数
                    int month = monthWheel.getCurrentItem() + 1;
                    if (!list_big.contains(String.valueOf(month))
                            && !list_little.contains(String.valueOf(month))) {
                        if (((year % 4 == 0) && (year % 100 != 0))
                                || (year % 400 == 0)) {
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                        } else {
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                        }
                    }
                } else {
                    // A new lunar year can have a different leap month, so the month list is
                    // rebuilt. Month and day return to their first entries rather than keeping
                    // positions that might now mean other months.
                    monthWheel.setAdapter(new ArrayWheelAdapter<String>(
                            monthNames(year)));
                    monthWheel.setCurrentItem(0);
                    dayWheel.setAdapter(new ArrayWheelAdapter<String>(
                            dayNames(year, 1)));
                    dayWheel.setCurrentItem(0);
                }
                updateWeekLabels();
            }
        };
        yearWheel.addItemChangeListener(yearListener);

        WheelView.OnItemChangeListener monthListener = new WheelView.OnItemChangeListener() {

            @Override
            public void onItemChanged(WheelView wheel, int oldValue, int newValue) {
                int year = minYear + yearWheel.getCurrentItem();
                if (lunarMode) {
                    // newValue is a zero-based index, so + 1 gives the month number matched
                    // against the big and small month lists.
                    if (list_big.contains(String.valueOf(newValue + 1))) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                    } else if (list_little.contains(String.valueOf(newValue + 1))) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                    } else {
                        if (((year % 4 == 0) && (year % 100 != 0))
                                || (year % 400 == 0)) {
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                        } else {
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                        }
                    }
                } else {
                    // Decodes the index exactly as getYear, getMonth and getDay do, so dayNames
                    // gets the leap month as leap + 12.
                    int month = newValue + 1;
                    int leap = LunarDate.getLeapMonth(year);
                    if (lunarEnabled && lunarSelected && leap > 0 && month > leap) {
                        month = month - 1;
                        if (month == leap) {
                            month += 12;
                        }
                    }
                    dayWheel.setAdapter(new ArrayWheelAdapter<String>(
                            dayNames(year, month)));
                    dayWheel.setCurrentItem(0);
                }
                updateWeekLabels();
            }
        };
        monthWheel.addItemChangeListener(monthListener);

        WheelView.OnItemChangeListener dayListener = new WheelView.OnItemChangeListener() {

            @Override
            public void onItemChanged(WheelView wheel, int oldValue, int newValue) {
                // A day change leaves the month and year lists alone and only updates the week
                // labels.
                updateWeekLabels();
            }
        };
        dayWheel.addItemChangeListener(dayListener);

    }

    /**
     * Returns a zero-based month like Calendar.MONTH: the wheel index in lunarMode, otherwise the
     * converted solar month minus one.
     */
    public int getMonth() {
        if (lunarMode) {
            return monthWheel.getCurrentItem();
        } else {
            int yearToGet = minYear + yearWheel.getCurrentItem();
            int monthToGet = monthWheel.getCurrentItem() + 1;
            if (lunarEnabled && lunarSelected) {
                int leapYear = LunarDate.getLeapMonth(minYear
                        + yearWheel.getCurrentItem());
                if ((leapYear > 0) && (monthToGet > leapYear)) {
                    monthToGet = monthToGet - 1;
                    if (monthToGet == leapYear) {
                        monthToGet += 12;
                    }
                }
            }
            return LunarConverter.lunarToSolar(yearToGet, monthToGet,
                    dayWheel.getCurrentItem() + 1)[1] - 1;
        }
    }

    /**
     * Returns the one-based day of month, read directly in lunarMode and converted from the lunar
     * wheels otherwise.
     */
    public int getDay() {
        if (lunarMode) {
            return dayWheel.getCurrentItem() + 1;
        } else {
            int yearToGet = minYear + yearWheel.getCurrentItem();
            int monthToGet = monthWheel.getCurrentItem() + 1;
            if (lunarEnabled && lunarSelected) {
                int leapYear = LunarDate.getLeapMonth(minYear
                        + yearWheel.getCurrentItem());
                if ((leapYear > 0) && (monthToGet > leapYear)) {
                    monthToGet = monthToGet - 1;
                    if (monthToGet == leapYear) {
                        monthToGet += 12;
                    }
                }
            }
            return LunarConverter.lunarToSolar(yearToGet, monthToGet,
                    dayWheel.getCurrentItem() + 1)[2];
        }
    }

    public Calendar getDate() {
        Calendar calendar = Calendar.getInstance();
        // Hour and minute are set to zero; seconds and milliseconds keep the values from
        // getInstance.
        calendar.set(getYear(), getMonth(), getDay(), 0, 0);
        return calendar;
    }

    public boolean isLunarMode() {
        return lunarMode;
    }

    public boolean isSolar() {
        return !lunarSelected;
    }

}
