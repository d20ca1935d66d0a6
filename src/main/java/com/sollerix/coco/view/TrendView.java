/*
 * Plots two temperature series, daily highs and lows, as connected points across equal-width
 * columns, one column per day, with each value labelled in degrees Celsius above the high point or
 * below the low point. Both series share one vertical scale from the lowest low to the highest
 * high, mapped into the band from 20% to 80% of the view height. A day whose high and low are both
 * 0 counts as missing: it is left out of the scale, gets no point or label, and breaks the line on
 * both sides. setTemperatures replaces the arrays and triggers a redraw, and all paints are set up
 * again inside onDraw.
 */
package com.sollerix.coco.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TrendView extends View {

	/**
	 * Initial values shown until setTemperatures is called. Both arrays must be non-empty and the
	 * same length, since each drawing loop indexes the other array with its own indices and maxOf
	 * and minOf read element 0.
	 */
	int[] highTemps = {26,30,32,31,27}; 
	
	int[] lowTemps =  {21,20,18,22,24};
	
	private Paint labelPaint; 
	
	private Paint secondLabelPaint; 
	
	private Paint ringPaint;

	private Paint pointPaint = new Paint();

	RectF bounds = new RectF();

	private Paint textPaint = new Paint();

	private Paint linePaint = new Paint();

	private Paint whitePaint = new Paint();

	float density = getResources().getDisplayMetrics().density;

	public TrendView(Context context) {
		super(context);
	}

	public TrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Requires a non-empty array, because arr[0] is read before the loop.
	 */
	private int maxOf(int[] arr) {
		int m = arr[0];
		for (int i : arr) {
			if (m < i)
				m = i;
		}
		return m;
	}
	
	private int minOf(int[] arr) {
		int m = arr[0];
		for (int i : arr) {
			if (m > i)
				m = i;
		}
		return m;
	}
	
	static int sLastIndexA = 0, sLastIndexB = 0;
	
	/**
	 * Returns the string's width as the sum of its per-character widths from getTextWidths; it is
	 * used to center labels on a column.
	 */
	protected float measureText(Paint textPaint, String string) {
		float w[] = new float [string.length()];
		textPaint.getTextWidths(string, w);
		float sum = 0;
		for (float f : w)
			sum += f;
		return sum;
	}
	
	public void setTemperatures(int[] highTemps, int[] lowTemps) {
		this.highTemps = highTemps;
		this.lowTemps = lowTemps;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		whitePaint.setColor(Color.WHITE);
		
		pointPaint.setAntiAlias(true);
		pointPaint.setColor(Color.parseColor("#ddffffff"));
		pointPaint.setShadowLayer(1, 0, 1, Color.BLACK);

		linePaint.setColor(Color.parseColor("#ffffff"));
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(1 * density);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setShadowLayer(2, 0, 1, Color.BLACK);

		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(12 * density);
		
		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(Color.parseColor("#ffffff"));
		labelPaint.setTextSize(12 * density);
		
		secondLabelPaint = new Paint();
		secondLabelPaint.setAntiAlias(true);
		secondLabelPaint.setColor(Color.parseColor("#ffffff"));
		secondLabelPaint.setTextSize(12 * density);
		
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(Color.parseColor("#ffffff"));
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(5);
		
		// This is integer division: a 300 px wide view with 5 days gives 60 px columns, and each
		// day's x is its column center, e.g. day 2 at 2*60 + 30 = 150.
		int cellWidth = getWidth() / highTemps.length;
		
		int max = maxOf(highTemps);
		int min = minOf(lowTemps);
		// Missing days (high and low both 0) do not count towards the scale.
		boolean found = false;
		// Starts from the first present day's values and widens from there; if every day is
		// missing, max and min keep the maxOf and minOf results.
		for (int i = 0; i < highTemps.length; i++) {
			if (highTemps[i]==0&&lowTemps[i]==0){
				continue;
			}
			if (!found || highTemps[i] > max)
				max = highTemps[i];
			if (!found || lowTemps[i] < min)
				min = lowTemps[i];
			found = true;
		}
		
		// y = (max - t) * sub / delta + minY puts the highest temperature at minY and the lowest
		// at maxY. With height 200, minY is 40, maxY is 160 and sub is 120; with the initial data,
		// max is 32, min is 18 and delta is 14, so 32 maps to 40, 18 to 160, and 25 to 7*120/14 +
		// 40 = 100.
		int maxY = getHeight() * 16 / 20;
		int minY = getHeight() * 4 / 20;
		
		int sub = maxY - minY;
		
		int delta = max - min;
		// A flat series would give delta 0; using 1 avoids dividing by zero and puts every point
		// at minY.
		if (delta == 0){
			delta = 1;
		}
		for (int i = 0; i < highTemps.length;i++){
			linePaint.setColor(Color.parseColor("#ffffff"));
			pointPaint.setColor(Color.parseColor("#ffffff"));
			// For each present day except the last, the line to the next day and the next day's
			// point are drawn only when the next day is present; then this day's own point and
			// label are drawn. The last day gets only its label here, since its point is drawn in
			// the previous iteration.
			if (i!=highTemps.length-1){
				if (highTemps[i]==0&&lowTemps[i]==0){
					continue;
				}
				if (highTemps[i+1]==0&&lowTemps[i+1]==0){
				}else{
					// The first day is marked with a stroked ring instead of a filled point. Its
					// line starts 4*density to the right, the ring's radius, so it begins at the
					// ring's edge rather than its center.
					if (i==0){
						canvas.drawLine(cellWidth*i+cellWidth/2+4*density,
								(max-highTemps[i])*sub/delta+minY-0*density,
								cellWidth*(i+1)+cellWidth/2,
								(max-highTemps[i+1])*sub/delta+minY,
								linePaint);
					}else{
						canvas.drawLine(cellWidth*i+cellWidth/2,
								(max-highTemps[i])*sub/delta+minY,
								cellWidth*(i+1)+cellWidth/2,
								(max-highTemps[i+1])*sub/delta+minY,
								linePaint);
					}
					canvas.drawCircle(cellWidth*(i+1)+cellWidth/2,
							(max-highTemps[i+1])*sub/delta+minY,
							4*density,
							pointPaint);
				}
				if (i==0){
					canvas.drawCircle(cellWidth*i+cellWidth/2,
							(max-highTemps[i])*sub/delta+minY,
							4*density,
							ringPaint);
				}else{
					canvas.drawCircle(cellWidth*i+cellWidth/2,
							(max-highTemps[i])*sub/delta+minY,
							4*density,
							pointPaint);					
				}
				
				String ht = highTemps[i] + "℃";
				
				// The label is centered on the column and drawn 10*density above the point.
				canvas.drawText(ht,
						cellWidth*i + cellWidth/2 - measureText(labelPaint, ht) / 2,
						(max-highTemps[i])*sub/delta+minY-10*density,
						labelPaint);
			}else{
				if (highTemps[i]==0&&lowTemps[i]==0){
					continue;
				}
				
				String ht = highTemps[i] + "℃";
				canvas.drawText(ht,
						cellWidth*i + cellWidth/2 - measureText(labelPaint, ht) / 2,
						(max-highTemps[i])*sub/delta+minY-10*density,
						labelPaint);
			}
		}
		
		// Repeats the same walk for the low series. Labels go 20*density below the point so they
		// sit under it, since y is the text baseline.
		for (int i = 0; i < lowTemps.length;i++){
			linePaint.setColor(Color.parseColor("#ffffff"));
			pointPaint.setColor(Color.parseColor("#ffffff"));
			if (i!=lowTemps.length-1){
				if (highTemps[i]==0&&lowTemps[i]==0){
					continue;
				}
				if (highTemps[i+1]==0&&lowTemps[i+1]==0){
				}else{
					if (i==0){
						canvas.drawLine(cellWidth*i+cellWidth/2+4*density,
								(max-lowTemps[i])*sub/delta+minY-0*density,
								cellWidth*(i+1)+cellWidth/2,
								(max-lowTemps[i+1])*sub/delta+minY,
								linePaint);					
					}else{
						canvas.drawLine(cellWidth*i+cellWidth/2,
								(max-lowTemps[i])*sub/delta+minY,
								cellWidth*(i+1)+cellWidth/2,
								(max-lowTemps[i+1])*sub/delta+minY,
								linePaint);
					}
					canvas.drawCircle(cellWidth*(i+1)+cellWidth/2,
							(max-lowTemps[i+1])*sub/delta+minY,
							4*density,
							pointPaint);
				}
				if (i==0){
					canvas.drawCircle(cellWidth*i+cellWidth/2,
							(max-lowTemps[i])*sub/delta+minY,
							4*density,
							ringPaint);
				}else{
					canvas.drawCircle(cellWidth*i+cellWidth/2,
							(max-lowTemps[i])*sub/delta+minY,
							4*density,
							pointPaint);
					
				}
				String lt = lowTemps[i] + "℃";
				canvas.drawText(lt,
						cellWidth*i + cellWidth/2 - measureText(secondLabelPaint, lt) / 2,
						(max-lowTemps[i])*sub/delta+minY+20*density,
						secondLabelPaint);
			}else{
				if (highTemps[i]==0&&lowTemps[i]==0){
					continue;
				}
				String lt = lowTemps[i] + "℃";
				canvas.drawText(lt,
						cellWidth*i + cellWidth/2 - measureText(secondLabelPaint, lt) / 2,
						(max-lowTemps[i])*sub/delta+minY+20*density,
						secondLabelPaint);
			}
		}
	
	}
}
