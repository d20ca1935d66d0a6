/*
 * Configuration screen shown when a 4x3 widget is placed, offering three style rows. One tap on a
 * row picks that style and closes the screen: the row's index is stored in private preferences,
 * the widget is redrawn through Widget4x3.updateWidget, and RESULT_OK is returned with the widget
 * id. selectedIndex is the only state shared by the click handler, the highlight routine and the
 * save step.
 */
package com.sollerix.coco.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;

public class AppWidgetConfigure extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries an id; that id is passed to
	 * updateWidget and echoed back in the result intent.
	 */
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private ImageView firstCheckIcon;
	private ImageView twoCheckIcon;
	private ImageView thirdCheckIcon;
	private TextView firstStyleText;
	private TextView twoStyleText;
	private TextView thirdStyleText;
	/**
	 * Index of the chosen style row, 0 to 2 when set by a click; this is the value written under
	 * key "tag".
	 */
	private int selectedIndex = 0;
	
	private void initViews(){
		setContentView(R.layout.widget_4x3_selected_layout);
		RelativeLayout firstLayout = (RelativeLayout) findViewById(R.id.first_selected);
		RelativeLayout twoLayout   = (RelativeLayout) findViewById(R.id.two_selected);
		RelativeLayout thirdLayout = (RelativeLayout) findViewById(R.id.third_selected);
		firstStyleText  = (TextView) findViewById(R.id.firth_style);
		twoStyleText 	= (TextView) findViewById(R.id.two_style);
		thirdStyleText  = (TextView) findViewById(R.id.third_style);
		
		firstCheckIcon	= (ImageView) findViewById(R.id.first_radd);
		twoCheckIcon	= (ImageView) findViewById(R.id.two_radd);
		thirdCheckIcon	= (ImageView) findViewById(R.id.third_radd);
		
		firstLayout.setOnClickListener(this);
		twoLayout.setOnClickListener(this);
		thirdLayout.setOnClickListener(this);
	}
	
	/**
	 * Highlights only the row matching selectedIndex (orange text, check_yes icon) and leaves the
	 * other two rows as they are; any index outside 0 to 2 instead resets all three rows to white
	 * text and check_no.
	 */
	private void refreshSelection(){
		if(selectedIndex == 0){
			firstStyleText.setTextColor(Color.parseColor("#ef8f1c"));
			firstCheckIcon.setBackgroundResource(R.drawable.check_yes);
		}else if(selectedIndex == 1){
			twoStyleText.setTextColor(Color.parseColor("#ef8f1c"));
			twoCheckIcon.setBackgroundResource(R.drawable.check_yes);
		}else if(selectedIndex == 2){
			thirdStyleText.setTextColor(Color.parseColor("#ef8f1c"));
			thirdCheckIcon.setBackgroundResource(R.drawable.check_yes);
		}else{
			firstStyleText.setTextColor(Color.parseColor("#ffffff"));
			twoStyleText.setTextColor(Color.parseColor("#ffffff"));
			thirdStyleText.setTextColor(Color.parseColor("#ffffff"));
			
			thirdCheckIcon.setBackgroundResource(R.drawable.check_no);
			firstCheckIcon.setBackgroundResource(R.drawable.check_no);
			twoCheckIcon.setBackgroundResource(R.drawable.check_no);
		}
	}
	
	private void saveAndFinish(){
		
		// The index is committed synchronously here, so it is already stored when updateWidget
		// runs next.
		refreshSelection();
		saveSelectedIndex();
		
		Widget4x3.updateWidget(
				AppWidgetConfigure.this, 
				AppWidgetManager.getInstance(AppWidgetConfigure.this), 
				appWidgetId
		);

		Intent result = new Intent();
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_OK, result);

		finish();
	}
	
	private void saveSelectedIndex(){
		// Stored in the private "widget4x3Share" file under key "tag"; commit blocks until the
		// write finishes, unlike apply.
		SharedPreferences sp = getSharedPreferences("widget4x3Share", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putInt("tag", selectedIndex);
		e.commit();
	}
	
	@Override
	public void onClick(View v) {
		
		// A single tap both selects and confirms: each row sets index 0, 1 or 2 and closes the
		// screen at once, while other views are ignored.
		switch(v.getId()){
			case R.id.first_selected :
				selectedIndex = 0;
				saveAndFinish();
				break;
			case R.id.two_selected	:				
				selectedIndex = 1;
				saveAndFinish();
				break;
			case R.id.third_selected:		
				selectedIndex = 2;
				saveAndFinish();
				break;
			default:
				break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, which is why this
		// precedes initViews.
		requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
		super.onCreate(savedInstanceState);

		// 先把返回值设置为取消，如果配置成功可以再设置返回成功
		setResult(RESULT_CANCELED);
		initViews();
		// 尝试获取传进来的appWidgetId
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// 如果没有获取到appWidgetId就直接结束本Activity
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
	}
	
}
