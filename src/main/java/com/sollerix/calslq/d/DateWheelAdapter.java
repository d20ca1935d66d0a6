/*
 * Adapter that shows a fixed array of strings as the rows of one picker wheel, each row sized and
 * coloured from the picker's itemHeight, itemWidth and itemColor.
 */
package com.sollerix.calslq.d;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class DateWheelAdapter extends BaseAdapter {
	
    final PickedDate picker;
	Context context;
	String[] values;
	Typeface typeface;
	public DateWheelAdapter(PickedDate picker, Context context, String[] values) {
	    this.picker = picker;
		this.context = context;
		this.values = values;
		// The font asset is loaded once per adapter and shared by every row it builds.
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/Helvetica.ttf");
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on every call, and the convertView handed in is replaced
			// rather than reused.
			TextView textView = new TextView(context);
			textView.setHeight(picker.itemHeight);
			textView.setWidth(picker.itemWidth);
			textView.setText(values[position]);
			textView.setTextColor(picker.itemColor);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(23);
			textView.setTypeface(typeface);
			textView.getPaint().setFakeBoldText(true);
			convertView = textView;
		return convertView;
	}
}
