/*
 * Keeps a hot-spot list in the private "import" preferences and turns it into calendar entries.
 * saveHotSpotData stores the data array as JSON text under key_info and broadcasts an update.
 * markItemAdded appends ids to the comma list key_added, and cleanupAddedItems drops items with
 * those ids from key_info. getHotSpotItems and getActiveDaysInRange each run that cleanup first,
 * then filter items by two yyyyMMdd windows: effect_start/effect_end against today, and
 * starttime/endtime against the requested day or range.
 */
package com.sollerix.coco.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.funambol.util.v;
import com.sollerix.coco.infolist.LinkItem;
import com.sollerix.coco.infolist.EventItem;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.schedule.HuodongWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSpotManager {
    Context context;
    private SharedPreferences prefs;

    public HotSpotManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("import", Context.MODE_PRIVATE);
    }

    /**
     * Dates are compared as yyyyMMdd ints, which sort in the same order as the days. On a JSON
     * error the stack trace is printed and whatever was collected up to that point is returned.
     */
    public ArrayList<EventItem> getHotSpotItems(Context context, Calendar date, int category) {
        int index;
        ArrayList<EventItem> linkItems = new ArrayList();
        SimpleDateFormat sdfd = new SimpleDateFormat("yyyyMMdd");
        int int_day = Integer.parseInt(sdfd.format(date.getTime()));
        int today = Integer.parseInt(sdfd.format(Calendar.getInstance().getTime()));
        cleanupAddedItems(false);
        try {
            JSONArray jsonArray = new JSONArray(prefs.getString("key_info", "[]"));
            for (index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                // If effect_start or effect_end is missing or zero (optInt yields 0), the effect
                // check is skipped entirely.
                if (jsonObject.optInt("effect_start") == 0 || jsonObject.optInt("effect_end") == 0 ||
                        (jsonObject.optInt("effect_start") <=
                                today && jsonObject.optInt("effect_end")
                                >= today)) {
                    // starttime/endtime have no such exemption: a missing endtime reads as 0 and
                    // excludes the item.
                    if (jsonObject.optInt("starttime") <= int_day && jsonObject.optInt("endtime") >=
                            int_day) {
                        if (jsonObject.has("category") && category == jsonObject.optInt("category")) {
                            LinkItem linkItem = new LinkItem();
                            // Only categories 1 and 0 get a type and label; an item of any other
                            // category is built but never added below.
                            if (category == 1) {
                                linkItem.setType(5);
                                linkItem.setLabel(jsonObject.optString("bar_title"));
                            } else if (category == 0) {
                                linkItem.setType(4);
                                LocationPrefs2 locationPrefs = new LocationPrefs2(context);
                                // v.a is given the stored city name; when it returns true, the
                                // label shows the location state instead of a city.
                                if (v.a(locationPrefs.getCityCn())) {
                                    if (locationPrefs.isLocationFailure()) {
                                        linkItem.setLabel("看今天·<font color=\"#35adec\">定位失败，请重新设置</font>");
                                    } else {
                                        linkItem.setLabel("看今天·正在定位...");
                                    }
                                } else {
                                    linkItem.setLabel(String.format("看今天·<font color=\"#35adec\">" + locationPrefs
                                            .getCityCn() + "</font>"));
                                }
                            }
                            linkItem.setId((long) jsonObject.optInt("id"));
                            linkItem.setPicture(jsonObject.optString("picture"));
                            linkItem.setLinkUrl(jsonObject.optString("linkurl"));
                            linkItem.setTitle(jsonObject.optString("title"));
                            linkItem.setContent(jsonObject.optString("content"));
                            linkItem.setAd(jsonObject.optInt("isAD", 0) == 1);
                            Intent intent;
                            // openwith 2 opens the link with ACTION_VIEW; any other value opens it
                            // inside HuodongWebView.
                            if (jsonObject.optInt("openwith") == 2) {
                                intent = new Intent("android.intent.action.VIEW", Uri.parse(linkItem.getLinkUrl()));
                                linkItem.setIntent(intent);
                            } else {
                                intent = new Intent(context, HuodongWebView.class);
                                intent.putExtra("url", linkItem.getLinkUrl());
                                linkItem.setIntent(intent);
                            }
                            // Category 0 is capped at five items, taken in JSON order; category 1
                            // has no cap.
                            if (category == 1) {
                                linkItems.add(linkItem);
                            } else if (category == 0 && linkItems.size() < 5) {
                                linkItems.add(linkItem);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkItems;
    }

    public void saveHotSpotData(String json) {
        try {
            JSONObject dataObj = new JSONObject(json);

            // optString turns the data array back into JSON text, and a missing field stores an
            // empty array. commit writes synchronously, before the broadcast goes out.
            prefs.edit().putString("key_info", dataObj.optString("data", "[]")).commit();
            // Run with true after storing fresh data, so key_added is rebuilt to keep only the ids
            // that appear in that data.
            cleanupAddedItems(true);
            Intent intent = new Intent("com.coco.action.hot_spot_update");
            context.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Removes already added items from the stored list; optionally keeps only the ids still present.
    public void cleanupAddedItems(boolean saveToPrefs) {
        String key_added = prefs.getString("key_added", "");
        int i, length;
        String id;
        if (!v.a(key_added)) {
            String[] ids;
            // split drops trailing empty strings, so the trailing comma that markItemAdded leaves
            // adds no entry: "12,30," gives two ids.
            ids = key_added.split(",");
            if (ids.length > 0) {
                final JSONArray newArray = new JSONArray();
                try {
                    JSONArray jsonArray = new JSONArray(prefs.getString("key_info", "[]"));
                    // key_added is rebuilt from scratch: an id is kept once for each current item
                    // that carries it.
                    key_added = "";
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        boolean isContains = false;
                        for (i = 0, length = ids.length; i < length; i++) {
                            id = ids[i];
                            // Each id must parse as an int; a non-numeric one throws
                            // NumberFormatException, which the JSONException handler does not
                            // catch.
                            if (!v.a(id) && Integer.parseInt(id) == jsonObject.optInt("id")) {
                                key_added += (id + ",");
                                isContains = true;
                                break;
                            }
                        }
                        if (!isContains) {
                            newArray.put(jsonObject);
                        }
                    }
                    // With saveToPrefs false, key_added is left as it was, so ids whose items were
                    // just removed stay listed until the next save.
                    if (newArray.length() != jsonArray.length()) {
                        prefs.edit().putString("key_info", newArray.toString()).commit();
                    }

                    if (saveToPrefs) {
                        prefs.edit().putString("key_added", key_added).commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean[] getActiveDays(Calendar startOfMonth) {
        return getActiveDaysInRange(startOfMonth, 0);
    }

    /**
     * Returns flags indexed by day of month (only 1 to 31 are ever set) for days in [rangeStart,
     * rangeEnd) covered by a non-ad item whose effect window holds today. With daysAfterStart 0
     * the range is the calendar month, and the caller's rangeStart is itself moved to day 1;
     * otherwise the range is daysAfterStart days from rangeStart.
     */
    public boolean[] getActiveDaysInRange(Calendar rangeStart, int daysAfterStart) {
        boolean[] activeDays = new boolean[43];
        if(daysAfterStart == 0) {
            rangeStart.set(Calendar.DAY_OF_MONTH, 1);
        }

        final Calendar rangeEnd = (Calendar) rangeStart.clone();
        if(daysAfterStart == 0) {
            rangeEnd.add(Calendar.MONTH, 1);
        } else {
            rangeEnd.add(Calendar.DAY_OF_MONTH, daysAfterStart);
        }

        final SimpleDateFormat sdfd = new SimpleDateFormat("yyyyMMdd");
        final int rangeStartInt = Integer.parseInt(sdfd.format(rangeStart.getTime()));
        final int rangeEndInt = Integer.parseInt(sdfd.format(rangeEnd.getTime()));
        final int today = Integer.parseInt(sdfd.format(Calendar.getInstance().getTime()));

        cleanupAddedItems(false);
        try {
            final JSONArray jsonArray = new JSONArray(prefs.getString("key_info", "[]"));
            for (int index = 0; index < jsonArray.length(); index++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(index);
                // Unlike getHotSpotItems, ads are excluded and category is ignored.
                if(jsonObject.optInt("isAD", 0) != 0) {
                    continue;
                }
                // The effect-window rule of getHotSpotItems, inverted: an item is skipped only
                // when both bounds are set and today falls outside them.
                if (jsonObject.optInt("effect_start") != 0 && jsonObject.optInt("effect_end") != 0 &&
                        (jsonObject.optInt("effect_start") >
                                today || jsonObject.optInt("effect_end") < today)) {
                    continue;
                }
                final int itemStart = jsonObject.optInt("starttime");
                final int itemEnd = jsonObject.optInt("endtime");

                // A quick overlap test before stepping day by day. rangeEndInt is the exclusive
                // end, so an item starting exactly on it passes here but marks nothing in the
                // loop.
                if(itemStart > rangeEndInt || itemEnd < rangeStartInt ) {
                    continue;
                }

                final Calendar tempDate = (Calendar) rangeStart.clone();
                while(tempDate.before(rangeEnd)) {
                    final int dayInt = Integer.parseInt(sdfd.format(tempDate.getTime()));
                    if (itemStart <= dayInt && itemEnd >= dayInt) {
                        // The index is the day of month, so in a range that runs into the next
                        // month, days from both months share indices: a week starting on the 28th
                        // can set index 3 for the 3rd of the next month.
                        activeDays[tempDate.get(Calendar.DATE)] = true;
                    }
                    tempDate.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return activeDays;
    }

    /**
     * Appends without checking for duplicates: "" becomes "7," and then "7,9,"; cleanupAddedItems
     * later keeps one entry per matching item.
     */
    public void markItemAdded(String id) {
        String key_added;
        key_added = prefs.getString("key_added", "");
        key_added += (id + ",");
        prefs.edit().putString("key_added", key_added).commit();
    }
}
