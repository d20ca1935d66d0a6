package com.sollerix.coco.guide;

import android.view.View;

import java.util.Comparator;

class ViewPositionComparator implements Comparator<View> {
	@Override
	public int compare(View lhs, View rhs) {
		return compareViews(lhs, rhs);
	}

	// Decor views sort after the others; the rest go by their page position.
	public int compareViews(View lhs, View rhs) {
		final VerticalPagerLayoutParams llp = (VerticalPagerLayoutParams) lhs.getLayoutParams();
		final VerticalPagerLayoutParams rlp = (VerticalPagerLayoutParams) rhs.getLayoutParams();
		if (llp.isDecor != rlp.isDecor) {
			return llp.isDecor ? 1 : -1;
		}
		return llp.position - rlp.position;
	}
}
