/*
 * Loads all stored birthdays in the background into a private list of DeleteBirthdayItem and sorts
 * it by the saved preference. On completion it copies the list into the activity's items list and
 * creates or refreshes the list adapter. The copy happens in dismissDialog, so the adapter, which
 * reads only activity.items, never sees the list while it is being filled.
 */
package com.sollerix.birthday.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollerix.android.calendar365.calendar.repeat.PinyinHelper;
import com.sollerix.birthday.logic.DaysUntilCalculator;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class DeleteLoadTask extends DialogTask<Integer, Integer, Integer> {

    // activity
    final DeleteBirthdayActivity activity;

    // cache
    List<DeleteBirthdayItem> birthdays = new ArrayList<>();

    // comparator
    Comparator<DeleteBirthdayItem> daysComparator = new DaysComparator(this);
    Comparator<DeleteBirthdayItem> pinyinComparator = new PinyinComparator(this);

    public DeleteLoadTask(DeleteBirthdayActivity activity, Context context) {
        super(context);

        this.activity = activity;

        setMessageRes(R.string.birthday_loading);
    }

    @Override
    protected Integer runInBackground(Integer... params) {
        // Clearing first keeps a rerun of the task from duplicating entries.
        this.birthdays.clear();

        DeleteBirthdayItem item;
        Calendar from = Calendar.getInstance();

        // 加载生日纪念日
        List<Birthday> list = activity.birthdayDb.getAllAlarms();
        for (Birthday birthday : list) {
            // Only records with a positive getOrder, which becomes the day, are treated as
            // birthdays; the rest are skipped.
            if (birthday.getOrder() > 0) {
                item = new DeleteBirthdayItem(activity);
                item.birthdayId = birthday.getId();
                item.name = birthday.getNote();
                item.pinyin = PinyinHelper.toPinyin(birthday.getNote());
                // Fields are mapped from generic record getters. Remind type holds the sex, status
                // the year, offset the zero-based month and order the day, and calendar type L, in
                // any case, means lunar.
                item.sex = birthday.getRemindType();
                item.lunar = birthday.getCalendarType().equalsIgnoreCase("L");
                item.year = birthday.getStatus();
                item.month = birthday.getOffset();
                item.day = birthday.getOrder();
                item.selected = false;
                // Every item's daysLeft is counted from the same now, taken once before the loop.
                item.daysLeft = new DaysUntilCalculator(from, birthday).getDaysUntil();
                birthdays.add(item);
            }
        }

        // 排序
        SharedPreferences sp = activity.getSharedPreferences("birthday", Context.MODE_PRIVATE);
        int sortWay = sp.getInt("sortWay", 0);
        // sortWay 0 sorts by days left and 1 by pinyin; any other value keeps the order the
        // database returned.
        if (sortWay == 0)
            Collections.sort(birthdays, daysComparator);
        else if (sortWay == 1)
            Collections.sort(birthdays, pinyinComparator);

        return null;
    }

    @Override
    protected void dismissDialog(Integer result) {
        super.dismissDialog(result);

        activity.items.clear();
        activity.items.addAll(birthdays);

        // adapter
        DeleteBirthdayAdapter adapter;
        // The adapter is created on the first load and reused after that.
        if (activity.deleteList.getAdapter() == null) {
            adapter = new DeleteBirthdayAdapter(activity, activity);
            activity.deleteList.setAdapter(adapter);
        } else {
            adapter = (DeleteBirthdayAdapter) activity.deleteList.getAdapter();
        }
        adapter.notifyDataSetChanged();

    }

}
