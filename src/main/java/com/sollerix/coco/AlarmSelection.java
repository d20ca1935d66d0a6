/*
 * Screen that lists reminder choices in a ListView, fed from a boolean array and an all-day flag
 * passed in the launching Intent. The title bar is built from editMode: a back button alone when
 * it is false, and cancel and done buttons when it is true.
 */
package com.sollerix.coco;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

/**
 * 提醒选择界面
 *
 */
public class AlarmSelection extends BaseActivity {

	ListView listView;
	boolean editMode = false;
	boolean[] alarms;
	boolean allDay;
	
	private void setupList() {
		listView = (ListView) this.findViewById(R.id.setup_list);
		listView.setOnItemClickListener(new AlarmSelectionItemListener(this));
		listView.setAdapter(new AlarmAdapter(this, this));
		listView.setDivider(new ColorDrawable(Color.parseColor("#bfbfbf")));
		listView.setDividerHeight(1);
		updateTitleBar();
	}

	/**
	 * Reads editMode each time it runs, so after editMode changes this has to be called again for
	 * the buttons to follow. Both modes route the left button to AlarmSelectionCancelListener2.
	 */
	final void updateTitleBar(){
		((Button) findViewById(R.id.title_text_button)).setText(R.string.tixing);
		Button cancel = (Button) findViewById(R.id.title_left_button);
		Button done = (Button) findViewById(R.id.title_right_button);
		if (editMode) {
			cancel.setVisibility(View.VISIBLE);
			cancel.setBackgroundResource(R.drawable.cancel_selector);
			cancel.setOnClickListener(new AlarmSelectionCancelListener2(this));
			done.setVisibility(View.VISIBLE);
			done.setBackgroundResource(R.drawable.ok_selector);
			done.setOnClickListener(new AlarmSelectionOkClick(this));
		}else{
			done.setVisibility(View.GONE);
			cancel.setBackgroundResource(R.drawable.back_selector);
			cancel.setOnClickListener(new AlarmSelectionCancelListener2(this));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_selection_layout);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Extras without an "alarms" key end onCreate before setupList, so neither the list
			// nor the title bar is set up. With no extras at all, setupList still runs and alarms
			// stays null.
			if (!bundle.containsKey("alarms")) {
				return;
			} else {
				alarms = bundle.getBooleanArray("alarms");
			}
			allDay = bundle.getBoolean("allday");
		}
		
		setupList();
		
	}

}
