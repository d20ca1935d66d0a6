/*
 * Receives import results for the filter screen. When the loaded birthdays contain duplicates,
 * they are serialized to a JSON array string and handed, along with the source type, to the repeat
 * screen. Without duplicates they are saved directly. onImported opens the main birthday screen
 * with a rate extra and closes this one, and an empty or null result only shows a toast.
 */
package com.sollerix.birthday.activity;

import android.content.Intent;
import android.widget.Toast;

import com.sollerix.birthday.logic.BirthdayLoadListener;
import com.sollerix.birthday.model.Birthday2;
import com.sollerix.coco.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ImportFilterCallback implements BirthdayLoadListener {

    final ImportFilterActivity activity;

    ImportFilterCallback(ImportFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImported(int count) {
        Intent intent = new Intent();
        intent.putExtra("rate", true);
        intent.setClass(activity, BirthdayActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onBirthdaysLoaded(int type, List<Birthday2> entries, boolean hasDuplicates) {
        if (entries != null && entries.size() != 0) {
            if (hasDuplicates) {
                // duplicates are resolved on the repeat screen
                JSONArray array = new JSONArray();
                // Each entry becomes an object with the keys name, sex, year, month, day, isLunar
                // and isDuplicated. A put that fails is only logged, and the partly filled object
                // is still added, so one bad field does not drop the entry.
                for (Birthday2 entry : entries) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("name", entry.name);
                        object.put("sex", entry.sex);
                        object.put("year", entry.year);
                        object.put("month", entry.month);
                        object.put("day", entry.day);
                        object.put("isLunar", entry.lunar);
                        object.put("isDuplicated", entry.duplicated);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(object);
                }
                Intent intent = new Intent();
                intent.setClass(activity, ImportRepeatActivity.class);
                intent.putExtra("import", array.toString());
                intent.putExtra("type", type);
                activity.startActivity(intent);
                // The filter screen finishes after the handoff, so it does not stay beneath the
                // repeat screen.
                activity.finish();
            } else {
                activity.importer.saveBirthdayList(entries);
            }
        } else {
            Toast.makeText(activity, R.string.birthday_import_no_birthday, Toast.LENGTH_SHORT).show();
        }
    }

}
