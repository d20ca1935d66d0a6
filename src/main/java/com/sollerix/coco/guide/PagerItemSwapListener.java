/*
 * Callback that receives the previous adapter and the adapter replacing it.
 */
package com.sollerix.coco.guide;

interface PagerItemSwapListener {

	public void onSwap(PagerAdapterBase oldAdapter,
			PagerAdapterBase newAdapter);
}
