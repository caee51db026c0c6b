/*
 * Opens the detail screen for the thor unit and checks its image, its table of sound buttons, and
 * what a tap or a long press on a button does. soundOn runs before the screen opens, so the sound
 * played on opening is recorded. The buttons are collected once in open(), in layout order, so
 * their indexes follow the table row by row.
 */
package com.velnelio.sc2.enus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitDetailTest {
	private UnitInDetailActivity activity;
	private List<SingleSoundingButton> buttons;

	@Before
	public void open() {
		Device.soundOn();
		Intent intent = new Intent("android.intent.action.com.jleo.sc2.enus.UNITINDETAIL");
		Bundle unit = new Bundle();
		unit.putInt(UnitInDetailActivity.UNITIMGID, R.drawable.thor);
		intent.putExtra(UnitInDetailActivity.UNITINFO, unit);
		activity = Robolectric.buildActivity(UnitInDetailActivity.class, intent).setup().get();
		buttons = Device.views(activity.findViewById(R.id.unitindetailtable), SingleSoundingButton.class);
	}

	@Test
	public void showsUnitImageAndLabelledButtonsInRowsOfThree() {
		ImageView image = activity.findViewById(R.id.detailedImg);
		assertEquals(R.drawable.thor, shadowOf(image.getDrawable()).getCreatedFromResId());
		String[] names = ResourceDict.lookup(R.drawable.thor);
		TableLayout table = activity.findViewById(R.id.unitindetailtable);
		// n names in rows of three need ceil(n/3) rows, computed as (n+2)/3; for 8 names that is
		// 10/3 = 3 rows.
		assertEquals((names.length + 2) / 3, table.getChildCount());
		for (int i = 0; i < table.getChildCount(); i++) {
			assertTrue(((TableRow) table.getChildAt(i)).getChildCount() <= 3);
		}
		assertEquals(names.length, buttons.size());
		assertEquals("terranrepaircomplete", buttons.get(0).getText().toString());
		// Labels follow ResourceDict's order: the button at index 7 shows criticalwhat01, and the
		// tap test expects it to play thor_criticalwhat01.
		assertEquals("criticalwhat01", buttons.get(7).getText().toString());
		// Opening the screen plays popup, and it must be the last player created.
		assertEquals(R.raw.popup, Device.lastSound());
	}

	@Test
	public void buttonTapPlaysItsSound() {
		buttons.get(7).performClick();
		assertEquals(R.raw.thor_criticalwhat01, Device.lastSound());
	}

	@Test
	public void buttonLongPressOpensRingtoneScreenForItsSound() {
		View button = buttons.get(1);
		// A long press with no tap first must pass that button's own sound.
		button.performLongClick();
		Intent intent = Device.started(activity, RingToneActivity.class);
		assertEquals(R.raw.thor_attack00,
				intent.getBundleExtra(SingleSoundingButton.LAST_PLAYED_INFO).getInt(SingleSoundingButton.LAST_PLAYED));
	}
}
