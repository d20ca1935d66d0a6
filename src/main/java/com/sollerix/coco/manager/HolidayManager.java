/*
 * Builds the short text labels a calendar shows for a day and looks up whether a day is a listed
 * holiday. Fixed-date solar festivals, rule-based days and lunar festivals are found by folding
 * month and day into one number, month*100+day, and switching on it. Holiday status comes from a
 * map keyed by yyyy-MM-dd strings: saveHolidayJson parses a JSON reply into that map and writes it
 * to a file, the constructor reads the file back into a static field, and getHolidayStatus reads
 * that field.
 */
package com.sollerix.coco.manager;

import android.content.Context;

import com.sollerix.coco.entities.LunarCalendar;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.utils.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolidayManager {
    /**
     * Static, so every HolidayManager shares it; each construction replaces it with a fresh read
     * of the cache file.
     */
    private static Map<String, HolidayModel> holidayCache = null;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public HolidayManager() {
        holidayCache = loadHolidayCache();
    }

    /**
     * Keeps only entries with non-null date and status; a later entry with the same date replaces
     * an earlier one. remark is read with getString, so an entry without it throws JSONException
     * and the whole parse fails.
     */
    public static Map<String, HolidayModel> parseHolidays(JSONArray array) throws JSONException {
        Map<String, HolidayModel> holidays = new HashMap<String, HolidayModel>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            if (jsonObject.has("date") && !jsonObject.isNull("date") && jsonObject.has("status") && !jsonObject
                    .isNull(
                    "status")) {
                HolidayModel model = new HolidayModel();
                model.setDate(jsonObject.getString("date"));
                model.setType(jsonObject.getInt("status"));
                model.setName(jsonObject.getString("remark"));
                holidays.put(jsonObject.getString("date"), model);
            }
        }
        return holidays;
    }


    private String solarFestivalName(Calendar calendar) {
        String label = "";
        // MONTH is zero-based, so adding 1 and scaling gives MMDD: 25 December is (11+1)*100+25 =
        // 1225. Days without a case return the empty string.
        int monthDay = (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
        switch (monthDay) {
            case 101:
                label = label + "新年元旦";
                break;
            case 214:
                label = label + "情人节";
                break;
            case 308:
                label = label + "国际妇女节";
                break;
            case 314:
                label = label + "白色情人节";
                break;
            case 401:
                label = label + "愚人节";
                break;
            case 501:
                label = label + "国际劳动节";
                break;
            case 504:
                label = label + "五四青年节";
                break;
            case 701:
                label = label + "中共建党 香港回归";
                break;
            case 707:
                label = label + "抗日战争纪念日";
                break;
            case 801:
                label = label + "八一建军节";
                break;
            case 1001:
                label = label + "国庆节";
                break;
            case 1010:
                label = label + "辛亥革命纪念日";
                break;
            case 1111:
                label = label + "光棍节";
                break;
            case 1220:
                label = label + "澳门回归纪念日";
                break;
            case 1224:
                label = label + "平安夜";
                break;
            case 1225:
                label = label + "圣诞节";
                break;
        }

        return label;
    }

    /**
     * Returns the status stored under the date's yyyy-MM-dd key, or 0 when there is no cache or no
     * entry, so 0 also stands for an unlisted day.
     */
    public int getHolidayStatus(Date date) {
        if (holidayCache != null) {
            HolidayModel holidayModel = holidayCache.get(dateFormat.format(date));
            if (holidayModel != null) {
                return holidayModel.getType();
            }
        }
        return 0;
    }

    /**
     * month is zero-based like Calendar.MONTH, and day_of_week uses Calendar's numbering, where 1
     * is Sunday.
     */
    public String getSpecialDayName(int month, int day_of_month, int day_of_week) {
        String label = "";
        // Month 4 is May, and a Sunday on days 8 to 14 is the second Sunday; the next branches
        // match the third Sunday of June (days 15 to 21) and the fourth Thursday of November
        // (day_of_week 5, days 22 to 28). These take priority over the fixed dates below.
        if (month == 4 && day_of_week == 1 && day_of_month > 7 && day_of_month < 15) {
            label = "母亲节";
        } else if (month == 5 && day_of_week == 1 && day_of_month > 14 && day_of_month < 22) {
            label = "父亲节";
        } else if (month == 10 && day_of_week == 5 && day_of_month > 21 && day_of_month < 29) {
            label = "感恩节";
        } else {
            // Uses the same MMDD key as solarFestivalName but a different list: it adds 312, 601
            // and 910 and omits 314, 1010 and 1220.
            int monthDay = (month + 1) * 100 + day_of_month;
            switch (monthDay) {
                case 101:
                    label = label + "元旦";
                    break;
                case 214:
                    label = label + "情人节";
                    break;
                case 308:
                    label = label + "妇女节";
                    break;
                case 312:
                    label = label + "植树节";
                    break;
                case 401:
                    label = label + "愚人节";
                    break;
                case 501:
                    label = label + "劳动节";
                    break;
                case 504:
                    label = label + "青年节";
                    break;
                case 601:
                    label = label + "儿童节";
                    break;
                case 701:
                    label = label + "建党";
                    break;
                case 707:
                    label = label + "抗战";
                    break;
                case 801:
                    label = label + "建军节";
                    break;
                case 910:
                    label = label + "教师节";
                    break;
                case 1001:
                    label = label + "国庆节";
                    break;
                case 1111:
                    label = label + "光棍节";
                    break;
                case 1224:
                    label = label + "平安夜";
                    break;
                case 1225:
                    label = label + "圣诞节";
                    break;
            }
        }
        return label;
    }

    /**
     * Joins up to three parts, each possibly empty: the solar festival, LunarCalendar's label for
     * the day and the traditional lunar festival. A space goes in only when both the text so far
     * and the next part are non-empty, so parts "", "A", "B" give "A B" with no leading space.
     */
    public String getDayLabel(Context context, Calendar date) {
        String label = "";
        label = label + getSolarFestival(date);

        LunarCalendar lunarCalendar = new LunarCalendar(context);
        // The month is passed 1-based, as Calendar.MONTH + 1.
        String xl_day = lunarCalendar.getDayLabel(date.get(Calendar.YEAR), date.get(Calendar.MONTH)
                + 1, date.get(Calendar.DAY_OF_MONTH));
        if (xl_day.length() > 0 && label.length() > 0) {
            label += " ";
        }
        label += xl_day;

        String traditionalFestival = getTraditionalFestival(new LunarDate(date));
        if (traditionalFestival.length() > 0 && label.length() > 0) {
            label += " ";
        }
        label += traditionalFestival;
        return label;
    }

    public String getTraditionalFestival(LunarDate date) {
        String label = "";
        // getMonth() is treated as zero-based here, so the twelfth lunar month is index 11 and its
        // 8th day keys as 1208.
        int monthDay = (date.getMonth() + 1) * 100 + date.getDay();
        // When the twelfth lunar month has only 29 days, its 29th day is New Year's Eve.
        if ((date.getMonth() + 1) == 12 && date.getDay() == 29) {
            int days;
            if (date.isLeapMonth()) {
                days = LunarDate.getLeapMonthDays(date.getYear());
            } else {
                days = LunarDate.getMonthDays(date.getYear(), date.getMonth() + 1);
            }
            // Example: in a 29-day twelfth month, day 29 keys as 1229 and is moved to 1230, so it
            // gets the eve label; in a 30-day month it stays 1229 and gets no label.
            if (days == 29) {
                monthDay = (date.getMonth() + 1) * 100 + 30;
            }
        }

        // This list also has 202 and 715, which getLunarFestivalName lacks.
        switch (monthDay) {
            case 101:
                label = label + "春节";
                break;
            case 115:
                label = label + "元宵节";
                break;
            case 202:
                label = label + "龙抬头";
                break;
            case 505:
                label = label + "端午节";
                break;
            case 707:
                label = label + "七夕";
                break;
            case 715:
                label = label + "中元节（鬼节）";
                break;
            case 815:
                label = label + "中秋节";
                break;
            case 909:
                label = label + "重阳节";
                break;
            case 1208:
                label = label + "腊八节";
                break;
            case 1223:
                label = label + "小年";
                break;
            case 1230:
                label = label + "除夕";
                break;
        }

        return label;
    }

    public String getSolarFestival(Calendar date) {
        String label = "";
        label = label + solarFestivalName(date);
        return label;
    }

    /**
     * The unchecked cast relies on the file holding the map that saveHolidayJson wrote; the result
     * is stored as-is, and getHolidayStatus checks for null.
     */
    public Map<String, HolidayModel> loadHolidayCache() {
        return (Map<String, HolidayModel>) FileUtils.readObjectFromFile(
                "data/data/com.sollerix.coco/files/holiday_data_cache");
    }

    /**
     * Expects an object whose data field is the array for parseHolidays, and writes the resulting
     * map to the cache file. Malformed JSON is only printed and nothing is written. The static
     * cache is not touched here; it sees the new file the next time a HolidayManager is
     * constructed.
     */
    public void saveHolidayJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            Map<String, HolidayModel> holidayModelMap = HolidayManager.parseHolidays(jsonArray);
            FileUtils.writeObjectToFile(holidayModelMap, "data/data/com.sollerix.coco/files/holiday_data_cache");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * month is zero-based; lday_30 is the length of the twelfth month, so passing 29 turns day 29
     * of index 11 into 1230. Any other value, including the 0 that getLunarFestival passes for
     * other days, leaves the key as it is.
     */
    public String getLunarFestivalName(int month, int day, int lday_30) {
        String label = "";

        int monthDay = (month + 1) * 100 + day;
        if ((month + 1) == 12 && day == 29 && lday_30 == 29) {
            monthDay = (month + 1) * 100 + 30;
        }

        switch (monthDay) {
            case 101:
                label = label + "春节";
                break;
            case 115:
                label = label + "元宵节";
                break;
            case 505:
                label = label + "端午节";
                break;
            case 707:
                label = label + "七夕";
                break;
            case 815:
                label = label + "中秋节";
                break;
            case 909:
                label = label + "重阳节";
                break;
            case 1208:
                label = label + "腊八";
                break;
            case 1223:
                label = label + "小年";
                break;
            case 1230:
                label = label + "除夕";
                break;
        }

        return label;
    }

    public String getLunarFestival(LunarDate lunarDate) {
        int lday_30 = 0;
        // The month length is looked up only for day 29 of the twelfth month, the only case where
        // getLunarFestivalName uses it.
        if ((lunarDate.getMonth() + 1) == 12 && lunarDate.getDay() == 29) {
            if (lunarDate.isLeapMonth()) {
                lday_30 = LunarDate.getLeapMonthDays(lunarDate.getYear());
            } else {
                lday_30 = LunarDate.getMonthDays(lunarDate.getYear(), lunarDate.getMonth() + 1);
            }
        }
        return getLunarFestivalName(lunarDate.getMonth(), lunarDate.getDay(), lday_30);
    }

    /**
     * Passes Calendar's zero-based month and its DAY_OF_WEEK straight through, matching what
     * getSpecialDayName expects.
     */
    public String getSpecialDayLabel(Calendar date) {
        return getSpecialDayName(date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), date
                .get(Calendar.DAY_OF_WEEK));
    }

    public int getHolidayStatusForCalendar(Calendar currentDate) {
        return getHolidayStatus(currentDate.getTime());
    }
}
