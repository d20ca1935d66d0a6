/*
 * Shows an array of strings as list rows, one TextView per item from the custom dialog list item
 * layout. getItem and getText return the string at a position.
 */
package com.sollerix.coco.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollerix.coco.R;

public class StringArrayAdapter extends BaseAdapter{
	
	String[] items;
	Context context;
	LayoutInflater inflater;
	
	public StringArrayAdapter(Context context,String[] items){
		this.context=context;
		inflater = LayoutInflater.from(context);
		this.items=items;
	}
	
	public String getText(int pos){
		return items[pos];
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return getText(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	/**
	 * Each call inflates a new row; the position indexes straight into the array, so it must be
	 * below items.length.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View convertView =LayoutInflater.from(context)
				.inflate(R.layout.custom_dialog_list_item_layout, null);
		TextView tv = (TextView) convertView.findViewById(R.id.text);
		tv.setText(items[position]);
		return convertView;
	}

}
