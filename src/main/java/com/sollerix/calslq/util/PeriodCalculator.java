/*
 * Sorts calendar days into phases of a repeating menstrual cycle and builds day-numbered labels
 * for them. Every range is a half-open span of days counted from cycleStartDate, which begins at
 * midnight of the given start date and repeats every cycleLength days. Both public lookups first
 * move cycleStartDate to the cycle that contains the requested date, using alignCycleStart, so the
 * object keeps state and later calls start from the moved date. Within a cycle, menstruation
 * covers the first menstruationLength days. The danger window ends cycleLength - 9 days in, the
 * ovulation day is cycleLength - 14 days in, and the remaining days are safe.
 */
package com.sollerix.calslq.util;

import java.util.Calendar;

public class PeriodCalculator {
    /**
     * Start of the cycle that all range checks use. getDayType and getDayTypeText move it whenever
     * a date falls outside it.
     */
    private Calendar cycleStartDate = Calendar.getInstance();
    private int cycleLength;
    private int menstruationLength;
    /**
     * getDangerText and getSafeText overwrite this with the day cycleLength - 9 days after
     * cycleStartDate, which is the first late safe day.
     */
    private Calendar scratchDate = Calendar.getInstance();
    private int startDay;
    private int startMonth;
    private int startYear;
    private Calendar tempDate = Calendar.getInstance();

    /**
     * startMonth goes straight to Calendar.set, so it is zero-based (0 is January). cycleLength
     * must be positive, or the loops in alignCycleStart never end.
     */
    public PeriodCalculator(int startYear, int startMonth, int startDay, int cycleLength, int menstruationLength) {
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.cycleLength = cycleLength;
        this.menstruationLength = menstruationLength;
        // clear() sets the time fields to zero, so every boundary falls at midnight and a date
        // with any time of day lands in that day's span.
        this.cycleStartDate.clear();
        this.cycleStartDate.set(startYear, startMonth, startDay);
    }

    /**
     * Half-open range: from cycleStartDate up to, but not including, cycleLength days later.
     */
    private boolean isInRange(Calendar date, Calendar cycleStartDate) {
        // Example: with a start of Jan 1 and a cycleLength of 28, the range covers Jan 1 through
        // Jan 28, so Jan 29 returns false.
        Calendar lastDay = (Calendar) cycleStartDate.clone();
        lastDay.add(Calendar.DAY_OF_MONTH, this.cycleLength);
        if (date.compareTo(cycleStartDate) < 0 || date.compareTo(lastDay) >= 0) {
            return false;
        }
        return true;
    }

    /**
     * True for the first menstruationLength days of the cycle; for example, a length of 5 covers
     * cycle days 1 to 5.
     */
    private boolean isInMenstruation(Calendar date) {
        Calendar menstruationEnd = (Calendar) this.cycleStartDate.clone();
        menstruationEnd.add(Calendar.DAY_OF_MONTH, this.menstruationLength);
        if (date.compareTo(this.cycleStartDate) < 0 || date.compareTo(menstruationEnd) >= 0) {
            return false;
        }
        return true;
    }

    /**
     * safeStart is cycleLength - 9 days in. If fewer than ten days lie between the end of
     * menstruation and safeStart, the whole gap is danger; otherwise only the ten days before
     * safeStart are. Example: cycle 28 with length 5 gives 19 - 5 = 14, so danger covers offsets 9
     * to 18. Cycle 21 with length 5 gives 12 - 5 = 7, so danger covers offsets 5 to 11.
     */
    private boolean isInDangerWindow(Calendar date) {
        Calendar menstruationEnd = (Calendar) this.cycleStartDate.clone();
        menstruationEnd.add(Calendar.DAY_OF_MONTH, this.menstruationLength);
        Calendar safeStart = (Calendar) this.cycleStartDate.clone();
        safeStart.add(Calendar.DAY_OF_MONTH, this.cycleLength - 9);
        if ((this.cycleLength - 9) - this.menstruationLength < 10) {
            if (date.compareTo(menstruationEnd) < 0 || date.compareTo(safeStart) >= 0) {
                return false;
            }
            return true;
        } else {
            Calendar dangerStart = (Calendar) safeStart.clone();
            dangerStart.add(Calendar.DAY_OF_MONTH, -10);
            if (date.compareTo(dangerStart) < 0 || date.compareTo(safeStart) >= 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Compares only the day, month and year fields, so the time of day does not matter. The
     * ovulation day is offset cycleLength - 14, for example offset 14 in a 28-day cycle.
     */
    private boolean isOvulationDay(Calendar date) {
        Calendar ovulationDate = (Calendar) this.cycleStartDate.clone();
        ovulationDate.add(Calendar.DAY_OF_MONTH, this.cycleLength);
        ovulationDate.add(Calendar.DAY_OF_MONTH, -14);
        if (date.get(Calendar.DAY_OF_MONTH) != ovulationDate.get(Calendar.DAY_OF_MONTH) || date.get(Calendar.MONTH) != ovulationDate.get(Calendar.MONTH) || date.get(Calendar.YEAR) != ovulationDate.get(Calendar.YEAR)) {
            return false;
        }
        return true;
    }

    // "Y" menstruation, "P" ovulation day, "D" danger window, "S" safe period
    public String getDayType(Calendar date) {
        // The checks run in this order, so a menstruation day wins over an overlapping danger day,
        // and ovulation is reported only when it lies inside the danger window. Example: a 21-day
        // cycle with length 8 puts ovulation at offset 7, inside menstruation, so that day returns
        // Y.
        if (isInRange(date, this.cycleStartDate)) {
            if (isInMenstruation(date)) {
                return "Y";
            }
            if (isInDangerWindow(date)) {
                if (isOvulationDay(date)) {
                    return "P";
                }
                return "D";
            }
            return "S";
        }
        // The date is outside the current cycle, so cycleStartDate moves to the cycle that holds
        // it and the method recurses once; the range check now passes. Only the date fields are
        // set, so the start stays at midnight.
        Calendar newDate = alignCycleStart(date);
        this.cycleStartDate.set(Calendar.YEAR, newDate.get(Calendar.YEAR));
        this.cycleStartDate.set(Calendar.MONTH, newDate.get(Calendar.MONTH));
        this.cycleStartDate.set(Calendar.DAY_OF_MONTH, newDate.get(Calendar.DAY_OF_MONTH));
        return getDayType(date);
    }

    /**
     * Uses the same phase order and realignment as getDayType, but returns the label for the
     * matching phase instead of a one-letter code.
     */
    public String getDayTypeText(Calendar date) {
        if (isInRange(date, this.cycleStartDate)) {
            if (isInMenstruation(date)) {
                return getMenstruationText(date);
            }
            if (isInDangerWindow(date)) {
                if (isOvulationDay(date)) {
                    return getOvulationText(date);
                }
                return getDangerText(date);
            }
            return getSafeText(date);
        }
        Calendar newDate = alignCycleStart(date);
        this.cycleStartDate.set(Calendar.YEAR, newDate.get(Calendar.YEAR));
        this.cycleStartDate.set(Calendar.MONTH, newDate.get(Calendar.MONTH));
        this.cycleStartDate.set(Calendar.DAY_OF_MONTH, newDate.get(Calendar.DAY_OF_MONTH));
        return getDayTypeText(date);
    }

    /**
     * The day number is the count of whole days since the cycle start plus one, so offset 2 gives
     * day 3. A date outside menstruation falls back to day 1.
     */
    public String getMenstruationText(Calendar date) {
        int day;
        Calendar menstruationEnd = (Calendar) this.cycleStartDate.clone();
        menstruationEnd.add(Calendar.DAY_OF_MONTH, this.menstruationLength);
        if (date.compareTo(this.cycleStartDate) < 0 || date.compareTo(menstruationEnd) >= 0) {
            day = 1;
        } else {
            day = (int) ((date.getTimeInMillis() - this.cycleStartDate.getTimeInMillis()) / 1000 / 60 / 60 / 24) + 1;
        }
        return "月经期第" + day + "天";
    }

    /**
     * The two window shapes match isInDangerWindow. In the short window, days count from the end
     * of menstruation: offset - menstruationLength + 1. In the long window, days count from the
     * window's first day: offset - (cycleLength - 19) + 1; for example, cycle 28 at offset 12
     * gives 12 - 9 + 1 = 4. The ovulation date itself matches neither branch and keeps day 1.
     */
    public String getDangerText(Calendar date) {
        int day = 1;
        Calendar menstruationEnd = (Calendar) this.cycleStartDate.clone();
        menstruationEnd.add(Calendar.DAY_OF_MONTH, this.menstruationLength);
        this.scratchDate = (Calendar) this.cycleStartDate.clone();
        this.scratchDate.add(Calendar.DAY_OF_MONTH, this.cycleLength - 9);
        Calendar ovulationDate = (Calendar) this.cycleStartDate.clone();
        ovulationDate.add(Calendar.DAY_OF_MONTH, this.cycleLength - 14);
        if ((this.cycleLength - 9) - this.menstruationLength < 10) {
            if (date.compareTo(menstruationEnd) >= 0 && date.compareTo(ovulationDate) < 0) {
                day = (int) ((date.getTimeInMillis() - this.cycleStartDate.getTimeInMillis()) / 1000 / 60 / 60 / 24) - this.menstruationLength + 1;
            } else if (date.compareTo(ovulationDate) > 0 && date.compareTo(this.scratchDate) < 0) {
                day = (int) ((date.getTimeInMillis() - this.cycleStartDate.getTimeInMillis()) / 1000 / 60 / 60 / 24) - this.menstruationLength + 1;
            }
        } else {
            // safeStart here is the first danger day, ten days before scratchDate.
            Calendar safeStart = (Calendar) this.scratchDate.clone();
            safeStart.add(Calendar.DAY_OF_MONTH, -10);
            if (date.compareTo(safeStart) >= 0 && date.compareTo(ovulationDate) < 0) {
                day = (int) ((date.getTimeInMillis() - this.cycleStartDate.getTimeInMillis()) / 1000 / 60 / 60 / 24) - ((this.cycleLength - 9) - 10) + 1;
            } else if (date.compareTo(ovulationDate) > 0 && date.compareTo(this.scratchDate) < 0) {
                day = (int) ((date.getTimeInMillis() - this.cycleStartDate.getTimeInMillis()) / 1000 / 60 / 60 / 24) - ((this.cycleLength - 9) - 10) + 1;
            }
        }
        return "危险期第" + day + "天";
    }

    public String getOvulationText(Calendar date) {
        Calendar ovulationDate = (Calendar) this.cycleStartDate.clone();
        ovulationDate.add(Calendar.DAY_OF_MONTH, this.cycleLength);
        ovulationDate.add(Calendar.DAY_OF_MONTH, -14);
        // the text is the same whether or not the date matches
        if (date.get(Calendar.DAY_OF_MONTH) == ovulationDate.get(Calendar.DAY_OF_MONTH) && date.get(Calendar.MONTH) == ovulationDate.get(Calendar.MONTH) && date.get(Calendar.YEAR) == ovulationDate.get(Calendar.YEAR)) {
        }
        return "排卵期";
    }

    /**
     * menstruationStart is the start of the next cycle. Late safe days, from scratchDate up to the
     * next cycle, count from scratchDate; for example, cycle 28 at offset 20 gives 20 - 19 + 1 =
     * 2. Dates on or after the next cycle start keep day 1.
     */
    public String getSafeText(Calendar date) {
        Calendar menstruationStart = (Calendar) this.cycleStartDate.clone();
        menstruationStart.add(Calendar.DAY_OF_MONTH, this.cycleLength);
        this.scratchDate = (Calendar) this.cycleStartDate.clone();
        this.scratchDate.add(Calendar.DAY_OF_MONTH, this.cycleLength - 9);
        int day = 1;
        if (date.compareTo(this.scratchDate) >= 0 && date.compareTo(menstruationStart) < 0) {
            day = (int) ((date.getTimeInMillis() - this.scratchDate.getTimeInMillis()) / 1000 / 60 / 60 / 24) + 1;
        }
        // Earlier safe days are numbered from the end of menstruation, counting from 1.
        if (date.compareTo(this.scratchDate) < 0) {
            Calendar dangerDate = (Calendar) this.scratchDate.clone();
            dangerDate.add(Calendar.DAY_OF_MONTH, -10);
            // Example: with a menstruation length of 5, offset 6 gives 6 - 5 + 1 = 2.
            day = (int) ((date.getTimeInMillis() - this.cycleStartDate.getTimeInMillis()) / 1000 / 60 / 60 / 24) - this.menstruationLength + 1;
        }
        return "安全期第" + day + "天";
    }

    /**
     * Steps a copy of cycleStartDate back or forward by whole cycles until the date lies in its
     * range. A date already inside returns an unchanged copy, and cycleStartDate itself is never
     * modified. Example: start Jan 1, cycle 28, date Mar 1 of a non-leap year steps to Jan 29,
     * then to Feb 26, which contains Mar 1 and is returned.
     */
    public Calendar alignCycleStart(Calendar date) {
        Calendar cycleStart = (Calendar) this.cycleStartDate.clone();
        Calendar checkEnd = (Calendar) this.cycleStartDate.clone();
        checkEnd.add(Calendar.DAY_OF_MONTH, this.cycleLength);
        if (date.compareTo(this.cycleStartDate) < 0) {
            do {
                cycleStart.add(Calendar.DAY_OF_MONTH, -this.cycleLength);
            } while (!isInRange(date, cycleStart));
        } else if (date.compareTo(checkEnd) >= 0) {
            do {
                cycleStart.add(Calendar.DAY_OF_MONTH, this.cycleLength);
            } while (!isInRange(date, cycleStart));
        }
        return cycleStart;
    }
}
