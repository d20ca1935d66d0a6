/*
 * List adapter over location strings returned by ScheduleDao.searchLocations. It starts with the
 * results for an empty query and replaces the whole list on each updateSuggestions call, then
 * notifies the list so it redraws. Each row is a white horizontal LinearLayout with an 18dp-wide
 * image column and a text view at least 50dp high. The text view is stored as the row's tag, so a
 * recycled row only needs its text reset.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;

import java.util.List;

class LocationSuggestionAdapter extends BaseAdapter {
    Context context;
    ScheduleDao suggestionSource;
    List<String> suggestions;
    float density;
    final ScheduleLocationActivity activity;

    public LocationSuggestionAdapter(ScheduleLocationActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        this.suggestionSource = new ScheduleDao(context);
        // Filled at construction with the empty-string query, so the list has rows before anything
        // is typed.
        this.suggestions = suggestionSource.searchLocations("");
        density = context.getResources().getDisplayMetrics().density;

    }

    public String getSuggestion(int position) {
        return suggestions.get(position);
    }

    public void updateSuggestions(String queryString) {
        // The list is replaced rather than filtered; notifyDataSetChanged makes the list call
        // getCount and getView again.
        this.suggestions = suggestionSource.searchLocations(queryString);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return getSuggestion(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same id can name a different location after updateSuggestions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView  = new LinearLayout(context);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // Sizes are dp multiplied by density: at density 2.0 the row is at least 100 px high
            // and the icon column is 36 px wide.
            convertView.setMinimumHeight((int) (50 * density));
            // No image is set on this ImageView here, so the column only takes up space before the
            // text.
            ImageView icon = new ImageView(context);
            icon.setLayoutParams(new LinearLayout.LayoutParams((int) (18 * density), AbsListView.LayoutParams.MATCH_PARENT));
            icon.setScaleType(ImageView.ScaleType.CENTER);
            ((LinearLayout) convertView).addView(icon);
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            textView = new TextView(context);
            textView.setMinHeight((int) (50 * density));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // setTextSize with a plain number uses sp units, so this text follows the user's font
            // scale.
            textView.setTextSize(10);
            textView.setTextColor(Color.parseColor("#414242"));
            ((LinearLayout) convertView).addView(textView);
            // The tag lets the else branch fetch the TextView from a recycled row without
            // searching its children.
            convertView.setTag(textView);
        }else {
            textView = (TextView)convertView.getTag();
        }

        textView.setText(getSuggestion(position));

        return convertView;
    }
}
