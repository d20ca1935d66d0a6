/*
 * Receives sync status messages; SyncNotifier hands each listener its own copy.
 */
package com.sollerix.android.calendar365.sync.syncml.handler;

import android.os.Message;

public interface MessageListener {
	public void onMessage(Message message);
}
