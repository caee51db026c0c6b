/*
 * Checks the main screen under Robolectric: the race tabs, the tab-change sound, the volume bar,
 * the quit button, the announcer buttons and the unit images. Each test runs launch() first, which
 * turns on Device's sound recording and then starts the app the way the launcher does, so
 * Device.lastSound can report the last player created. The three Real* shadows in @Config let
 * TabActivity and TabHost build real tabs. The tab checks and the searches of tab content through
 * Device.views depend on those tabs. Each screen change is checked with Device.started, which
 * takes the next started intent and asserts that it resolves to the expected activity.
 */
package com.velnelio.sc2.enus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.RealTabActivity.class, Device.RealTabHost.class, Device.RealTabSpec.class})
public class MainScreenTest {
	private Starcraft2Soundboard activity;

	@Before
	public void launch() throws Exception {
		// soundOn must run before launch: it clears the kept players and installs the create
		// listener, so sounds made during startup are recorded and no player from an earlier test
		// counts.
		Device.soundOn();
		activity = (Starcraft2Soundboard) Device.launch();
	}

	// Searches every SoundingButton under one race's tab content and returns the first whose shown
	// text equals the label's string. If no button has that text, the test fails with the label in
	// the message.
	private SoundingButton announcer(int race, int label) {
		for (SoundingButton button : Device.views(activity.findViewById(race), SoundingButton.class)) {
			if (button.getText().toString().equals(activity.getString(label))) {
				return button;
			}
		}
		throw new AssertionError("no button " + activity.getString(label));
	}

	@Test
	public void launchShowsThreeLabelledRaceTabsWithoutTitle() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		TabWidget tabs = activity.getTabWidget();
		// The labels are in the order the tabs must appear: index 0 protoss, 1 terran, 2 zerg.
		int[] labels = {R.string.protoss, R.string.terran, R.string.zerg};
		assertEquals(3, tabs.getTabCount());
		for (int i = 0; i < 3; i++) {
			TextView title = tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
			assertEquals(activity.getString(labels[i]), title.getText().toString());
		}
		// Only the current tab's content is visible; at launch tab 0 (protoss) is current, so
		// terran's content is GONE.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.protoss).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.terran).getVisibility());
	}

	@Test
	public void tabChangePlaysSelectAndShowsTheTab() {
		// Index 2 is the zerg tab, following the label order checked above.
		activity.getTabHost().setCurrentTab(2);
		assertEquals(R.raw.select, Device.lastSound());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.zerg).getVisibility());
	}

	@Test
	public void volumeBarSetsMusicStreamShareOfMax() {
		SeekBar bar = activity.findViewById(R.id.volumebar);
		AudioManager audio = activity.getSystemService(AudioManager.class);
		// setProgress from code still calls the bar's change listener, so the app's handler must
		// act on changes that do not come from the user.
		bar.setProgress(50);
		assertEquals(100, bar.getMax());
		// The expected volume uses integer division; for a stream maximum of 15, progress 50 of
		// 100 gives 15*50/100 = 7.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 50 / 100,
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void quitButtonClosesMainScreen() {
		activity.findViewById(R.id.quitButton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void announcerTapPlaysItsSound() {
		announcer(R.id.terran, R.string.Nuke).performClick();
		assertEquals(R.raw.terrancalldownlaunch, Device.lastSound());
	}

	@Test
	public void announcerLongPressOpensRingtoneScreenForLastSound() {
		SoundingButton button = announcer(R.id.zerg, R.string.overlords);
		// The tap comes first so that there is a last played sound; the long press must then pass
		// that sound to the ringtone screen.
		button.performClick();
		button.performLongClick();
		Intent intent = Device.started(activity, RingToneActivity.class);
		Bundle info = intent.getBundleExtra(SoundingButton.LAST_PLAYED_INFO);
		assertEquals(R.raw.zergneedmorefood, info.getInt(SoundingButton.LAST_PLAYED));
	}

	@Test
	public void eachUnitImageOpensItsDetailScreen() {
		Set<Integer> units = new HashSet<>();
		Intent first = null;
		// Device.views walks the whole tree without regard to visibility, so the images in hidden
		// tabs are clicked too.
		for (int race : new int[] {R.id.protoss, R.id.terran, R.id.zerg}) {
			for (UnitImageView image : Device.views(activity.findViewById(race), UnitImageView.class)) {
				image.performClick();
				Intent intent = Device.started(activity, UnitInDetailActivity.class);
				int unit = intent.getBundleExtra(UnitInDetailActivity.UNITINFO).getInt(UnitInDetailActivity.UNITIMGID);
				// Each unit id passed to the detail screen must have at least one sound name in
				// ResourceDict.
				assertNotEquals(0, ResourceDict.lookup(unit).length);
				units.add(unit);
				// Keeps the intent from the first image clicked, the first under the protoss tab,
				// which the check below takes to be the archon.
				first = first == null ? intent : first;
			}
		}
		// 42 distinct unit ids across the three tabs; an id sent twice counts once in the set.
		assertEquals(42, units.size());
		UnitInDetailActivity archon = Robolectric.buildActivity(UnitInDetailActivity.class, first).setup().get();
		assertEquals(ResourceDict.lookup(R.drawable.archon).length,
				Device.views(archon.findViewById(R.id.unitindetailtable), SingleSoundingButton.class).size());
	}

	@Test
	public void announcerTapPicksOnlyConfiguredSounds() {
		// A button built outside any layout, with exactly two configured sounds.
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.soundSrc, "@raw/protossneedmoregas")
				.addAttribute(R.attr.soundSrc2, "@raw/protossneedmoreminerals").build();
		SoundingButton button = new SoundingButton(activity, attrs);
		// A long press before any tap must still pass a sound, namely the first configured one.
		button.performLongClick();
		Intent beforeTap = Device.started(activity, RingToneActivity.class);
		assertEquals(R.raw.protossneedmoregas,
				beforeTap.getBundleExtra(SoundingButton.LAST_PLAYED_INFO).getInt(SoundingButton.LAST_PLAYED));
		Set<Integer> played = new HashSet<>();
		// 60 taps give both sounds room to appear; the set must equal exactly the two configured
		// sounds, so no other sound is ever picked.
		for (int i = 0; i < 60; i++) {
			button.performClick();
			played.add(Device.lastSound());
		}
		assertEquals(Set.of(R.raw.protossneedmoregas, R.raw.protossneedmoreminerals), played);
	}
}
