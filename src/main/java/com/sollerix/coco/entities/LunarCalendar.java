/*
 * Derives Chinese calendar labels for Gregorian dates: the 24 solar-term days, stem-branch names
 * for year, month and day, a zodiac index, the 伏 days and the ShuJiu nine-day marks.
 * computeTermDay is the base of all of them: it adds a per-year span and a per-term offset to a
 * fixed 1900 instant, takes the day of the month, and lets a hard-coded year/month table override
 * that day. getDayLabel checks the month's two term days first, then the ShuJiu name, then the 伏
 * name, so a term day wins over both. Term names come from a resource array that the constructor
 * loads into a static field shared by all instances.
 */
package com.sollerix.coco.entities;

import android.content.Context;

import com.sollerix.coco.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LunarCalendar {
    /**
     * There are 24 ascending entries, one per term index 0..23; computeTermDay multiplies an entry
     * by 60000 before adding it, and index 0 adds nothing. Term index i belongs to month 1 + i/2,
     * so indices 2k and 2k+1 both fall in month k+1, both in the override table and in
     * getDayLabel.
     */
    static final long[] solarTermOffsets = {0L, 21208L, 42467L, 63836L, 85337L, 107014L, 128867L, 150921L, 173149L, 195551L, 218072L, 240693L, 263343L, 285989L, 308563L, 331033L, 353350L, 375494L, 397447L, 419210L, 440795L, 462224L, 483532L, 504758L};
    /**
     * Indexed by the same term index 0..23; because the field is static, each new instance reloads
     * it for every instance.
     */
    private static String[] solarTermNames;

    /**
     * Cache for getSpecialDays; it stays null until a parse succeeds.
     */
    JSONObject specialDays = null;
    private Context context;
    public LunarCalendar(Context context){
        this.context = context;
        solarTermNames = this.context.getResources().getStringArray(R.array.solar_term);
    }

    private static final String formatGanZhi(int n){
        String[] tgString = new String[] { "甲", "乙", "丙",
                "丁", "戊", "己", "庚", "辛", "壬", "癸" }; // 天干
        String[] dzString = new String[] { "子", "丑", "寅", "卯", "辰",
                "巳", "午", "未", "申", "酉", "戌", "亥" }; // 地支
        // n counts through the 60-pair cycle: the stem is n%10 starting at 甲 and the branch n%12
        // starting at 子. Example: 156 gives 6 and 0, so 庚子. A negative n would give a negative
        // index and throw.
        return tgString[(n % 10)] + dzString[(n % 12)];
    }

    private JSONObject getSpecialDays() {
        if(specialDays!=null){
            // The table is parsed once per instance and reused after that.
            return this.specialDays;
        }else{
            try {
                // The structure is year, then month 1..12, then computed day, then replacement
                // day, all as string keys; "2020" → "12" → "6": 7 turns a computed December 6 in
                // 2020 into 7.
                specialDays = new JSONObject("{\n" +
                        "    \"1990\": {\n" +
                        "        \"6\": {\n" +
                        "            \"22\": 21\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2008\": {\n" +
                        "        \"2\": {\n" +
                        "            \"4\": 5\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2009\": {\n" +
                        "        \"2\": {\n" +
                        "            \"3\": 4\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2007\": {\n" +
                        "        \"2\": {\n" +
                        "            \"4\": 5\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2004\": {\n" +
                        "        \"2\": {\n" +
                        "            \"4\": 5\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2003\": {\n" +
                        "        \"2\": {\n" +
                        "            \"4\": 5\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2011\": {\n" +
                        "        \"11\": {\n" +
                        "            \"22\": 23\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2010\": {\n" +
                        "        \"2\": {\n" +
                        "            \"5\": 4\n" +
                        "        },\n" +
                        "        \"8\": {\n" +
                        "            \"8\": 7\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2000\": {\n" +
                        "        \"2\": {\n" +
                        "            \"4\": 5\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2013\": {\n" +
                        "        \"2\": {\n" +
                        "            \"3\": 4\n" +
                        "        },\n" +
                        "\t\"7\": {\n" +
                        "            \"23\": 22\n" +
                        "        },\n" +
                        "\t\"12\": {\n" +
                        "            \"21\": 22\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2012\": {\n" +
                        "        \"5\": {\n" +
                        "            \"21\": 20\n" +
                        "        },\n" +
                        "\t\"12\": {\n" +
                        "            \"6\": 7\n" +
                        "        },\n" +
                        "\t\"1\": {\n" +
                        "            \"20\": 21\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2014\": {\n" +
                        "        \"3\": {\n" +
                        "            \"5\": 6\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2015\": {\n" +
                        "        \"1\": {\n" +
                        "            \"5\": 6\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2016\": {\n" +
                        "        \"2\": {\n" +
                        "            \"5\": 4\n" +
                        "        },\n" +
                        "\t\"12\": {\n" +
                        "            \"6\": 7\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2017\": {\n" +
                        "        \"7\": {\n" +
                        "            \"23\": 22\n" +
                        "        },\n" +
                        "\t\"12\": {\n" +
                        "            \"21\": 22\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2018\": {\n" +
                        "        \"2\": {\n" +
                        "            \"18\": 19\n" +
                        "        },\n" +
                        "\t\"3\": {\n" +
                        "            \"20\": 21\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2019\": {\n" +
                        "        \"6\": {\n" +
                        "            \"22\": 21\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"2020\": {\n" +
                        "        \"7\": {\n" +
                        "            \"7\": 6\n" +
                        "        },\n" +
                        "\t\"8\": {\n" +
                        "            \"23\": 22\n" +
                        "        },\n" +
                        "\t\"12\": {\n" +
                        "            \"6\": 7\n" +
                        "        }\n" +
                        "    }\n" +
                        "}");
            } catch (JSONException e) {
                // On a parse failure the field stays null and null is returned, so the next call
                // tries the parse again.
                e.printStackTrace();
            }
            return specialDays;
        }

    }


    private int computeTermDay(int year, int index){

        Calendar c0 = Calendar.getInstance();
        // The base instant is set in the default time zone, and the day read back later uses that
        // zone too.
        c0.set(1900, 0, 6, 2 , 5, 0);
        long t = c0.getTime().getTime();

        // The span per year is multiplied by whole years since 1900, and the term offset is added
        // on top; the double sum is truncated to long milliseconds.
        c0.setTime(new Date((long)(3.1556925974700001E10D*(year - 1900) + 60000L * solarTermOffsets[index] + t)));

        JSONObject allDay = getSpecialDays();

        try {
            // Only the day of the month is returned; the caller knows the month from the index.
            // Every lookup level must exist, and any missing year, month or day key throws
            // JSONException, which falls back to the computed day. Example: 2016 with index 2
            // looks under "2016" → "2"; if the computed day is 5, the result is 4.
            return allDay.getJSONObject("" + year).getJSONObject("" + (1 + index / 2)).getInt(""+c0.get(Calendar.DATE));
        } catch (JSONException e) {
            return  c0.get(Calendar.DATE);
        }
    }

    /**
     * The same expression as tian in getDayGanZhi. It returns that day's stem index 0..9 in that
     * table's order, where 7 is 庚.
     */
    private int dayStemIndex(int year, int month, int day){
        int w,c,y;
        // January and February count as months 13 and 14 of the previous year, as in getDayGanZhi,
        // which keeps the 3*(month+1)/5 term continuous across the year start.
        if(month==1||month==2){
            year = year-1;
            month += 12;
        }
        c = year/100;
        y = year%100;

        // Integer division floors here for the positive years in use. Example: (2020, 6, 21) gives
        // c=20 and y=20, then 80+5+100+5+4+21-3 = 212, so w is 2.
        w = 4*c + (c/4) + 5*y + (y/4) + (3*(month+1)/5) + day - 3;

        w = w%10;

        return w;
    }

    public int getTermDay(int year,int month){
        // The second argument goes straight through as a term index 0..23, not as a calendar
        // month; getTermDay(y, 2) is the index-2 term, looked up under month key 2.
        return computeTermDay(year,month);
    }

    public int getZodiacIndex(int year, int month, int day){
        // January always counts toward the previous year, and February does so only before the
        // index-2 term day. Example: 2020-03-01 gives (2020-4)%12 = 0, and 2020-01-15 gives
        // (2019-4)%12 = 11.
        if(month == 1) year -= 1;
        if(month==2 && day<computeTermDay(year, 2)) year -= 1;

        int zodiac = (year - 4) % 12;
        return zodiac;
    }

    public String getLunarDateText(Date date){
        // The text returned is getDayLabel's for that date, not a lunar date string, and it is ""
        // on a day with no term, ShuJiu or 伏 label.
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        return getDayLabel(ca.get(Calendar.YEAR),ca.get(Calendar.MONTH)+1,ca.get(Calendar.DATE));

    }

    public String getYearGanZhi(int year, int month, int day) {
        Calendar startDate = Calendar.getInstance();
        // The 1-based month is converted to a 0-based Calendar month, and the date is compared
        // against the February term day.
        // Example: 2020 on or after that day gives formatGanZhi(156).
        Calendar targetDate = Calendar.getInstance();
        targetDate.set(year, month - 1, day);

        startDate.set(year,  Calendar.FEBRUARY, getTermDay(year, 2));
        // Only the sign of the difference matters: before the index-2 term day the previous cycle
        // value is used.
        long differ = targetDate.getTime().getTime()-startDate.getTime().getTime();
        if(differ>=0) {

            return formatGanZhi(year-1900+36);

        }else {

            // Example: 2020-01-15 gives 155, so 155%10=5 and 155%12=11, which is 己亥.
            return formatGanZhi(year-1900+36-1);

        }

    }

    // 计算指定月份中的三伏日
    public Map<Integer, String> getFuDays(int year, int month){
        // Keys are days of the month; days of the three 伏 dates that fall in other months are left
        // out, so the map can be empty.
        Map<Integer, String> result = new HashMap<Integer, String>();
        Calendar calendar = Calendar.getInstance();
        // Index 11 is looked up under month key 6, which is why the calendar is set to June; index
        // 14 below uses key 8, August.
        calendar.set(year, Calendar.JUNE, computeTermDay(year, 11));
        int summerStem = dayStemIndex(year, 6, calendar.get(Calendar.DAY_OF_MONTH));
        int leftDays;
        // summerStem runs from 0 to 9, and leftDays counts the days forward to the next index 7,
        // which is zero if the day is already there. Example: summerStem 9 gives 8, and summerStem
        // 3 gives 4.
        if(summerStem>7){
            leftDays = 17-summerStem;
        }else{
            leftDays = 7-summerStem;
        }
        // 初伏 is 20+leftDays days after the June term day and 中伏 10 days later. Example: a June 21,
        // 2020 term gives summerStem 2 and leftDays 5, so 初伏 falls 26 days on, July 17, and 中伏 on
        // July 27.
        calendar.add(Calendar.DATE, 20+leftDays);
        if(calendar.get(Calendar.MONTH)+1==month){
            result.put(calendar.get(Calendar.DATE), "初伏");
        }
        calendar.add(Calendar.DATE, 10);
        if(calendar.get(Calendar.MONTH)+1==month){
            result.put(calendar.get(Calendar.DATE), "中伏");
        }
        calendar.set(year, Calendar.AUGUST, computeTermDay(year, 14));
        int autumnStem = dayStemIndex(year, 8, calendar.get(Calendar.DAY_OF_MONTH));
        if(autumnStem>7){
            leftDays = 17-autumnStem;
        }else{
            leftDays = 7-autumnStem;
        }

        // 末伏 is counted from the August term day itself, with no 20-day lead.
        calendar.add(Calendar.DATE, leftDays);
        if(calendar.get(Calendar.MONTH)+1==month){
            result.put(calendar.get(Calendar.DATE), "末伏");
        }
        return result;
    }

    public Map<Integer, String> getShuJiuDays(int year, int month) {
        Map<Integer, String> result = new HashMap<Integer, String>();
        Calendar calendar = Calendar.getInstance();
        // Index 23 is looked up under month key 12, so this is a December day.
        int date = computeTermDay(year, 23);
        // For December the chain starts at this year's term, and for any other month at the
        // previous year's, since the chain runs into the next spring.
        if(month>=12) {
            calendar.set(year, Calendar.DECEMBER, date);
        } else {
            calendar.set(year - 1, Calendar.DECEMBER, computeTermDay(year -1, 23));
        }
        // Eight steps of 9 days give labels 2 through 9; the start day itself gets no label. The
        // year check is needed because the chain crosses into January. Example: a December 21,
        // 2019 start puts label 2 on December 30 and label 3 on January 8, 2020.
        for(int i = 1; i < 9; i++) {
            calendar.add(Calendar.DATE, 9);
            if((calendar.get(Calendar.YEAR) == year) && (calendar.get(Calendar.MONTH)+1 == month)) {
                result.put(calendar.get(Calendar.DAY_OF_MONTH), LunarDate.getChineseNumber(i+1)+"九");
            }
        }
        return result;
    }

    public String getMonthGanZhi(int year, int month, int day) {


        // The month's first term (index (month-1)*2) is the boundary: before it n = (year-1900)*12
        // + month + 11, and from it on one more. Example: March 2020 on or after the term gives
        // 1455, which is 己卯, and before it 1454, which is 戊寅.
        if(day<getTermDay(year,(month-1)*2)){
            return formatGanZhi((year-1900)*12+month+11);
        }else {
            return formatGanZhi((year-1900)*12+month+12);
        }
    }

    public String getDayGanZhi(int year, int month, int day){
        int c,y;
        if(month==1||month==2){
            year = year-1;
            month += 12;
        }
        c = year/100;
        y = year%100;
        // The branch sum gets 6 more for even months after the January/February shift.
        int y100 = month%2==0?6:0;
        int tian =(int) (4*c + Math.floor(c/4) +5*y+Math.floor(y/4)+Math.floor(3*(month+1)/5) + day-3);
        int di = (int) (y100 + 7 + 8*c + Math.floor(c/4) +5*y+Math.floor(y/4)+Math.floor(3*(month+1)/5) + day);
        String[] tgString =  { "癸", "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬"};
        String[] dzString = { "亥", "子", "丑", "寅", "卯", "辰",
                "巳", "午", "未", "申", "酉", "戌",};
        // Both tables start one step back (癸, 亥) so that a remainder of 0 maps to them. Example:
        // 2020-01-01 shifts to 2019 month 13, so tian is 190 and di is 280, which gives 癸 and 卯.
        return tgString[tian%10] + dzString[di%12];

    }

    public String getDayLabel(int year, int month, int day){
        String lunar = "";
        // The two term days of the month are checked first, then ShuJiu, then 伏, so a date that
        // matches more than one gets only the first label.
        if(day == computeTermDay(year,(month-1)*2)){
            return solarTermNames[(month-1)*2];

        }else if(day == computeTermDay(year,((month-1)*2+1))){
            return solarTermNames[(month-1)*2+1];
        }else{
            lunar = getShuJiuName(year, month, day);
            if(lunar.equals("")) {
                lunar = getFuName(year, month, day);
            }
            return lunar;
        }
    }

    public String getShuJiuName(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int winterDate = computeTermDay(year, 23);

        // Dates before this year's December term belong to the chain that started the previous
        // December.
        if(month<12||day<winterDate) {
            calendar.set(year -1, Calendar.DECEMBER, computeTermDay(year -1, 23));
        } else {
            calendar.set(year, Calendar.DECEMBER, winterDate);
        }
        for(int i = 1; i < 9; i++) {
            calendar.add(Calendar.DATE, 9);
            if((calendar.get(Calendar.YEAR) == year) && (calendar.get(Calendar.MONTH)+1 == month) && (calendar.get(Calendar.DAY_OF_MONTH) == day)) {
                // Same 9-day steps and labels as getShuJiuDays; the start day and any date outside
                // the chain return "".
                return LunarDate.getChineseNumber(i+1)+"九";
            }
        }
        return "";
    }
    public String getFuName(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Mirrors getFuDays step by step for a single date, so the offsets in both methods must
        // change together or the month view and the day label will disagree.
        calendar.set(year, Calendar.JUNE, computeTermDay(year, 11));
        int summerStem = dayStemIndex(year, 6, calendar.get(Calendar.DAY_OF_MONTH));
        int leftDays;
        if(summerStem>7){
            leftDays = 17-summerStem;
        }else{
            leftDays = 7-summerStem;
        }
        calendar.add(Calendar.DATE, 20+leftDays);
        if(calendar.get(Calendar.MONTH)+1==month && calendar.get(Calendar.DATE) == day){
            return "初伏";
        }
        calendar.add(Calendar.DATE, 10);
        if(calendar.get(Calendar.MONTH)+1==month && calendar.get(Calendar.DATE) == day){
            return "中伏";
        }
        calendar.set(year, Calendar.AUGUST, computeTermDay(year, 14));
        int autumnStem = dayStemIndex(year, 8, calendar.get(Calendar.DAY_OF_MONTH));
        if(autumnStem>7){
            leftDays = 17-autumnStem;
        }else{
            leftDays = 7-autumnStem;
        }

        calendar.add(Calendar.DATE, leftDays);
        if(calendar.get(Calendar.MONTH)+1==month && calendar.get(Calendar.DATE) == day){
            return "末伏";
        }
        return "";
    }
}
