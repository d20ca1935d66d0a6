/*
 * Marker interface: a page indicator is a ViewPager page-change listener with no added methods.
 */
package com.sollerix.coco.nd;

import android.support.v4.view.ViewPager;

public abstract interface PageIndicator extends ViewPager.OnPageChangeListener
{
}
