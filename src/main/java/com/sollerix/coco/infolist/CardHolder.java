/*
 * Caches one card row's views: a root layout, three text lines, arrow, icon and badge images,
 * left, center and right frames and a divider, plus the adapter passed at construction.
 */
package com.sollerix.coco.infolist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CardHolder
{

	final InfoListAdapter host;
	RelativeLayout root;
	TextView title;
	TextView subtitle;
	TextView detail;
	ImageView arrow;
	ImageView icon;
	ImageView badge;
	FrameLayout leftFrame;
	FrameLayout centerFrame;
	FrameLayout rightFrame;
	View divider;


	CardHolder(InfoListAdapter infoListAdapter)
	{
		host = infoListAdapter;
	}
}
