/*
 * Draws notebook-style rules behind an editable text field: one near the bottom of each laid-out
 * text line, one a line height below the last, then more at line-height steps down to the view's
 * height, before EditText paints the text over them.
 */
package com.sollerix.birthday.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText {

	private Rect lineBounds;
	private Paint linePaint;
	private int minLines = 0;
	
	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The 1.5 spacing multiplier set here is divided back out in onDraw to place the rules.
		this.setLineSpacing(0, 1.5f);
		lineBounds = new Rect();
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0x7f84b5de);
	}

	@Override
	protected void onDraw(Canvas canvas ) {
		int count = getLineCount();
		Rect r = lineBounds;
		Paint paint = linePaint;
		// Dividing by 1.5 undoes the spacing multiplier, and lineGap works out to a third of that
		// base height: a 30 px line height gives 20, so each rule sits about 6.7 px above its line
		// bottom.
		float extraSpace = getLineHeight() / 1.5f;
		float lineGap = extraSpace * 0.5f / 3.0f * 2;
		int y = 0;
		for (int i = 0; i < count; ++i) {
			getLineBounds(i, r);
			y = r.bottom;
			canvas.drawLine(r.left, y - lineGap, r.right, y - lineGap, paint);
		}
		// Uses the last line's bounds; with no text lines, r is still empty, so rules have zero
		// width.
		y += getLineHeight();
		canvas.drawLine(r.left, y - lineGap, r.right, y - lineGap, paint);

		int h = getHeight();
		int i = y + getLineHeight();
		for (; i < h; i += getLineHeight()) {
			canvas.drawLine(r.left, i - lineGap, r.right, i - lineGap, paint);
		}
		super.onDraw(canvas);
		if (minLines > i / getLineHeight())
			setMinLines(minLines);
	}
	
	public void setLineColor(int color) {
		linePaint.setColor(color);
		invalidate();
	}
	
}
