/*
 * Supplies the weekday rows, one plain TextView per entry of a string-array resource, each
 * coloured by the editor's weekFlags. The adapter keeps no selection of its own. The item click
 * handler flips a flag, and the colour is recomputed from weekFlags whenever a row is bound.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class WeekTimesAdapter extends BaseAdapter {
	private String[] items;
	final ScheduleRepeatEdit editor;

	public WeekTimesAdapter(ScheduleRepeatEdit editor, Context context) {
		super();
		this.editor = editor;
		// Strings are read once through the application context's resources.
		Context appContext = context.getApplicationContext();
		Resources res = appContext.getResources();
		items = res.getStringArray(R.array.week_times);
	}

	public String getWeekTime(int i) {
		return items[i];
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return getWeekTime(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = null;
		if(convertView == null){
			// Rows are built in code: 14 sp centred text, full width and 30 dp tall (60 pixels at
			// density 2).
			tv = new TextView(editor);
			tv.setTextSize(14);
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(30 * editor.getResources().getDisplayMetrics().density)));
			tv.setGravity(Gravity.CENTER);
		}
		else{
			tv = (TextView) convertView;
		}
		// weekFlags needs at least as many entries as the array, since each position indexes it.
		if(editor.weekFlags[position]){
			 tv.setTextColor(editor.getResources().getColorStateList(R.color.edit_view_dialog_selected)); 
		}
		else{
			 tv.setTextColor(editor.getResources().getColorStateList(R.color.edit_view_dialog_unselected)); 
		}
		tv.setText(getWeekTime(position));
		return tv;
	}
}
