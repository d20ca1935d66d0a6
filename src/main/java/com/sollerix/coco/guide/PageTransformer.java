/*
 * Contract for adjusting a page view according to its float scroll position.
 */
package com.sollerix.coco.guide;

import android.view.View;

public interface PageTransformer {

	public void transformPage(View page, float position);
}
