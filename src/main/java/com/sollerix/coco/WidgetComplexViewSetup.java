/*
 * Settings screen for the 4x4 complex-view widget: it builds four built-in calendars as
 * ComplexItem rows, marks those whose ids are in the stored cids string, and offers three
 * background styles in a list header. Settings come from the complexViewWidget4x4 preferences. The
 * save and cancel listeners receive this activity and can read bgStyle, calendars and
 * getSelectedIds. onCreate must call loadCalendars before setupHeader, since the header hides its
 * label when calendars is empty.
 */
package com.sollerix.coco;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.coco.widget.WeatherScheduleConfigure;

import java.util.ArrayList;
import java.util.List;

public class WidgetComplexViewSetup extends BaseActivity implements View.OnClickListener {

	SharedPreferences prefs;
	/**
	 * Static, so it is shared by every instance of this screen and replaced each time setupHeader
	 * runs.
	 */
	static ComplexListAdapter adapter;
	List<ComplexItem> calendars = new ArrayList<ComplexItem>();
	ComplexItem selected = null;
	private View headerView;
	private RelativeLayout blackBg;
	private RelativeLayout whiteBg;
	private RelativeLayout blueBg;
	private ImageView blackCheck;
	private ImageView whiteCheck;
	private ImageView blueCheck;
	private ListView listView;
	/**
	 * Background style: 0 black, 1 white, 2 blue; 1 when nothing is stored.
	 */
	int bgStyle = 1;
	/**
	 * Raw stored id list, or null when none was saved.
	 */
	String cids;
	
	private void setupHeader() {
		prefs = getSharedPreferences("complexViewWidget4x4", MODE_PRIVATE);
		bgStyle = prefs.getInt("selectedPosition", 1);
		LayoutInflater inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.widget_calendar_list_header_view, null);
		blackBg = (RelativeLayout) headerView.findViewById(R.id.black_bg_setup);
		whiteBg = (RelativeLayout) headerView.findViewById(R.id.white_bg_setup);
		blueBg = (RelativeLayout) headerView.findViewById(R.id.blue_bg_setup);
		blackBg.setOnClickListener(this);
		whiteBg.setOnClickListener(this);
		blueBg.setOnClickListener(this);
		blackCheck = (ImageView) headerView.findViewById(R.id.black_check);
		whiteCheck = (ImageView) headerView.findViewById(R.id.white_check);
		blueCheck = (ImageView) headerView.findViewById(R.id.blue_check);
		TextView tv = (TextView) headerView.findViewById(R.id.all_calendare_text);
		if (calendars.size() == 0) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
		}
		// Any stored value other than 0 or 2 shows the white check.
		if (bgStyle == 0) {
			whiteCheck.setBackgroundResource(R.drawable.check_no);
			blackCheck.setBackgroundResource(R.drawable.check_yes);
			blueCheck.setBackgroundResource(R.drawable.check_no);
		} else if (bgStyle == 2) {
			blackCheck.setBackgroundResource(R.drawable.check_no);
			whiteCheck.setBackgroundResource(R.drawable.check_no);
			blueCheck.setBackgroundResource(R.drawable.check_yes);
		} else {
			blackCheck.setBackgroundResource(R.drawable.check_no);
			whiteCheck.setBackgroundResource(R.drawable.check_yes);
			blueCheck.setBackgroundResource(R.drawable.check_no);
		}
		adapter = new ComplexListAdapter(this, this);
		listView = (ListView) findViewById(R.id.widget_calendar_list);
		// The header is added before setAdapter and marked not selectable. List positions given to
		// the item listener count it as position 0, so adapter rows start at position 1.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ComplexItemClickListener(this));
	}
	
	private void loadCalendars() {
		//load instance calendars.
		List<Calendar365> instList = new ArrayList<Calendar365>();
		// Four fixed built-in calendars in this order: schedule, birthday, to-do and system.
		instList.clear();
		Calendar365 calendar = new Calendar365();
		calendar.setId(WeatherScheduleConfigure.scheduleCalendarId);
		calendar.setTitle("我的日程");
		calendar.setPublic(false);
		instList.add(calendar);
		
		calendar = new Calendar365();
		calendar.setId(WeatherScheduleConfigure.birthdayCalendarId);
		calendar.setTitle("我的生日");
		calendar.setPublic(false);
		instList.add(calendar);
		
		calendar = new Calendar365();
		calendar.setId(WeatherScheduleConfigure.todoCalendarId);
		calendar.setTitle("我的待办");
		calendar.setPublic(false);
		instList.add(calendar);
		
		calendar = new Calendar365();
		calendar.setId(WeatherScheduleConfigure.systemCalendarId);
		calendar.setTitle("系统日历");
		calendar.setPublic(false);
		instList.add(calendar);
		
		SharedPreferences prefs = getSharedPreferences("complexViewWidget4x4", MODE_PRIVATE);
		cids = prefs.getString("cids", null);
		if (cids != null) {
			// Ids are compared as strings. For a stored value such as "5,7,", split gives
			// ["5","7"] because trailing empty strings are dropped, so calendars with ids 5 and 7
			// come back checked.
			String[] cs = cids.split(",");
			for (Calendar365 c : instList) {
				ComplexItem item = new ComplexItem(this);
				item.id = c.getId();
				item.name = c.getTitle();
				String cid = String.valueOf(c.getId());
				for (int i = 0; i < cs.length; i++) {
					// The first match sets checked and stops the scan. Until then each mismatch
					// sets it false, so an item with no match ends unchecked.
					if (cid.equals(cs[i])) {
						item.checked = true;
						break;
					} else {
						item.checked = false;
					}
				}
				item.defaultChecked = false;
				// Only calendars that do not report themselves shared are listed.
				if (!c.isShared())
					calendars.add(item);
			}
		} else {
			// Nothing saved yet: every built-in calendar starts unchecked.
			for (Calendar365 c : instList) {
				ComplexItem item = new ComplexItem(this);
				item.id = c.getId();
				item.name = c.getTitle();
				item.checked = false;
				item.defaultChecked = false;
				if (!c.isShared())
					calendars.add(item);
			}
		}
	}
	
	/**
	 * Joins the ids of checked items, each followed by a comma: ids 5 and 7 give "5,7,". trim
	 * removes only whitespace, so the trailing comma stays, and the result is empty when nothing
	 * is checked. loadCalendars reads this same format back.
	 */
	final String getSelectedIds(){
		String res = "";
		for (ComplexItem c:calendars){
			if (c.checked){
				res+=c.id+",";
			}
		}
		return res.trim();	
	}

	private void setupTitleBar() {

		Button saveButton = (Button) findViewById(R.id.title_right_button);
		saveButton.setBackgroundColor(Color.TRANSPARENT);
		saveButton.setText("确定");
		saveButton.setTextColor(Color.parseColor("#ffffff"));
		saveButton.setOnClickListener(new ComplexSaveListener(this));
		
		Button cancelButton = (Button) findViewById(R.id.title_left_button);
		cancelButton.setBackgroundColor(Color.TRANSPARENT);
		cancelButton.setText("取消");
		cancelButton.setTextColor(Color.parseColor("#ffffff"));

		cancelButton.setOnClickListener(new ComplexCancelListener(this));

		Button titleButton = (Button) findViewById(R.id.title_text_button);
		titleButton.setText(R.string.desktop_widget_settings);
	}

	@Override
	public void onClick(View view) {
		// Each header tile moves the single check to itself and sets bgStyle in memory; nothing is
		// written to preferences here.
		switch(view.getId()){
		case R.id.black_bg_setup:
			whiteCheck.setBackgroundResource(R.drawable.check_no);
			blackCheck.setBackgroundResource(R.drawable.check_yes);
			blueCheck.setBackgroundResource(R.drawable.check_no);
			bgStyle = 0;
			break;
		case R.id.white_bg_setup:
			blackCheck.setBackgroundResource(R.drawable.check_no);
			whiteCheck.setBackgroundResource(R.drawable.check_yes);
			blueCheck.setBackgroundResource(R.drawable.check_no);
			bgStyle = 1;
			break;
		case R.id.blue_bg_setup:
			blackCheck.setBackgroundResource(R.drawable.check_no);
			whiteCheck.setBackgroundResource(R.drawable.check_no);
			blueCheck.setBackgroundResource(R.drawable.check_yes);
			bgStyle = 2;
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.widget_setup_layout);
		loadCalendars();
		setupHeader();
		setupTitleBar();
		// The analytics event is logged only when the screen is opened with the widget4x4_setup
		// extra.
		if (getIntent() != null && getIntent().hasExtra("widget4x4_setup")) {
			MobclickAgent.onEvent(this, "610_Widget", "widget4x3点击设置");	
		}
		super.onCreate(savedInstanceState);
	}

	
	
}
