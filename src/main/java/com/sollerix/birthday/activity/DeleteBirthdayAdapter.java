/*
 * Binds the delete screen's list rows to the activity's shared items list. Each row shows a
 * selection icon, a background picked by its position, the trimmed name, the birth date in its own
 * calendar with the converted date in brackets, and a comma-joined line of gender, Chinese zodiac
 * and constellation. Rows are recycled through a DeleteViewHolder stored as the view tag. Other
 * listeners only change item flags and call notifyDataSetChanged, which makes getView redraw from
 * the same list.
 */
package com.sollerix.birthday.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.birthday.util.BirthdayUtils;
import com.sollerix.birthday.util.StringUtils;
import com.sollerix.birthday.util.ZodiacUtils;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LunarConverter;
import com.sollerix.coco.entities.LunarDate;

import java.util.Calendar;

class DeleteBirthdayAdapter extends BaseAdapter {

    // activity
    final DeleteBirthdayActivity activity;

    // context
    private Context context;

    // inflater
    private LayoutInflater inflater;

    /**
     * Takes both an activity and a context; DeleteLoadTask passes the activity for both.
     */
    public DeleteBirthdayAdapter(DeleteBirthdayActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Reads straight from activity.items, so the count and the rows reflect whatever
     * DeleteLoadTask last copied into that list.
     */
    public DeleteBirthdayItem getBirthday(int position) {
        return activity.items.get(position);
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBirthday(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so rows have no separate stable id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DeleteViewHolder holder;
        // A new row is inflated and its child views are looked up once. A recycled row reuses the
        // holder kept in its tag and skips findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.birthday_delete_list_item, null);
            holder = new DeleteViewHolder(this);
            holder.selectIcon = (ImageView) view.findViewById(R.id.select);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.alarmIcon = (ImageView) view.findViewById(R.id.alarm);
            holder.birthView = (TextView) view.findViewById(R.id.birth);
            holder.otherView = (TextView) view.findViewById(R.id.other);
            view.setTag(holder);
        } else {
            holder = (DeleteViewHolder) view.getTag();
        }
        final DeleteBirthdayItem birthday = getBirthday(position);
        if (birthday != null) {
            // icon
            if (birthday.selected) {
                holder.selectIcon.setBackgroundResource(R.drawable.birthday_friend_selected2);
            } else {
                holder.selectIcon.setBackgroundResource(R.drawable.birthday_friend_unselected2);
            }

            // item
            if (this.getCount() == 1) {
                view.setBackgroundResource(R.drawable.birthday_list_item_bg);
            } else {
                if (position == 0) {
                    view.setBackgroundResource(R.drawable.birthday_list_item_top_bg);
                } else if (position == activity.items.size() - 1) {
                    view.setBackgroundResource(R.drawable.birthday_list_item_bottom_bg);
                } else {
                    view.setBackgroundResource(R.drawable.birthday_list_item_mid_bg);
                }
            }

            // name
            holder.nameView.setText(StringUtils.ellipsize(birthday.name.trim(), 10));

            // birth
            String anotherCalString;
            // A lunar birthday shows the lunar date first and the solar date in brackets, and a
            // solar birthday does the reverse. The converted date needs a known year, so with a
            // year of 0 or below only the stored date is shown.
            if (birthday.lunar) {
                anotherCalString = "";
                if (birthday.year > 0) {
                    // 获得阳历
                    int[] solarDate = LunarConverter.lunarToSolar(birthday.year, birthday.month + 1, birthday.day);
                    int solarYear = solarDate[0];
                    // month is zero-based like Calendar's, so the converter was given month + 1
                    // and returns a one-based month, which is lowered by one again here; e.g.
                    // stored month 0 goes in as 1 and comes back as 0.
                    int solarMonth = solarDate[1] - 1;
                    int solarDay = solarDate[2];
                    anotherCalString = BirthdayUtils.formatBirthdayDate(context, solarYear, solarMonth, solarDay, !birthday.lunar);
                }
                // The text is the stored date followed by the other calendar's date in brackets
                // when one was produced, e.g. the lunar text followed by (solar text).
                anotherCalString = BirthdayUtils.formatBirthdayDate(context, birthday.year, birthday.month, birthday.day, birthday.lunar) + (anotherCalString == null || anotherCalString.equals("") ? "" : ("(" + anotherCalString + ")"));
                holder.birthView.setText(anotherCalString);
            } else {
                Calendar cal;
                LunarDate lunarDate;
                int lunarYear, lunarMonth, lunarDay;
                anotherCalString = "";
                if (birthday.year > 0) {
                    cal = Calendar.getInstance();
                    // The solar date is placed in a Calendar at 09:00:00.000, and LunarDate
                    // derives the lunar year, month and day from it.
                    cal.set(birthday.year, birthday.month, birthday.day, 9, 0, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    // 获得农历
                    lunarDate = new LunarDate(cal);
                    lunarYear = lunarDate.getLunarYear();
                    lunarMonth = lunarDate.getLunarMonth();
                    lunarDay = lunarDate.getLunarDay();
                    anotherCalString = BirthdayUtils.formatBirthdayDate(context, lunarYear, lunarMonth, lunarDay, !birthday.lunar);
                }
                anotherCalString = BirthdayUtils.formatBirthdayDate(context, birthday.year, birthday.month, birthday.day, birthday.lunar) + (anotherCalString == null || anotherCalString.equals("") ? "" : ("(" + anotherCalString + ")"));
                holder.birthView.setText(anotherCalString);
            }

            // other
            String genderStr;
            String constellationStr = "";
            String zodiacStr = "";
            // gender
            if (birthday.sex == 0) {
                genderStr = context.getString(R.string.birthday_male);
            } else if (birthday.sex == 1) {
                genderStr = context.getString(R.string.birthday_female);
            } else {
                genderStr = "";
            }

            // constellation & zodiac
            if (birthday.lunar) {
                if (birthday.year > 0) {
                    // 获得阳历
                    int[] solarDate = LunarConverter.lunarToSolar(birthday.year, birthday.month + 1, birthday.day);
                    int solarYear = solarDate[0];
                    int solarMonth = solarDate[1] - 1;
                    int solarDay = solarDate[2];
                    int constellationRes = ZodiacUtils.getConstellationRes(solarMonth + 1, solarDay);
                    constellationStr = context.getString(constellationRes);
                    int zodiacRes = ZodiacUtils.getChineseZodiacRes(context, solarYear, solarMonth + 1, solarDay);
                    zodiacStr = context.getString(zodiacRes);
                }
            } else {
                Calendar cal;
                int constellationRes;
                if (birthday.year > 0) {
                    cal = Calendar.getInstance();
                    cal.set(birthday.year, birthday.month, birthday.day, 9, 0, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    constellationRes = ZodiacUtils.getConstellationRes(birthday.month + 1, birthday.day);
                    constellationStr = context.getString(constellationRes);
                    int zodiacRes = ZodiacUtils.getChineseZodiacRes(context, birthday.year, birthday.month + 1, birthday.day);
                    zodiacStr = context.getString(zodiacRes);
                } else {
                    constellationRes = ZodiacUtils.getConstellationRes(birthday.month + 1, birthday.day);
                    constellationStr = context.getString(constellationRes);
                }
            }

            // Non-empty parts are joined with commas in the order gender, zodiac, constellation,
            // and a comma is added only once something comes before it. E.g. unknown sex and year
            // leave just the constellation.
            String otherString = "";
            if (genderStr != null && !genderStr.equals("")) {
                otherString += genderStr;
            }
            if (zodiacStr != null && !zodiacStr.equals("")) {
                otherString += (otherString == null || otherString.equals("") ? "" : ",") + zodiacStr;
            }
            if (constellationStr != null && !constellationStr.equals("")) {
                otherString += (otherString == null || otherString.equals("") ? "" : ",") + constellationStr;
            }
            holder.otherView.setText(otherString);
        }

        return view;
    }
}
