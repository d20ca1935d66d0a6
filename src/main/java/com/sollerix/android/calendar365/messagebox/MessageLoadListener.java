/*
 * Callbacks for a message load's start, finish and end of data.
 */
package com.sollerix.android.calendar365.messagebox;

public abstract interface MessageLoadListener {
	public abstract void onStart();

	public abstract void onFinished(boolean successful);

	public abstract void onNoMoreData();
}
