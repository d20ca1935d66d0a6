/*
 * Draws a white rule one pixel above the bottom of each text line, then adds rules at line-height
 * steps down to the view's height, before TextView paints the text over them.
 */
package com.sollerix.birthday.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class LinedTextView extends TextView {
	public static int lineGap = 8;

	private Rect lineBounds;
	private Paint linePaint;

	public LinedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		lineBounds = new Rect();
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.parseColor("#ffffff"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getLineCount();
		Rect r = lineBounds;
		Paint paint = linePaint;

		int y = 0;
		for (int i = 0; i < count; ++i) {
			getLineBounds(i, r);
			y = r.bottom - 1;
			canvas.drawLine(r.left, y, r.right, y, paint);
		}
		int h = getHeight();
		// Starts one line height below the last text rule; the bound is inclusive, so a rule at
		// exactly getHeight() is still drawn.
		for (int i = y + getLineHeight(); i <= h; i += getLineHeight()) {
			canvas.drawLine(r.left, i, r.right, i, paint);
		}
		super.onDraw(canvas);
	}
}
