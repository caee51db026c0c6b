/*
 * Copies the raw sound resource whose id arrives in the launching intent into a folder on external
 * storage. It can just save the copy, or also register it in the media store and make it the
 * default ringtone or notification sound. Each of the four buttons set up in onCreate finishes the
 * activity once its action returns. So every path ends the screen, including ones where the copy
 * failed and only a toast was shown. save and setTone share the same steps for resolving the id,
 * building the file name and copying bytes, and setTone then adds the media store work.
 */
package com.velnelio.sc2.enus;

import android.app.Activity;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RingToneActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringtone);
		Button buttonRing = (Button) findViewById(R.id.ringtone);
		Button buttonNotification = (Button) findViewById(R.id.notification);
		Button buttonCancel = (Button) findViewById(R.id.cancel);
		Button save = (Button) findViewById(R.id.save);

		save.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				save();
				RingToneActivity.this.finish();
			}
		});
		buttonCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				RingToneActivity.this.finish();
			}
		});

		buttonRing.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				setTone(true);
				RingToneActivity.this.finish();
			}
		});
		buttonNotification.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				setTone(false);
				RingToneActivity.this.finish();
			}
		});
	}

	/**
	 * Reads the id from the bundle stored under SoundingButton's key strings, so the launching
	 * intent has to carry that bundle.
	 */
	public void save() {
		Bundle bundle = this.getIntent().getBundleExtra(
				SoundingButton.LAST_PLAYED_INFO);
		int lastplayed = bundle.getInt(SoundingButton.LAST_PLAYED);
		InputStream is = this.getResources().openRawResource(lastplayed);
		File ringtoneMediaDir = new File("/sdcard/.w3soungboardmedia/");
		// mkdirs is tried only when the folder is absent; if it cannot be made, nothing is copied
		// and the toast is the only result.
		if (!ringtoneMediaDir.exists() && !ringtoneMediaDir.mkdirs()) {
			Toast
					.makeText(this,
							"please make sure you have root authorities and sdcard",
							Toast.LENGTH_LONG).show();
		} else {
			String fileName = this.getResources().getResourceName(lastplayed);
			// getResourceName returns "package:type/entry", so the text after the last slash is
			// kept. For example, "com.velnelio.sc2.enus:raw/abc" becomes "abc.mp3".
			int index = fileName.lastIndexOf("/");
			fileName = fileName.substring(index + 1) + ".mp3";
			FileOutputStream os = null;
			try {
				// An earlier copy with the same name is removed first, so saving one sound again
				// leaves a single file holding the latest bytes.
				if (new File(ringtoneMediaDir, fileName).exists()) {
					new File(ringtoneMediaDir, fileName).delete();
				}
				new File(ringtoneMediaDir, fileName).createNewFile();
				os = new FileOutputStream(new File(ringtoneMediaDir, fileName));
				// Bytes move through a 32-byte buffer and read returns how many were filled, so a
				// 100-byte resource is written as 32, 32, 32 and 4 bytes before read gives -1 and
				// the loop ends.
				byte[] buffer = new byte[32];
				int readin = 0;
				try {
					readin = is.read(buffer);
					while (readin != -1) {
						os.write(buffer, 0, readin);
						readin = is.read(buffer);
					}
				} finally {
					// Both streams are closed in finally, so they close even when a write fails,
					// and the IOException still reaches the outer catch.
					os.close();
					is.close();
				}

			} catch (IOException e) {
				// On failure the method returns before the success toast, so the user sees only
				// the error message.
				e.printStackTrace();
				Toast.makeText(this, "please make sure you have root authorities and sdcard", Toast.LENGTH_LONG).show();
				return;
			}

			// The success message joins the saved string resource with the full path of the
			// written file.
			Toast.makeText(
					this,
					this.getResources().getText(R.string.saved)
							+ new File(ringtoneMediaDir, fileName)
									.getAbsolutePath(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * ringtone chooses the role: true marks the copy as a ringtone and makes it the default
	 * ringtone, false marks it as a notification sound and makes it the default notification
	 * sound.
	 */
	public void setTone(boolean ringtone) {
		Bundle bundle = this.getIntent().getBundleExtra(
				SoundingButton.LAST_PLAYED_INFO);
		int lastplayed = bundle.getInt(SoundingButton.LAST_PLAYED);
		InputStream is = this.getResources().openRawResource(lastplayed);
		File ringtoneMediaDir = new File("/sdcard/.w3soungboardmedia/");
		if (!ringtoneMediaDir.exists() && !ringtoneMediaDir.mkdirs()) {
			Toast
					.makeText(
							this,
							"please make sure you have root authorities and sdcard",
							Toast.LENGTH_LONG).show();
		} else {
			String fileName = this.getResources().getResourceName(lastplayed);
			int index = fileName.lastIndexOf("/");
			fileName = fileName.substring(index + 1) + ".mp3";
			FileOutputStream os = null;
			try {
				// The media store holds one entry a path, so the entry of a copy set before goes too.
				String path = new File(ringtoneMediaDir, fileName).getAbsolutePath();
				this.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(path),
						MediaStore.MediaColumns.DATA + "=?", new String[] { path });
				if (new File(ringtoneMediaDir, fileName).exists()) {
					new File(ringtoneMediaDir, fileName).delete();
				}
				new File(ringtoneMediaDir, fileName).createNewFile();
				os = new FileOutputStream(new File(ringtoneMediaDir, fileName));
				byte[] buffer = new byte[32];
				int readin = 0;
				try {
					readin = is.read(buffer);
					while (readin != -1) {
						os.write(buffer, 0, readin);
						readin = is.read(buffer);
					}
				} finally {
					os.close();
					is.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "please make sure you have root authorities and sdcard", Toast.LENGTH_LONG).show();
				return;
			}
			File ringTone = new File(ringtoneMediaDir, fileName);
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, ringTone.getAbsolutePath());
			// The title drops the extension, so "abc.mp3" is stored with the title "abc".
			values.put(MediaStore.MediaColumns.TITLE, fileName.substring(0,
					fileName.lastIndexOf(".")));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			// Exactly one of IS_RINGTONE and IS_NOTIFICATION is set from the flag, and the copy is
			// marked as neither alarm nor music.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, !ringtone);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			// Insert it into the database
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringTone
					.getAbsolutePath());
			// insert returns the URI of the new row, which the default tone is then pointed at;
			// the delete done before the copy keeps a second row for the same path from being
			// added.
			Uri newUri = this.getContentResolver().insert(uri, values);
			if (ringtone)
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_RINGTONE, newUri);
			else
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_NOTIFICATION, newUri);
		}
	}
}
