package com.sollerix.calslq.d;

import android.widget.AbsListView;

/**
 * The scroll listener of one wheel of PickedDate: it records that the wheel moves, and once a
 * fling ends it waits for the wheel to rest and centres it on a row.
 */
class DatePickerWheel implements AbsListView.OnScrollListener {
	final PickedDate picker;

	DatePickerWheel(PickedDate picker) {
		this.picker = picker;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int previous = picker.state;
		picker.state = scrollState;
		if (scrollState == SCROLL_STATE_IDLE && previous == SCROLL_STATE_FLING) {
			ScrollCenterHandler handler = new ScrollCenterHandler(this, view);
			new Thread(new ScrollSettleRunnable(this, view, handler)).start();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		picker.scrolling = true;
	}
}
