/*
 * Launches the app through Device and prints each tab's label, marking the current tab. It then
 * lists every shown image by its resource entry name and every shown text view by its text, and
 * saves a PNG of the whole window. isShown skips the views inside hidden tabs. Native graphics
 * mode lets the draw into the bitmap produce real pixels.
 */
package com.velnelio.sc2.enus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher does (README: mvn -B test -Dtest=StartApp), prints the main
 * screen and writes it to target/main-screen.png. Robolectric stands in for the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.RealTabActivity.class, Device.RealTabHost.class, Device.RealTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Device.soundOn();
		Activity activity = Device.launch();
		TabHost tabHost = activity.findViewById(android.R.id.tabhost);
		TabWidget tabs = tabHost.getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			TextView title = tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
			System.out.println("tab: " + title.getText() + (i == tabHost.getCurrentTab() ? " (shown)" : ""));
		}
		FrameLayout content = tabHost.getTabContentView();
		for (View view : Device.views(content, View.class)) {
			if (view.isShown() && view instanceof ImageView) {
				// getCreatedFromResId gives the drawable's resource id, which is printed by its
				// entry name.
				int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
				System.out.println("  image: " + activity.getResources().getResourceEntryName(image));
			} else if (view.isShown() && view instanceof TextView) {
				System.out.println("  button: " + ((TextView) view).getText());
			}
		}
		View screen = activity.getWindow().getDecorView();
		// The decor view has a size only after setup has laid it out; a zero width or height would
		// make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must exist, or
		// FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/main-screen.png");
	}
}
