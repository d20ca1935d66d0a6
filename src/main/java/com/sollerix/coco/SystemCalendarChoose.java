/*
 * Shows the settings screen for the system calendar: onCreate inflates the layout, then sets up
 * the title bar and the calendar list in that order, since both look up views from that layout.
 * The list section's starting visibility and the toggle button's label follow the stored
 * CalendarSelection flag, and CalendarToggleClickListener receives the hint text, content
 * container and button so it can switch all three together.
 */
package com.sollerix.coco;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.android.system.calendar.preference.CalendarSelection;

public class SystemCalendarChoose extends BaseActivity {
	
	/**
	 * Only the left button does anything (ChooseCloseClickListener); the right one is hidden.
	 */
	private void initTitleBar(){
	    Button button = (Button)findViewById(R.id.title_text_button);
	    button.setText(R.string.system_calendar);
	    button = (Button)findViewById(R.id.title_left_button);
	    button.setOnClickListener(new ChooseCloseClickListener(this));
	    button = (Button)findViewById(R.id.title_right_button);
	    button.setVisibility(View.GONE);
	}
	
	
	
	private void initCalendarList(){
	    ListView listView = (ListView)findViewById(R.id.system_calendar_listview);
	    LinearLayout content = (LinearLayout)findViewById(R.id.content);
	    Button button = (Button)findViewById(R.id.click_show_btn);
	    TextView textView = (TextView)findViewById(R.id.hint_text);
	    CalendarListAdapter adapter=new CalendarListAdapter(SystemCalendarChoose.this,this);
	    listView.setAdapter(adapter);
	    listView.setFocusable(false);

	    adapter.notifyDataSetChanged();
	    CalendarSelection calendarSelection = new CalendarSelection(this);
	    // When the flag is set, the hint and list are shown and the button offers hiding;
	    // otherwise both are gone and it offers showing, so the label always names the opposite
	    // action.
	    if(calendarSelection.isSystemCalendarDisplay()){
	    	textView.setVisibility(View.VISIBLE);
	    	content.setVisibility(View.VISIBLE);
	    	button.setText(getResources().getString(R.string.click_hide_calendar));
	    }else{
	    	textView.setVisibility(View.GONE);
	    	content.setVisibility(View.GONE);
	    	button.setText(getResources().getString(R.string.click_show_calendar));
	    }
	    button.setOnClickListener(new CalendarToggleClickListener(this,textView, content, button));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setContentView(R.layout.setting_system_calendar);
	     initTitleBar();
	     initCalendarList();
	}
}
