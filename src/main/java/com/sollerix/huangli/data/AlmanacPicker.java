/*
 * Shows a full-width dialog pinned to the bottom of the screen with two wheels: one picks 宜 or 忌,
 * the other picks an entry of the almanac_array string resource. The constructor stores the
 * starting positions and calls init, which sets up the window, wires the two buttons and binds the
 * wheels. Confirming dismisses the dialog and passes it to the PickListener from setPickListener,
 * which reads getYiSelection and getYiDataSelection. Cancelling first puts both wheels back at the
 * starting positions.
 */
package com.sollerix.huangli.data;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sollerix.coco.R;
import com.sollerix.coco.view.dialog.picker.ArrayWheelAdapter;
import com.sollerix.coco.view.dialog.picker.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AlmanacPicker extends Dialog{

	private WheelView yiWheel;
	private WheelView yiDataWheel;
	PickListener listener;
	int yiIndex = 0;
	/**
	 * Both defaults are replaced in the constructor before init reads them.
	 */
	int yiDataIndex = 2;
	
	public AlmanacPicker(Context context,int yiPos,int yiDataPos){
		super(context);
		yiDataIndex = yiDataPos;
		yiIndex = yiPos;
		init(yiIndex,yiDataIndex);
	}
	
	private void init(int yiPos,int yiDataPos){
		// Must come before setContentView, because the platform rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(true);
		this.setContentView(R.layout.huangli_almanac_picker_date_layout);
		Window window = this.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Full screen width, height of its own content, anchored to the bottom edge.
		params.gravity = Gravity.BOTTOM;
		
		// The cancel handler captures the positions the dialog opened with, not any later wheel
		// moves.
		findViewById(R.id.negative_button).setOnClickListener(new NegativeClickListener(this,yiPos,yiDataPos));
		findViewById(R.id.positive_button).setOnClickListener(new PositiveClickListener(this));
		bindWheels(yiPos, yiDataPos);
	}
	
	/**
	 * The order sets the indices: 0 is 宜 and 1 is 忌, the same split getDaysBetween makes when type
	 * 0 searches yi.
	 */
	private String[] buildTypeNames() {
        List<String> result = new ArrayList<String>();
        result.add("宜");
        result.add("忌");
        String[] typeNames = new String[result.size()];
        result.toArray(typeNames);
        return typeNames;
    }
	
	private String[] loadAlmanacNames() {
	    Resources rs = getContext().getResources();
	    return rs.getStringArray(R.array.almanac_array);
    }
	
	/**
	 * Valid once bindWheels has run, which the constructor already does.
	 */
	public int getYiSelection(){
		return yiWheel.getCurrentItem();
	}
	
	public AlmanacPicker setPickListener(PickListener listener){
		this.listener = listener;
		return this;
	}
	
	public void bindWheels(int yiPos,int yiDataPos) {
	    	yiWheel = (WheelView)findViewById(R.id.yi_ji);
	       	yiWheel.setTextSize(18);
	       	yiWheel.setItemHeight(27);
	       	yiWheel.setTextCenter(true);
	       	yiWheel.setAdapter(new ArrayWheelAdapter<String>(buildTypeNames()));
	       	yiWheel.setCyclic(false);
	       	yiWheel.setCurrentItem(yiPos);
	       	yiDataWheel = (WheelView) findViewById(R.id.yi_ji_data);
	       	yiDataWheel.setTextSize(18);
	       	yiDataWheel.setItemHeight(27);
	       	yiDataWheel.setTextCenter(false);
	       	yiDataWheel.setAdapter(new ArrayWheelAdapter<String>(loadAlmanacNames()));
	       	yiDataWheel.setCurrentItem(yiDataPos);
	       	yiDataWheel.setCyclic(false);
	       	
	           // Both listeners have empty onChanged bodies, so scrolling only moves the wheels;
	           // the values are read on confirm.
	           YiScrollListener yiL = new YiScrollListener(this);
	       	yiWheel.addChangingListener(yiL);
	       	YiDataScrollListener yiDataL = new YiDataScrollListener(this);
	       	yiDataWheel.addChangingListener(yiDataL);
	}
	 
	public int getYiDataSelection(){
		return yiDataWheel.getCurrentItem();
	}
}
