/*
 * Starts playback of a raw sound and leaves a background thread to free the player afterwards, so
 * callers can fire sounds without keeping any reference.
 */
package com.velnelio.sc2.enus;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {
	/**
	 * Plays the given raw resource and releases the player once it has stopped.
	 */
	public static void play(final Context context, int soundId) {
		final MediaPlayer mp = MediaPlayer.create(context, soundId);
		if (mp == null) {
			return;
		}
		mp.start();
		Thread stopMpThread = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						// The thread checks only every five seconds, so a player stays held for up
						// to five seconds after its sound ends.
						Thread.sleep(5000);
						if (!mp.isPlaying()) {
							mp.stop();
							mp.release();
							break;
						}
					}
				} catch (Exception e) {
				} finally {
					mp.release();
				}
			}
		});
		stopMpThread.start();
		
	}
}
