/*
 * Supplies the compat Parcelable creator for VerticalViewPager.SavedState. Unparceling passes the
 * parcel and class loader straight to the SavedState constructor. Arrays are allocated at the
 * requested size with null elements.
 */
package com.sollerix.coco.guide;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState> {
	@Override
	public VerticalViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
		return createState(in, loader);
	}

	public VerticalViewPager.SavedState createState(Parcel in, ClassLoader loader) {
		return new VerticalViewPager.SavedState(in, loader);
	}

	@Override
	public VerticalViewPager.SavedState[] newArray(int size) {
		return createStateArray(size);
	}

	public VerticalViewPager.SavedState[] createStateArray(int size) {
		return new VerticalViewPager.SavedState[size];
	}
}
