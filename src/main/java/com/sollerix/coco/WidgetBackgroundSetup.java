/*
 * Lists every calendar from ScheduleDao for the widget background setting and restores the earlier
 * choice from the widgetScheduleWeather4x3 preferences, a file WidgetSetup also uses. The adapter
 * and item listener receive this activity and work on its calendars list and its position and
 * selected fields.
 */
package com.sollerix.coco;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.ScheduleDao;

import java.util.ArrayList;
import java.util.List;

public class WidgetBackgroundSetup extends BaseActivity {
	
	SharedPreferences prefs;
	BackgroundListAdapter adapter;
	List<BackgroundItem> calendars = new ArrayList<BackgroundItem>();
	BackgroundItem selected = null;
	private ListView listView;
	private long selectedId;
	/**
	 * Stored list position of the choice, or -1 when there is none.
	 */
	int position = -1;
	
	private void setupList() {
		adapter = new BackgroundListAdapter(this, this);
		listView = (ListView) findViewById(R.id.widget_calendar_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BackgroundItemClickListener(this));
	}
	
	private void loadCalendars() {
		ScheduleDao dao = new ScheduleDao(this);
		List<Calendar365> list = dao.getAllCalendars();
		for (Calendar365 c : list) {
			BackgroundItem item = new BackgroundItem(this);
			item.id = c.getId();
			item.name = c.getTitle();
			calendars.add(item);
		}
	}
	
	private void setupTitleBar() {
		Button backButton = (Button) this.findViewById(R.id.title_right_button);
		// Only the left title button is used; the right one is hidden.
		backButton.setVisibility(View.GONE);
		
		backButton = (Button) this.findViewById(R.id.title_left_button);
		backButton.setOnClickListener(new OpenWidgetSetupListener(this));
		
		Button titleButton = (Button) this.findViewById(R.id.title_text_button);
		titleButton.setText(getString(R.string.widget_background_setting));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.widget_background_setup_layout);
		prefs = getSharedPreferences("widgetScheduleWeather4x3", MODE_PRIVATE);
		position = prefs.getInt("position", -1);
		selectedId = prefs.getLong("id", -11);
		// A missing id reads as -11. Ids -11 and -12 both drop the stored position to -1, so it is
		// ignored.
		if (selectedId == -11 || selectedId == -12) {
			position = -1;
		}
		// Calendars are loaded before setupList, so the adapter is created over a filled list.
		loadCalendars();
		setupList();
		setupTitleBar();
		super.onCreate(savedInstanceState);
	}

}
