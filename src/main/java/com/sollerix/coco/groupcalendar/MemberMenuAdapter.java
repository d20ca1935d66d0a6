/*
 * Feeds rows to a list of member actions: setItem_list swaps in a new list and asks the list to
 * redraw, getCount and getView read that list, and every row is a plain TextView built and
 * coloured by the nested MenuRows helper, which PasswordMenuAdapter also calls, so both sheets
 * share one row look.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a member's action sheet (make admin, hand over, remove ...): each row is the item's
 * title drawn in the item's colour (its detail, e.g. "#35adec").
 */
class MemberMenuAdapter extends BaseAdapter {
    final Activity activity;
    final Context context;
    private List<MemberInfo> itemList = new ArrayList<MemberInfo>();

    MemberMenuAdapter(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void setItem_list(List<MemberInfo> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the sheet shows no rows instead of failing.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; anything else is replaced with a
        // fresh row.
        TextView row = convertView instanceof TextView ? (TextView) convertView : MenuRows.newRow(context);
        MemberInfo item = itemList.get(position);
        MenuRows.bind(row, item.title, item.textColor);
        return row;
    }

    /** A menu row: a centred text line, shared with PasswordMenuAdapter. */
    static class MenuRows {
        static TextView newRow(Context context) {
            TextView row = new TextView(context);
            // 14 dp turned into pixels with the screen density, e.g. 28 px of padding on each side
            // at density 2.
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setBackgroundColor(Color.WHITE);
            return row;
        }

        static void bind(TextView row, String text, String color) {
            row.setText(text);
            // Color.parseColor throws for a null or malformed string; catching RuntimeException
            // covers both cases, and the row falls back to one fixed text colour.
            try {
                row.setTextColor(Color.parseColor(color));
            } catch (RuntimeException e) {
                row.setTextColor(Color.parseColor("#1b1d1f"));
            }
        }
    }
}
