/*
 * Lets the user pick one of three looks for the 4x1 widget when it is placed. Tapping a row stores
 * its index (0, 1 or 2) under "tag" in widget4x1Share. It then redraws through
 * Widget4x1.updateWidget, which reads that key, and returns RESULT_OK with the widget id. The
 * style is one value shared by every Widget4x1 instance, so choosing one here restyles all placed
 * copies. Widget4x1 shows 2 as blue, 1 as white and 0 as its plain background.
 */
package com.sollerix.coco.widget;

import android.appwidget.AppWidgetManager;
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

/**
 * 桌面插件设置样式
 */
public class Widget4x1Configure extends BaseActivity implements View.OnClickListener {

    /**
     * ID of the appWidget that we are currently configuring.
     */
    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * These fields are reassigned on each initViews, so they always point at the views of
     * this screen.
     */
    private ImageView firstCheck;
    private ImageView twoCheck;
    private ImageView thirdCheck;
    private TextView firstStyleText;
    private TextView twoStyleText;
    private TextView thirdStyleText;
	/**
	 * Index of the chosen row. onClick sets it just before it is saved, so the initial 0 is never
	 * saved on its own.
	 */
	private int selectedStyle = 0;
    /**
     * Uses the 4x3 selection layout for its three rows. Only the row containers get click
     * listeners; the check images and labels are looked up for changeBackground.
     */
    private void initViews() {
    	setContentView(R.layout.widget_4x3_selected_layout);
    	RelativeLayout firstStyle = (RelativeLayout)findViewById(R.id.first_selected);
    	RelativeLayout twoStyle = (RelativeLayout)findViewById(R.id.two_selected);
    	RelativeLayout thirdStyle = (RelativeLayout)findViewById(R.id.third_selected);
    	firstStyleText = (TextView) findViewById(R.id.firth_style);
    	twoStyleText = (TextView) findViewById(R.id.two_style);
    	thirdStyleText = (TextView) findViewById(R.id.third_style);
    	firstCheck = (ImageView) findViewById(R.id.first_radd);
    	twoCheck = (ImageView) findViewById(R.id.two_radd);
    	thirdCheck  = (ImageView) findViewById(R.id.third_radd);
    	firstStyle.setOnClickListener(this);
    	twoStyle.setOnClickListener(this);
    	thirdStyle.setOnClickListener(this);
   }
    /**
     * Marks the chosen row with orange text and a filled check and leaves the other rows as they
     * are. A value outside 0 to 2 resets all three rows to white text and empty checks.
     */
    private void changeBackground(){
    if (selectedStyle == 0){
    	firstStyleText.setTextColor(Color.parseColor("#ef8f1c"));
    	firstCheck.setBackgroundResource(R.drawable.check_yes);
    }else if (selectedStyle == 1){
    	twoStyleText.setTextColor(Color.parseColor("#ef8f1c"));
    	twoCheck.setBackgroundResource(R.drawable.check_yes);
    }
    //blue
    else if (selectedStyle == 2){
    	thirdStyleText.setTextColor(Color.parseColor("#ef8f1c"));
    	thirdCheck.setBackgroundResource(R.drawable.check_yes);
    }
    else {
    	firstStyleText.setTextColor(Color.parseColor("#ffffff"));
    	twoStyleText.setTextColor(Color.parseColor("#ffffff"));
    	thirdStyleText.setTextColor(Color.parseColor("#ffffff"));
    	thirdCheck.setBackgroundResource(R.drawable.check_no);
    	firstCheck.setBackgroundResource(R.drawable.check_no);
    	twoCheck.setBackgroundResource(R.drawable.check_no);
    }
    }
	 /**
	  * The style is committed before Widget4x1 redraws because its fillViews reads the preference.
	  * commit() writes synchronously, so the redraw sees the new value.
	  */
	 private void updateWidgetAndFinish() {
		 changeBackground();
	        saveStyle();
	        Widget4x1.updateWidget(this, AppWidgetManager.getInstance(this), widgetId);
	        Intent result = new Intent();//返回结果
	        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	        setResult(RESULT_OK, result);
	        finish();
	    }
    
     private void saveStyle() {
        SharedPreferences.Editor editor = getSharedPreferences("widget4x1Share", MODE_PRIVATE).edit();
        editor.putInt("tag", selectedStyle);
        editor.commit();
	}
    /**
     * Each row finishes the screen at once; there is no separate confirm step.
     */
    @Override
     public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_selected:
            	selectedStyle = 0 ;
            	updateWidgetAndFinish();
            	break;
            case R.id.two_selected:
            	selectedStyle = 1 ;
            	updateWidgetAndFinish();
            	break;
            case R.id.third_selected:
            	selectedStyle = 2 ;
            	updateWidgetAndFinish();
            	break;
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if they press the back button.
        setResult(RESULT_CANCELED);

        // Views are built before the id check, so an intent without a widget id still inflates the
        // layout before finishing.
        initViews();
        // Find the widget id from the intent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);//INVALID_APPWIDGET_ID此值将作为默认值
        }

        // If they gave us an intent without the widget id, just bail.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }
}
