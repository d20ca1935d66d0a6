/*
 * Holds the title, icon, root layout and content frame views of one row, with the adapter passed
 * at construction.
 */
package com.sollerix.coco;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class LayoutHolder
{

	final SetupListAdapter owner;
	TextView titleView;
	ImageView iconView;
	RelativeLayout rootLayout;
	FrameLayout contentFrame;


	LayoutHolder(SetupListAdapter adapter)
	{
		owner = adapter;
	}
}
