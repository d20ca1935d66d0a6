/*
 * Exposes the pager to accessibility services as a VerticalViewPager that moves one page at a
 * time. onInitializeAccessibilityNodeInfo offers scroll actions based on the pager's adapter and
 * currentItem. performAccessibilityAction repeats the same range checks before calling
 * setCurrentItem, so an action is offered exactly when performing it would move the pager.
 */
package com.sollerix.coco.guide;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class VerticalPagerAccessibilityDelegate extends AccessibilityDelegateCompat {
	@Override
	public void onInitializeAccessibilityEvent(View host,
			AccessibilityEvent event)
	{
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(VerticalViewPager.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host,
			AccessibilityNodeInfoCompat info)
	{
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(VerticalViewPager.class.getName());
		// Scrolling only makes sense with at least two pages; a null adapter or a single page is
		// reported as not scrollable.
		info.setScrollable(pager.adapter != null && pager.adapter.getCount() > 1);
		// With three pages, item 0 gets forward only, item 1 gets both actions and item 2 gets
		// backward only; a null adapter or an out-of-range item gets neither.
		if (pager.adapter != null && pager.currentItem >= 0 &&
				pager.currentItem < pager.adapter.getCount() - 1) {
			info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
		}
		if (pager.adapter != null && pager.currentItem > 0 &&
				pager.currentItem < pager.adapter.getCount()) {
			info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
		}
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		// Default handling runs first, and only actions it declines reach the switch below.
		if (super.performAccessibilityAction(host, action, args)) {
			return true;
		}

		// An action that fails its range check, or any other action id, returns false so the
		// caller knows nothing moved.
		switch (action) {
		case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {
			if (pager.adapter != null && pager.currentItem >= 0 &&
					pager.currentItem < pager.adapter.getCount() - 1) {
				pager.setCurrentItem(pager.currentItem + 1);
				return true;
			}
		} return false;
		case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {
			if (pager.adapter != null && pager.currentItem > 0 &&
					pager.currentItem < pager.adapter.getCount()) {
				pager.setCurrentItem(pager.currentItem - 1);
				return true;
			}
		} return false;
		}
		return false;
	}

	final VerticalViewPager pager;

	VerticalPagerAccessibilityDelegate(VerticalViewPager pager) {
		super();
		this.pager = pager;
	}
}
