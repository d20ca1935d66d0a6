package com.sollerix.coco.schedule;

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
			// -3 and -2 are transient focus losses, -1 is permanent loss and 1 is gain, per
			// AudioManager.
			case -3:
			case -2:
				if ((!this.owner.playing) && (this.owner.player != null)) {
					this.owner.player.pause();
					this.owner.canResume = false;
				}
				break;
			case -1:
				if ((!this.owner.playing) && (this.owner.player != null)) {
					this.owner.stop();
				}
				break;
			case 1:
				// On regained focus, play restarts from scratch, but only after a pause has
				// cleared canResume.
				if ((this.owner.playing) && (!this.owner.canResume)) {
					this.owner.play(this.owner.context);
				}
				break;
			}
		}
	}
}
