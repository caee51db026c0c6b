/*
 * A button declared in layout XML that holds up to 23 raw sound ids, read from its soundSrc
 * attributes, and plays a random one on each tap. The click listener records the chosen id in
 * lastPlayed. The long-click listener set in the two-argument constructor sends that id with the
 * DISP_RINGTONE action, so a long press offers the sound last heard. Sounds are counted only up to
 * the first unset attribute, and later ones are never played.
 */
package com.velnelio.sc2.enus;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.Random;

public class SoundingButton extends Button {
	/**
	 * Slots are filled in attribute order, and an absent attribute leaves the default 0xff000000,
	 * which the counting loop treats as the end of the list.
	 */
	int[] onClickSoundEffect = new int[23];
	/**
	 * Number of usable leading entries in onClickSoundEffect; a tap picks an index below it.
	 */
	private int size;
	int lastPlayed;
	public int[] getOnClickSoundEffect() {
		return onClickSoundEffect;
	}

	protected static final String LAST_PLAYED_INFO = "LASTPALYEDINFO";
	protected static final String LAST_PLAYED = "LASTPLAYED";
	public SoundingButton(final Context context, AttributeSet attrs) {
		super(context, attrs);
		initSoundSrc(context,attrs);
		// Starting from the first sound means a long press before any tap still sends a real
		// resource id.
		lastPlayed = onClickSoundEffect[0];
		this.setOnLongClickListener(new OnLongClickListener() {

			public boolean onLongClick(View v) {
				Intent intent = new Intent("android.intent.action.sc2.enus.DISP_RINGTONE");
				Bundle longClickBundle = new Bundle();
				longClickBundle.putInt(LAST_PLAYED, ((SoundingButton)v).lastPlayed);
				intent.putExtra(LAST_PLAYED_INFO, longClickBundle);
				v.getContext().startActivity(intent);
				return true;
			}

		});
	}

	/**
	 * This constructor sets up tap playback only: it registers no long-click listener and leaves
	 * lastPlayed at 0.
	 */
	public SoundingButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSoundSrc(context, attrs);
	}

	private void initSoundSrc(final Context context , AttributeSet attrs) {
		int i;
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.SoundingButton);
		onClickSoundEffect[0] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc, 0xff000000);
		onClickSoundEffect[1] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc2, 0xff000000);
		onClickSoundEffect[2] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc3, 0xff000000);
		onClickSoundEffect[3] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc4, 0xff000000);
		onClickSoundEffect[4] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc5, 0xff000000);
		onClickSoundEffect[5] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc6, 0xff000000);
		onClickSoundEffect[6] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc7, 0xff000000);
		onClickSoundEffect[7] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc8, 0xff000000);
		onClickSoundEffect[8] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc9, 0xff000000);
		onClickSoundEffect[9] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc10, 0xff000000);
		onClickSoundEffect[10] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc11, 0xff000000);
		onClickSoundEffect[11] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc12, 0xff000000);
		onClickSoundEffect[12] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc13, 0xff000000);
		onClickSoundEffect[13] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc14, 0xff000000);
		onClickSoundEffect[14] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc15, 0xff000000);
		onClickSoundEffect[15] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc16, 0xff000000);
		onClickSoundEffect[16] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc17, 0xff000000);
		onClickSoundEffect[17] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc18, 0xff000000);
		onClickSoundEffect[18] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc19, 0xff000000);
		onClickSoundEffect[19] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc20, 0xff000000);
		onClickSoundEffect[20] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc21, 0xff000000);
		onClickSoundEffect[21] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc22, 0xff000000);
		onClickSoundEffect[22] = typedArray.getResourceId(R.styleable.SoundingButton_soundSrc23, 0xff000000);
		typedArray.recycle();
		// count the configured sounds up to the first missing one
		for(i = 0;i<onClickSoundEffect.length; i++){
			if(onClickSoundEffect[i]==0xff000000)
				break;
		}
		// For example, with soundSrc and soundSrc2 set and soundSrc3 unset, size is 2, and
		// soundSrc4 onward are ignored even if present.
		size = i;
		this.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Random r = new Random();
				// nextInt gives a value from 0 to size-1, so with size 2 either of the first two
				// sounds plays; it throws IllegalArgumentException when size is 0, so at least
				// soundSrc has to be set.
				int t = r.nextInt(size);
				// lastPlayed is written before playback so the long-click listener, reading it
				// through the view, sends this sound.
				lastPlayed = ((SoundingButton)v).getOnClickSoundEffect()[t];
				SoundPlayer.play(context, ((SoundingButton)v).getOnClickSoundEffect()[t]);
			}
		});		
	}

}
