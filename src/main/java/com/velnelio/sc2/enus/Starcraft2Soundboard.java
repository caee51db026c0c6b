/*
 * Main tabbed screen. It builds three tabs over content views from the main layout, plays a select
 * sound whenever the tab changes, and maps a seek bar onto the music stream volume. The quit
 * button closes the activity.
 */
package com.velnelio.sc2.enus;

import android.app.TabActivity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;

public class Starcraft2Soundboard extends TabActivity {
	protected static final int TONE_DIALOG = 1;

	public void setFullscreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void setNoTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which throws otherwise, so the
		// title bar is removed first.
		setNoTitle();
		setContentView(R.layout.main);

		TabHost mTabHost = getTabHost();

		// Each tab shows a view already present in the main layout, found by id, and takes its
		// label and icon from resources.
		mTabHost.addTab(mTabHost.newTabSpec("protoss").setIndicator(
				getResources().getText(R.string.protoss),
				getResources().getDrawable(R.drawable.protoss)).setContent(
				R.id.protoss));
		mTabHost.addTab(mTabHost.newTabSpec("terran").setIndicator(
				getResources().getText(R.string.terran),
				getResources().getDrawable(R.drawable.terran)).setContent(
				R.id.terran));
		mTabHost.addTab(mTabHost.newTabSpec("zerg").setIndicator(
				getResources().getText(R.string.zerg),
				getResources().getDrawable(R.drawable.zerg)).setContent(
				R.id.zerg));
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {

			public void onTabChanged(String tabId) {
				SoundPlayer.play(Starcraft2Soundboard.this, R.raw.select);
			}
		});
		mTabHost.setCurrentTab(0);

		SeekBar volumeBar = (SeekBar) findViewById(R.id.volumebar);
		volumeBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						AudioManager audioManager = (AudioManager) seekBar
								.getContext().getSystemService(AUDIO_SERVICE);
						int maxVolume = audioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						// progress is treated as a percentage of the stream maximum with integer
						// division, so a maximum of 15 and progress 50 give 750 / 100 = 7.
						int volume = maxVolume * progress / 100;
						// Flags of 0 change the volume without showing the system volume panel or
						// playing a sound.
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
								volume, 0);
					}
				});
		ImageButton quitButton = (ImageButton) findViewById(R.id.quitButton);
		quitButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Starcraft2Soundboard.this.finish();
			}
		});
	}


}
