package com.velnelio.sc2.enus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The device's part under Robolectric: real tabs, sound that can be prepared, a legacy media store,
 * and the launcher that starts the app.
 */
public final class Device {
	/** Empty shadows in place of Robolectric's own, so that TabActivity and TabHost run as on a device. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	private static final List<ShadowMediaPlayer> players = new ArrayList<>();

	/** Lets every sound be prepared, and keeps each player that is created. */
	public static void soundOn() {
		players.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** The raw resource of the last sound played, 0 if none. */
	public static int lastSound() {
		return players.isEmpty() ? 0 : players.get(players.size() - 1).getSourceResId();
	}

	/** Starts the manifest's MAIN/LAUNCHER activity, as the launcher does. */
	public static Activity launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, main).setup().get();
	}

	/** The intent that the activity started last, checked to resolve to the given screen. */
	public static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		ResolveInfo info = from.getPackageManager().resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		assertEquals(screen.getName(), info.activityInfo.name);
		return intent;
	}

	/** The views of the given type under a view, in layout order. */
	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(views(group.getChildAt(i), type));
			}
		}
		return found;
	}

	/**
	 * A legacy device's media store: it takes _data, one row a path, answers the stored mime type,
	 * and deletes by "_data=?". A deleted row's place stays, as null.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		public final List<ContentValues> rows = new ArrayList<>();

		public static MediaStoreProvider install() {
			return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (indexOf(values.getAsString(MediaStore.MediaColumns.DATA)) >= 0) {
				return null;
			}
			rows.add(values);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public String getType(Uri uri) {
			return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
				String sortOrder) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			int at = (MediaStore.MediaColumns.DATA + "=?").equals(selection) ? indexOf(selectionArgs[0]) : -1;
			if (at < 0) {
				return 0;
			}
			rows.set(at, null);
			return 1;
		}

		private int indexOf(String data) {
			for (int i = 0; i < rows.size(); i++) {
				if (rows.get(i) != null && data.equals(rows.get(i).getAsString(MediaStore.MediaColumns.DATA))) {
					return i;
				}
			}
			return -1;
		}
	}
}
