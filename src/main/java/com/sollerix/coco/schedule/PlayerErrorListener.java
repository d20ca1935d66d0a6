/*
 * On a playback error, stops and releases the player and clears ReminderPlayer.player, so later
 * stop calls skip it. Returning true marks the error as handled.
 */
package com.sollerix.coco.schedule;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final ReminderPlayer owner;

	PlayerErrorListener(ReminderPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		player.stop();
		player.release();
		this.owner.player = null;

		return true;
	}
}
