/*
 * Runs ReminderPlayer's reactions to audio focus changes, reading the focus value from arg1 of
 * message 2 as sent by AudioFocusRelay; other message codes are ignored. Transient losses pause
 * the player and clear canResume, and a full loss stops it, but only while playing is false and a
 * player exists. A gain calls play again only while playing is true and canResume is false.
 */
package com.sollerix.coco.schedule;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

class ReminderHandler extends Handler {
	final ReminderPlayer owner;

	ReminderHandler(ReminderPlayer owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// audio focus change, focus value in arg1
		case 2:
			switch (msg.arg1) {
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				if ((!this.owner.playing) && (this.owner.player != null)) {
					this.owner.player.pause();
					this.owner.canResume = false;
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				if ((!this.owner.playing) && (this.owner.player != null)) {
					this.owner.stop();
				}
				break;
			case AudioManager.AUDIOFOCUS_GAIN:
				if ((this.owner.playing) && (!this.owner.canResume)) {
					this.owner.play(this.owner.context);
				}
				break;
			}
		}
	}
}
