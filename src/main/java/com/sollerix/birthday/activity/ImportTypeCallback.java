/*
 * Receives the results of a birthday load on the import-type screen. An empty or null list only
 * shows a toast. A list with duplicates is turned into a JSON array string and handed to
 * ImportRepeatActivity along with its type code; otherwise the list goes straight to the
 * activity's contactImporter to be saved. After an import, onImported returns to BirthdayActivity.
 */
package com.sollerix.birthday.activity;

import android.content.Intent;
import android.widget.Toast;

import com.sollerix.birthday.model.Birthday2;
import com.sollerix.birthday.logic.BirthdayLoadListener;
import com.sollerix.coco.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ImportTypeCallback implements BirthdayLoadListener {
    final ImportTypeActivity activity;

    ImportTypeCallback(ImportTypeActivity parent) {
        activity = parent;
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
    public void onBirthdaysLoaded(int type, List<Birthday2> list, boolean hasDuplicates) {
        // The screen stays open with a toast, so the user can pick another source.
        if (list == null || list.size() == 0) {
            Toast.makeText(activity, R.string.birthday_import_no_birthday, Toast.LENGTH_SHORT).show();
        } else {
            // Every entry is serialized, duplicates and not, each carrying its own isDuplicated
            // flag, so the next screen receives the whole list.
            if (hasDuplicates) {
                // 有重复
                JSONArray jsonArray = new JSONArray();
                for (Birthday2 birthday : list) {
                    JSONObject json = new JSONObject();
                    // If a put throws, the stack trace is printed and the partly filled object is
                    // still appended, so one bad field does not drop the entry.
                    try {
                        json.put("name", birthday.name);
                        json.put("sex", birthday.sex);
                        json.put("year", birthday.year);
                        json.put("month", birthday.month);
                        json.put("day", birthday.day);
                        json.put("isLunar", birthday.lunar);
                        json.put("isDuplicated", birthday.duplicated);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(json);
                }

                Intent intent = new Intent();
                intent.setClass(activity, ImportRepeatActivity.class);
                intent.putExtra("import", jsonArray.toString());
                // The type code travels with the list so the next screen knows which source the
                // birthdays came from.
                intent.putExtra("type", type);
                activity.startActivity(intent);
                activity.finish();
            } else {
                // 没有重复
                activity.contactImporter.saveBirthdayList(list);
            }
        }
    }
}
