/*
 * Callback contract for page scroll progress, page selection and scroll-state changes.
 */
package com.sollerix.coco.guide;

public interface PageChangeListener {

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels);

	public void onPageSelected(int position);

	public void onPageScrollStateChanged(int state);
}
