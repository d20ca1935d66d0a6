/*
 * Forwards each audio focus change to ReminderPlayer's handler as message 2, with the focus value
 * in arg1. ReminderHandler then acts on it on the handler's thread.
 */
package com.sollerix.coco.schedule;

import android.media.AudioManager;

class AudioFocusRelay implements AudioManager.OnAudioFocusChangeListener {
	final ReminderPlayer owner;

	AudioFocusRelay(ReminderPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		this.owner.handler.obtainMessage(2, focusChange, 0).sendToTarget();
	}
}
