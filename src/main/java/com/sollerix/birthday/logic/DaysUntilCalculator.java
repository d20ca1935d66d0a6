/*
 * Counts whole days from a reference Calendar to the next occurrence of a birthday, using solar or
 * lunar rules chosen by the birthday's calendar type. Each target is set to 23:59:59 on the
 * birthday, so a birthday on the reference day still gives 0 until that second passes. The
 * millisecond difference is divided by one day, which drops any partial day. Solar dates are
 * rebuilt from status, offset and order with the deprecated Date(year - 1900, month 0-11, day)
 * constructor, and a 29 February goes to a leap-year search. Lunar dates are converted with
 * LunarConverter, and a 30th-day birthday is searched one year at a time by advancing
 * workingCalendar, so a second getDaysUntil call on the same object starts from the advanced year.
 */
package com.sollerix.birthday.logic;

import com.sollerix.birthday.model.Birthday;
import com.sollerix.coco.entities.LunarConverter;
import com.sollerix.coco.entities.LunarDate;

import java.util.Calendar;
import java.util.Date;

/**
 * 计算生日距离当前日期还有多少天的工具类
 * 支持公历和农历生日的计算
 */
public class DaysUntilCalculator {
    /**
     * 起始日期（固定不变）
     */
    private Calendar fromCalendar;

    /**
     * 用于辅助计算的工作日历
     */
    private Calendar workingCalendar;

    /**
     * 要计算的生日对象
     */
    private Birthday birthday;

    /**
     * 农历闰月匹配标志
     */
    private boolean matchLeapMonth;

    /**
     * 构造函数
     * @param calendar 起始日期的 Calendar 对象
     * @param birthday 要计算的生日
     */
    public DaysUntilCalculator(Calendar calendar, Birthday birthday) {
        // The caller's Calendar is kept by reference, not copied, and is only read.
        this.fromCalendar = calendar;
        // Only daysUntilLunarThirtieth reads and advances this copy.
        workingCalendar = (Calendar) calendar.clone();  // 克隆日历用于辅助计算
        this.birthday = birthday;
        matchLeapMonth = false;
    }

    /**
     * 判断是否为闰年
     * @param year 年份
     * @return 如果是闰年返回 true，否则返回 false
     */
    private boolean isLeapYear(int year) {
        // Gregorian rule: 1900 is not leap because it is divisible by 100 without being divisible
        // by 400, while 2000 is leap.
        return (year%4==0&&year%100!=0) || (year%400==0);
    }

    /**
     * 计算公历生日还有多少天
     * @return 距离下一个公历生日的天数
     */
    private int daysUntilSolar() {
        Calendar cldSolar = Calendar.getInstance();
        // Date is lenient: if the stored year has no 29 February, the day rolls to 1 March and the
        // ordinary path is taken.
        cldSolar.setTime(new Date(birthday.getStatus(), birthday.getOffset(),
                birthday.getOrder()));
        // 如果是2月29日，特殊处理
        if (cldSolar.get(Calendar.MONTH)==1&&cldSolar.get(Calendar.DAY_OF_MONTH)==29) {
            return daysUntilLeapDay();
        } else {
            return daysUntilSolarNonLeap();
        }
    }

    /**
     * 获取下一个闰年
     * @param fromYear 起始年份
     * @return 下一个闰年
     */
    private int nextLeapYear(int fromYear) {
        int year = fromYear;
        // Returns fromYear itself when it is already a leap year.
        while(!isLeapYear(year))
            year++;
        return year;
    }

    /**
     * 计算非闰日公历生日还有多少天
     * @return 距离下一个非闰日生日的天数
     */
    private int daysUntilSolarNonLeap() {
        Calendar cldSolar = Calendar.getInstance();
        cldSolar.setTime(new Date(birthday.getStatus(), birthday.getOffset(),
                birthday.getOrder()));
        // 设置时间为一天结束
        cldSolar.set(Calendar.HOUR_OF_DAY, 23);
        cldSolar.set(Calendar.MINUTE, 59);
        cldSolar.set(Calendar.SECOND,59);
        // 计算今年还是明年的生日
        cldSolar.set(Calendar.YEAR,fromCalendar.get(Calendar.YEAR));
        int result;
        if(cldSolar.after(fromCalendar)){
            // Example: a reference of day 10 at 14:00 with a birthday on day 10 of the same month
            // gives about 10 hours, which truncates to 0. A birthday on day 9 moves to next year
            // and gives 364, or 365 across a 29 February.
            result = (int)((cldSolar.getTimeInMillis()-fromCalendar.getTimeInMillis())/(1000*3600*24));
        }else{
            cldSolar.set(Calendar.YEAR,cldSolar.get(Calendar.YEAR)+1);
            result = (int)((cldSolar.getTimeInMillis()-fromCalendar.getTimeInMillis())/(1000*3600*24));
        }
        return result;
    }

    /**
     * 计算2月29日生日还有多少天
     * @return 距离下一个2月29日生日的天数
     */
    private int daysUntilLeapDay() {
        Calendar cldSolar = Calendar.getInstance();
        cldSolar.setTime(new Date(birthday.getStatus(), birthday.getOffset(),
                birthday.getOrder()));
        // 设置时间为一天结束
        cldSolar.set(Calendar.HOUR_OF_DAY, 23);
        cldSolar.set(Calendar.MINUTE, 59);
        cldSolar.set(Calendar.SECOND, 59);

        int result;
        // 如果当前是闰年
        if(isLeapYear(fromCalendar.get(Calendar.YEAR))){
            cldSolar.set(Calendar.YEAR,fromCalendar.get(Calendar.YEAR));
            // 检查生日是否在今年
            if(cldSolar.after(fromCalendar)){
                result = (int)((cldSolar.getTimeInMillis()-fromCalendar.getTimeInMillis())/(1000*3600*24));
            }else{
                // A leap-day birthday that has already passed in a leap reference year moves four
                // years ahead.
                cldSolar.set(Calendar.YEAR, cldSolar.get(Calendar.YEAR) + 4);
                result = (int)((cldSolar.getTimeInMillis()-fromCalendar.getTimeInMillis())/(1000*3600*24));
            }

        }else{
            // 计算下一个闰年的生日
            cldSolar.set(Calendar.YEAR,nextLeapYear(fromCalendar.get(Calendar.YEAR)));
            // nextLeapYear gives the first leap year after a non-leap reference year, for example
            // three years ahead right after a leap year.
            result = (int)((cldSolar.getTimeInMillis()-fromCalendar.getTimeInMillis())/(1000*3600*24));
        }
        return result;
    }

    /**
     * 计算农历生日还有多少天
     * @return 距离下一个农历生日的天数
     */
    private int daysUntilLunar() {
        // Day 30 needs its own search because not every lunar month has a 30th day.
        if(birthday.getOrder() == 30) {
            // 农历三十日生日需特殊处理
            return daysUntilLunarThirtieth();
        } else {
            return daysUntilLunarMonth();
        }
    }

    /**
     * 计算农历生日的天数（非三十日的生日）
     * @return 距离下一个农历生日的天数
     */
    private int daysUntilLunarMonth(){
        // offset is a 0-based month, so adding 1 gives the lunar month 1 to 12 passed to
        // LunarConverter.
        int month = birthday.getOffset() + 1;
        int day = birthday.getOrder();
        int result;

        Calendar cldLunar = Calendar.getInstance();

        // 以当前日期获得阴历年信息
        LunarDate date = new LunarDate(fromCalendar);

        // 计算本年的农历生日
        int[] newDate = LunarConverter.lunarToSolar(date.getYear(), month, day);

        // newDate holds the solar year, 1-based month and day, hence the -1 for Calendar.MONTH.
        cldLunar.set(Calendar.YEAR, newDate[0]);
        cldLunar.set(Calendar.MONTH, newDate[1] - 1);
        cldLunar.set(Calendar.DAY_OF_MONTH, newDate[2]);
        cldLunar.set(Calendar.HOUR_OF_DAY, 23);
        cldLunar.set(Calendar.MINUTE, 59);
        cldLunar.set(Calendar.SECOND, 59);

        // 检查生日是否在今年
        if(cldLunar.after(fromCalendar)){
            result = (int)((cldLunar.getTimeInMillis()-fromCalendar.getTimeInMillis())/(1000*3600*24));
        }else{
            int leapMonth = LunarDate.leapMonth(date.getYear());
            // When the birthday's month is this lunar year's leap month, a repeat of that month
            // follows it. days is zero or negative because the first occurrence has passed, and
            // adding the month length points at the same day in the repeat. Example: 29 days and
            // days = -5 give 29 - 5 - 1 = 23.
            if(leapMonth == month){
                int days = (int)((cldLunar.getTimeInMillis()-fromCalendar.getTimeInMillis())/(1000*3600*24));
                int monthDays = LunarDate.monthDays(date.getYear(),month);
                result = monthDays + days -1;
                matchLeapMonth = true;
            }else{
                // Placeholder only; the next-year branch below always overwrites it.
                result = 0;
            }
            // 计算下一年的农历生日
            if(leapMonth != month || result<0){
                newDate = LunarConverter.lunarToSolar(date.getYear()+1, month, day);

                cldLunar.set(Calendar.YEAR, newDate[0]);
                cldLunar.set(Calendar.MONTH, newDate[1] - 1);
                cldLunar.set(Calendar.DAY_OF_MONTH, newDate[2]);
                cldLunar.set(Calendar.HOUR_OF_DAY, 23);
                cldLunar.set(Calendar.MINUTE, 59);
                cldLunar.set(Calendar.SECOND, 59);

                result = (int)((cldLunar.getTimeInMillis()-fromCalendar.getTimeInMillis())/(1000*3600*24));
            }
        }
        return result;
    }

    /**
     * 计算农历三十日生日的天数（递归帮助函数）
     * @return 距离下一个农历三十日生日的天数
     */
    private int daysUntilLunarThirtieth(){
        int result;
        // Stops the year-by-year recursion once workingCalendar passes solar year 2048 and returns
        // 10000, which keeps the recursion depth bounded.
        if(workingCalendar.get(Calendar.YEAR)>2048){
            return 10000;  // 超出支持范围，返回一个很大的数
        }

        int month = birthday.getOffset() + 1;
        int day = birthday.getOrder();

        // The lunar year comes from workingCalendar, which each recursive step moves one solar
        // year ahead, so successive steps examine successive lunar years.
        LunarDate date = new LunarDate(workingCalendar);
        int monthDays = LunarDate.monthDays(date.getYear(),month);
        int leapMonth = LunarDate.leapMonth(date.getYear());
        int leapMonthDays = LunarDate.leapMonthDays(date.getYear());
        Calendar cldLunar = Calendar.getInstance();
        if(monthDays==30){
            // 该农历月本年有30天
            int[] newDate = LunarConverter.lunarToSolar(date.getYear(), month, day);

            cldLunar.set(Calendar.YEAR, newDate[0]);
            cldLunar.set(Calendar.MONTH, newDate[1] - 1);
            cldLunar.set(Calendar.DAY_OF_MONTH, newDate[2]);
            cldLunar.set(Calendar.HOUR_OF_DAY, 23);
            cldLunar.set(Calendar.MINUTE, 59);
            cldLunar.set(Calendar.SECOND, 59);

            if(cldLunar.after(fromCalendar)){
                result = (int)((cldLunar.getTimeInMillis()-fromCalendar.getTimeInMillis())/(1000*3600*24));
            }else{
                int lm = LunarDate.leapMonth(date.getYear());
                if(lm == month){
                    int lp = LunarDate.leapMonthDays(date.getYear());
                    if(lp == 30){
                        // 闰月也有30天，按闰月计算天数
                        int days = (int)((cldLunar.getTimeInMillis()-workingCalendar.getTimeInMillis())/(1000*3600*24));
                        // As in daysUntilLunarMonth, days is not positive here, and adding the
                        // 30-day month length points at the 30th of the leap repeat.
                        result = days + monthDays -1;
                        matchLeapMonth = true;
                    }else{
                        // 闰月不是30天，递归检查下一年
                        workingCalendar.set(Calendar.YEAR,workingCalendar.get(Calendar.YEAR)+1);
                        result = daysUntilLunarThirtieth();
                    }
                }else{
                    // 不是闰月，递归检查下一年
                    workingCalendar.set(Calendar.YEAR,workingCalendar.get(Calendar.YEAR)+1);
                    result = daysUntilLunarThirtieth();
                }
            }
        }else{
            // 该月不足30天，检查同名闰月是否有30天
            if(leapMonth == month && leapMonthDays == 30){
                int[] newDate = LunarConverter.lunarToSolar(date.getYear(), month, day);

                cldLunar.set(Calendar.YEAR, newDate[0]);
                cldLunar.set(Calendar.MONTH, newDate[1] - 1);
                cldLunar.set(Calendar.DAY_OF_MONTH, newDate[2]);
                cldLunar.set(Calendar.HOUR_OF_DAY, 23);
                cldLunar.set(Calendar.MINUTE, 59);
                cldLunar.set(Calendar.SECOND, 59);

                // 如果结果在当前日期之后，则是正确的日期
                if(cldLunar.getTimeInMillis()-fromCalendar.getTimeInMillis()>0){
                    result = (int)((cldLunar.getTimeInMillis()-fromCalendar.getTimeInMillis())/(1000*3600*24));
                    matchLeapMonth = true;
                }else{
                    // 否则，递归检查下一年
                    workingCalendar.set(Calendar.YEAR,workingCalendar.get(Calendar.YEAR)+1);
                    result = daysUntilLunarThirtieth();
                }
            }else{
                // 不是对应的闰月，递归检查下一年
                workingCalendar.set(Calendar.YEAR,workingCalendar.get(Calendar.YEAR)+1);
                result = daysUntilLunarThirtieth();
            }
        }
        return result;
    }

    /**
     * 根据生日类型（公历/农历）调用相应的计算方法
     * @return 距离下一个生日的天数
     */
    public int getDaysUntil() {
        // The type check ignores case; any type other than S or L gives 0, and a null type throws
        // NullPointerException from equalsIgnoreCase.
        if(birthday.getCalendarType().equalsIgnoreCase("S"))
            return daysUntilSolar();
        if(birthday.getCalendarType().equalsIgnoreCase("L"))
            return daysUntilLunar();
        return 0;
    }

}
