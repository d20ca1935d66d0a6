/*
 * Plays the alarm reminder. start keeps the context and fetches the vibrator and audio manager.
 * play then stops any earlier sound, requests transient focus on the alarm stream, loops the
 * configured ring file or the default alarm tone, and vibrates once. stop releases the player,
 * cancels vibration and abandons focus. start must run before play, because play uses the audio
 * manager and vibrator that start fetches. Focus changes reach ReminderHandler through
 * AudioFocusRelay and handler.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;

import com.sollerix.coco.g.AlarmPrefs;

import java.io.File;
import java.io.IOException;

public class ReminderPlayer {
	MediaPlayer player;
	private AudioManager audioManager = null;
	/**
	 * Cleared by ReminderHandler on a transient focus loss. A later focus gain replays only while
	 * it is false.
	 */
	protected boolean canResume = true;
	boolean playing = false;
	private final int focusMessage = 2;
	Context context;
	private Vibrator vibrator;
	/**
	 * The handler is created with the player, so focus messages are handled on the thread that
	 * built this object.
	 */
	Handler handler = new ReminderHandler(this);
	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusRelay(
			this);

	/**
	 * Skips prepare and start when the alarm stream volume is 0. A muted alarm stream plays
	 * nothing, while play still vibrates and sets playing.
	 */
	private void prepareAndStart(MediaPlayer player) throws IOException {
		AudioManager audio = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio
				.getStreamVolume(AudioManager.STREAM_ALARM);
		if (volume != 0) {
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setLooping(true);
			player.prepare();
			player.start();
		}
	}

	/**
	 * The context argument only feeds AlarmPrefs. The data source uses the field that start set.
	 */
	final void play(Context context) {
		// Stopping first releases the player left by an earlier play, so repeated calls don't
		// stack sounds.
		stop();
		audioManager.requestAudioFocus(focusListener,
				AudioManager.STREAM_ALARM,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		AlarmPrefs config = new AlarmPrefs(context);
		File alarmFileFromSD = new File(config.getAlertRingPath());
		// If the file at the configured ring path is missing, the default alarm tone is used.
		Uri uri = alarmFileFromSD.exists() ? Uri.fromFile(alarmFileFromSD) : null;
		if (uri == null)
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		this.player = new MediaPlayer();
		this.player.setOnErrorListener(new PlayerErrorListener(this));
		try {
			this.player.setDataSource(this.context, uri);
			prepareAndStart(this.player);
		} catch (Exception e) {
			// If setup fails, the player is reset and retried with the default alarm tone. playing
			// still becomes true, so stop will release it.
			try {
				this.player.reset();
				this.player.setDataSource(this.context,
						RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
				prepareAndStart(this.player);
			} catch (Exception ex) {
			}
		}
		// Android reads the pattern as 100 ms wait, 250 ms vibrate, 100 ms wait, 500 ms vibrate,
		// and repeat -1 plays it once.
		this.vibrator.vibrate(new long[] { 100L, 250L, 100L, 500L }, -1);
		this.playing = true;
	}

	public void stop() {
		if (this.playing) {
			this.playing = false;
			// PlayerErrorListener may already have released the player and set it to null.
			if (this.player != null) {
				this.player.stop();
				this.player.release();
				this.player = null;
			}
		}
		// The vibrator and audio manager are null before start, so stop can be called first
		// without failing.
		if (this.vibrator != null) {
			this.vibrator.cancel();
		}
		if (this.audioManager != null) {
			this.audioManager.abandonAudioFocus(focusListener);
		}
	}

	public void start(Context context) {
		this.context = context;
		this.vibrator = ((Vibrator) this.context
				.getSystemService(Context.VIBRATOR_SERVICE));
		this.audioManager = ((AudioManager) context.getSystemService(context.AUDIO_SERVICE));
		this.play(context);
	}
	
	/**
	 * Returns the current player's duration in milliseconds, so it needs a player that exists,
	 * after play and before stop or an error.
	 */
	public int getDuration() {
		long milliSeconds =this.player.getDuration();
		return (int) Math.ceil(milliSeconds);
				
	}
}
