/*
 * ListView whose reported height grows to fit all of its content instead of the parent's height
 * limit.
 */
package com.sollerix.coco.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForMenuLeft extends ListView{

	public ListViewForMenuLeft(Context context) {
		super(context);
	}

	public ListViewForMenuLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForMenuLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Replaces the parent's height spec with AT_MOST Integer.MAX_VALUE >> 2, so ListView
		// measures every row. The shift by 2 keeps the size inside the 30 bits that MeasureSpec
		// leaves beside its mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
