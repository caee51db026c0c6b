/*
 * A button bound to one raw sound id: a tap plays it through SoundPlayer, and a long press starts
 * the DISP_RINGTONE action with the id in a bundle under the same key strings SoundingButton uses.
 * Call setSoundId before either can happen, since soundId is read only at that moment.
 */
package com.velnelio.sc2.enus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class SingleSoundingButton extends Button {
	protected static final String LAST_PLAYED_INFO = "LASTPALYEDINFO";
	protected static final String LAST_PLAYED = "LASTPLAYED";
	private int soundId;

	public SingleSoundingButton(final Context context) {
		super(context);
		this.setOnLongClickListener(new OnLongClickListener() {

			public boolean onLongClick(View v) {
				Intent intent = new Intent("android.intent.action.sc2.enus.DISP_RINGTONE");
				Bundle longClickBundle = new Bundle();
				longClickBundle.putInt(LAST_PLAYED, soundId);
				intent.putExtra(LAST_PLAYED_INFO, longClickBundle);
				v.getContext().startActivity(intent);
				// Returning true marks the long press as handled, so the tap listener does not
				// also play the sound.
				return true;
			}

		});

		this.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SoundPlayer.play(context, soundId);

			}
		});
	}

	public int getSoundId() {
		return soundId;
	}

	public void setSoundId(int soundId) {
		this.soundId = soundId;
	}
}
