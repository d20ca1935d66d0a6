/*
 * Shows a full-width dialog anchored to the bottom of the screen, with cyclic hour (0–23) and
 * minute (0–59) wheels. The cancel and confirm buttons get listener classes that receive this
 * dialog. setTime places and fills the wheels, and it can be called again to reset them; getHour
 * and getMinute read the current selection.
 */
package com.sollerix.coco.view.dialog.picker;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sollerix.coco.R;

public class TimePicker extends Dialog {
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private int initHour;
	private int initMinute;
	OnTimePickedListener listener;

	public TimePicker(Context context,int hour,int minute) {
		super(context);
		initView(hour, minute);
	}
	
	/**
	 * requestWindowFeature runs before setContentView, and setTime must come after it so
	 * findViewById can find the wheels.
	 */
	private void initView(int hour,int minute){
		this.initMinute = minute;
		this.initHour = hour;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);

		setContentView(R.layout.picker_time_layout);

		Window dialogWindow = this.getWindow();
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		
		final View cancelLayout = this.findViewById(R.id.negative_button);
		final View ok = this.findViewById(R.id.positive_button);
		
		cancelLayout.setOnClickListener(new CancelClickListener(this));
		ok.setOnClickListener(new ConfirmClickListener(this));
		
		setTime(hour, minute);
	}
	
	public int getHour(){
		return hourWheel.getCurrentItem();
	}
	
	public TimePicker setTimeChangeListener(OnTimePickedListener listener) {
		this.listener = listener;
		return this;
	}
	
	public void setTime(int hour,int min){
		View wheelView = this.findViewById(R.id.picker_layout);
		// Replaces the wheel container's layout params with RelativeLayout params: full size, 46
		// dp side margins converted to pixels by density (138 px at density 3), and 2 px top and
		// bottom.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT);
		DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
		float density = dm.density;
		lp.setMargins((int)(46 * density), 2, (int)(46 * density),2);
		wheelView.setLayoutParams(lp);
		hourWheel = (WheelView) findViewById(R.id.hour);
		minuteWheel = (WheelView) findViewById(R.id.min);
		hourWheel.setVisibility(View.VISIBLE);
		minuteWheel.setVisibility(View.VISIBLE);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setCyclic(true);
		// Both ranges start at 0, so a wheel index equals its hour or minute, and the getters
		// return the index unchanged.
		hourWheel.setCurrentItem(hour);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		minuteWheel.setCyclic(true);
		minuteWheel.setCurrentItem(min);
	}
	
	public int getMinute(){
		return minuteWheel.getCurrentItem();
	}
}
