/*
 * Screen that lists schedule repeat types. onCreate reads the "type" extra into repeatType, then
 * fills the list with RepeatTypeAdapter and sets up the title bar. Item taps go to
 * RepeatSelectionItemClickListener, and the left title button to RepeatSelectionCancelListener.
 */
package com.sollerix.coco;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

@SuppressLint({ "ResourceAsColor", "ResourceAsColor" })
public class ScheduleRepeatSelection extends BaseActivity {

	int repeatType;
	ListView listView;
	
	private void initList() {
		listView = (ListView) findViewById(R.id.setup_list);
		listView.setOnItemClickListener(new RepeatSelectionItemClickListener(this));
		listView.setAdapter(new RepeatTypeAdapter(this, this));
		// Rows are separated by a 1-pixel grey divider.
		listView.setDivider(new ColorDrawable(Color.parseColor("#bfbfbf")));
		listView.setDividerHeight(1);
		initTitleBar();
	}
	
	

	private void initTitleBar(){
		Button rightButton = (Button) findViewById(R.id.title_right_button);
		rightButton.setVisibility(View.GONE);
		Button titleText = (Button) findViewById(R.id.title_text_button);
		titleText.setText(R.string.chongfuleixing);
		Button leftButton = (Button) findViewById(R.id.title_left_button);
		leftButton.setOnClickListener( new RepeatSelectionCancelListener(this));
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and the list are set up before super.onCreate runs, and repeatType is set
		// before initList builds the adapter with this activity.
		setContentView(R.layout.schedule_type_selection);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 when the key is missing, and repeatType also stays 0 when there are
			// no extras at all.
			repeatType = extras.getInt("type");
		}		
		initList();
		super.onCreate(savedInstanceState);
	}

	
}
