/*
 * Hooks a message loader calls when a load starts, when it finishes with a success flag, and when
 * no further data remains.
 */
package com.sollerix.android.calendar365.messagebox;

public interface LoadCallback {
	public void onLoadStart();

	public void onLoadFinished(boolean success);

	public void onNoMoreData();
}
