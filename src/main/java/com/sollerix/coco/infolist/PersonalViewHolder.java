/*
 * Caches the views of a personal info row: header parts, weather, huangli and traffic text views
 * in two sets (plain and with an "Only" suffix), the traffic number rows, a task list and two
 * frames.
 */
package com.sollerix.coco.infolist;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollerix.coco.view.ListViewForMenuLeft;

class PersonalViewHolder {
	
	final InfoListAdapter host;
	LinearLayout headerContainer;
	FrameLayout headerFrame;
	TextView headerTitle;
	SectionHolder cardOne;
	SectionHolder cardTwo;
	SectionHolder cardThree;
	LinearLayout trafficNumberRow;
	TextView trafficDescText;
	TextView huangliTitleText;
	TextView weatherTitleOnlyText;
	TextView weatherDescOnlyText;
	TextView huangliTitleOnlyText;
	TextView huangliDescOnlyText;
	TextView trafficDescOnlyText;
	LinearLayout trafficNumberOnlyRow;
	ListViewForMenuLeft taskList;
	TextView weatherTitleText;
	TextView weatherDescText;
	TextView huangliDescText;
	FrameLayout firstFrame;
	FrameLayout secondFrame;

	PersonalViewHolder(InfoListAdapter infoListAdapter) {
		host = infoListAdapter;
		// The three section holders are created here, so they are never null, but their row views
		// stay null until filled.
		cardOne = new SectionHolder(infoListAdapter);
		cardTwo = new SectionHolder(infoListAdapter);
		cardThree = new SectionHolder(infoListAdapter);
	}
}
