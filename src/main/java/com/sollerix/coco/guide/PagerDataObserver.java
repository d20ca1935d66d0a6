/*
 * Forwards both adapter change and invalidation notifications to the pager's dataSetChanged, so
 * the two are handled identically.
 */
package com.sollerix.coco.guide;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {
	@Override
	public void onChanged() {
		pager.dataSetChanged();
	}

	@Override
	public void onInvalidated() {
		pager.dataSetChanged();
	}

	final VerticalViewPager pager;

	PagerDataObserver(VerticalViewPager pager) {
		super();
		this.pager = pager;
	}
}
