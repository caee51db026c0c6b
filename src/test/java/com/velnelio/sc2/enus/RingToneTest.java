/*
 * Drives the ringtone screen, opened for the zealot_yes00 sound, through save, ringtone,
 * notification, a failing copy, and cancel. Each action that succeeds must copy the raw sound byte
 * for byte to a fixed sdcard path and finish the screen. The tone buttons must also add a row to
 * Device's media store and make that row's uri the new default. open() removes any earlier copy so
 * each test starts without one, and a failed copy is forced by putting a directory in the copy's
 * place.
 */
package com.velnelio.sc2.enus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RingToneTest {
	/**
	 * The tests expect the copy at this path, named after the sound's resource.
	 */
	private final File copy = new File("/sdcard/.w3soungboardmedia/zealot_yes00.mp3");
	/** A directory in the copy's place, which makes writing the copy fail. */
	private final File blocked = new File(copy, "blocked");
	private RingToneActivity activity;
	private Device.MediaStoreProvider store;

	@Before
	public void open() {
		// The child directory goes first, because a directory that still has entries cannot be
		// deleted; then the copy is removed, whether it is a file or that directory.
		blocked.delete();
		copy.delete();
		Intent intent = new Intent("android.intent.action.sc2.enus.DISP_RINGTONE");
		Bundle sound = new Bundle();
		sound.putInt(SoundingButton.LAST_PLAYED, R.raw.zealot_yes00);
		intent.putExtra(SoundingButton.LAST_PLAYED_INFO, sound);
		activity = Robolectric.buildActivity(RingToneActivity.class, intent).setup().get();
	}

	private void assertCopied() throws Exception {
		// The copy must match the raw resource byte for byte, and the screen must be finishing
		// afterwards.
		try (InputStream raw = activity.getResources().openRawResource(R.raw.zealot_yes00)) {
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void saveCopiesTheSoundAndShowsWhere() throws Exception {
		activity.findViewById(R.id.save).performClick();
		assertCopied();
		assertEquals(activity.getText(R.string.saved) + copy.getAbsolutePath(),
				ShadowToast.getTextOfLatestToast());
	}

	/** Taps a tone button; checks the copy, its media store row and the new default. */
	private ContentValues setTone(int button, int type) throws Exception {
		// The provider is installed before the tap, so the app's insert reaches it.
		store = Device.MediaStoreProvider.install();
		activity.findViewById(button).performClick();
		assertCopied();
		// Id 1, because the store numbers each row by the list size after adding it, and this is
		// the first row.
		Uri added = ContentUris.withAppendedId(
				MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath()), 1);
		assertEquals(added, RingtoneManager.getActualDefaultRingtoneUri(activity, type));
		ContentValues row = store.rows.get(0);
		assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
		assertEquals("zealot_yes00", row.getAsString(MediaStore.MediaColumns.TITLE));
		return row;
	}

	@Test
	public void ringtoneSetsTheCopyAsDefaultRingtone() throws Exception {
		ContentValues row = setTone(R.id.ringtone, RingtoneManager.TYPE_RINGTONE);
		assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		assertFalse(row.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
	}

	@Test
	public void notificationSetsTheCopyAsDefaultNotificationSound() throws Exception {
		ContentValues row = setTone(R.id.notification, RingtoneManager.TYPE_NOTIFICATION);
		assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
		assertFalse(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
	}

	@Test
	public void settingTheSameToneTwiceKeepsOneEntryAndTheDefault() throws Exception {
		setTone(R.id.ringtone, RingtoneManager.TYPE_RINGTONE);
		// The provider refuses a second row with the same _data, so setting the tone again must
		// first delete the old row. The deleted row stays as null, so the new row gets id 2 and
		// row 0 is null.
		activity.findViewById(R.id.ringtone).performClick();
		assertCopied();
		assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath()), 2),
				RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
		assertNull(store.rows.get(0));
	}

	@Test
	public void aCopyThatFailsIsReportedAndNotSetAsTone() {
		store = Device.MediaStoreProvider.install();
		// Turns the copy's path into a directory, so writing the file fails.
		blocked.mkdirs();
		activity.findViewById(R.id.save).performClick();
		assertEquals("please make sure you have root authorities and sdcard", ShadowToast.getTextOfLatestToast());
		// After a failed copy, the ringtone button must add no row and set no default.
		activity.findViewById(R.id.ringtone).performClick();
		assertTrue(store.rows.isEmpty());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void cancelClosesTheScreen() {
		activity.findViewById(R.id.cancel).performClick();
		assertTrue(activity.isFinishing());
	}
}
