/*
 * Draws a small analog clock face showing one fixed time. The constructor reads the hour and
 * minute from a Date once and derives the hub radius and hand lengths from the given radius.
 * draw() then renders the hub, the two hands and the outer ring around a center inset from the
 * bounds' top-left corner, and the intrinsic size covers the ring plus the inset on each side.
 */
package com.sollerix.coco.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClockDrawable extends Drawable {
	private float radius;
	private int color;
	private float hours, minutes;
	private float innerRadius, minuteHandLength, hourHandLength;
	private Context context;
	private final int inset = 3;
	
	public ClockDrawable(Context context, Date time, int color, float radiusDip) {
		// The 12-hour pattern puts hours 01–12 at positions 0–1 and minutes 00–59 at positions
		// 3–4; for example 15:30 formats as "03:30", giving hours 3 and minutes 30.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
		String st=sdf.format(time);
		hours = Integer.valueOf(st.substring(0, 2));
		minutes = Integer.valueOf(st.substring(3, 5));
		
		this.context = context;
		this.color = color;
		radius = radiusDip;
		innerRadius = radiusDip/6.0f;
		minuteHandLength = radiusDip * 0.7f;
		hourHandLength = radiusDip * 0.5f;
	}
	
	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void draw(Canvas canvas) {
		int saveCount = canvas.save();
		// The save and restoreToCount pair keeps this translation from affecting later drawing on
		// the same canvas; after translating, (0,0) is the clock's center.
		canvas.translate(getBounds().left + inset + radius, getBounds().top + inset + radius);
		Paint p = new Paint();
		p.setColor(color);
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(0.5f + 0.8f * context.getResources().getDisplayMetrics().density);
		canvas.drawCircle(0, 0, innerRadius, p);
		p.setStrokeWidth(0.5f + 1.1f * context.getResources().getDisplayMetrics().density);
		// Angles run clockwise from 12 o'clock, and the hour hand moves with the minutes: at 3:30
		// it sits at 360 * 3.5 / 12 = 105 degrees and the minute hand at 180. x uses sin and y
		// uses minus cos because canvas y grows downward, and each hand starts at the hub circle
		// rather than at the center.
		double hourAngle = Math.toRadians(360f * ((hours + minutes / 60f) / 12));
		canvas.drawLine((float)(innerRadius * Math.sin(hourAngle)), 
				(float)-(innerRadius * Math.cos(hourAngle)),
				(float)(hourHandLength * Math.sin(hourAngle)),
				(float)-(hourHandLength * Math.cos(hourAngle)),
				p);
		double minuteAngle = Math.toRadians(360f * (minutes / 60f));
		canvas.drawLine((float)(innerRadius * Math.sin(minuteAngle)), 
				(float)-(innerRadius * Math.cos(minuteAngle)),
				(float)(minuteHandLength * Math.sin(minuteAngle)),
				(float)-(minuteHandLength * Math.cos(minuteAngle)),
				p);
		p.setStrokeWidth(0.5f + 1.3f * context.getResources().getDisplayMetrics().density);
		canvas.drawCircle(0, 0, radius, p);
		canvas.restoreToCount(saveCount);
	}
	
	@Override
	public int getIntrinsicHeight() {
		// The cast truncates before doubling: radius 10.6 with inset 3 gives (int)13.6 = 13, so
		// the size is 26.
		return (int)(inset + radius) * 2;
	}

	@Override
	public int getIntrinsicWidth() {
		return (int)(inset + radius) * 2;
	}

}
