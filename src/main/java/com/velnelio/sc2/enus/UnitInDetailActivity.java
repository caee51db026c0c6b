/*
 * Shows one unit's image and a table of sound buttons, one for each name ResourceDict.lookup gives
 * for the image id, three to a row. Once the table is built it plays a popup sound. The image id
 * comes from the UNITINFO bundle that a tapped UnitImageView sends.
 */
package com.velnelio.sc2.enus;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

public class UnitInDetailActivity  extends Activity{
	public static final String UNITNAME = "UNITNAME";
	static final String UNITIMGID = "UNITIMGID";
	public static final String UNITINFO = "UNITINFO";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unitindetail);
		ImageView iv = (ImageView) findViewById(R.id.detailedImg);
		TableLayout tl = (TableLayout) findViewById(R.id.unitindetailtable);
		// The launching intent has to carry the UNITINFO bundle, and the id inside it drives both
		// the image and the sound lookup.
		int unitImgId = this.getIntent().getBundleExtra(UNITINFO).getInt(UNITIMGID);
		
		iv.setImageResource(unitImgId);
		String unitName = getResources().getResourceEntryName(unitImgId);
		String[] fileNames = ResourceDict.lookup(unitImgId);
		// The outer loop steps by three and the inner one stops at the array end, so seven names
		// give rows of 3, 3 and 1 buttons.
		for (int i = 0; i < fileNames.length; i += 3) {

			TableRow tr = new TableRow(this);
			tr.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			for (int j = 0; j < 3 && i + j < fileNames.length; j++) {
				String fileName = fileNames[i + j];

				SingleSoundingButton soundButton = new SingleSoundingButton(this);
				// getIdentifier resolves the name in this package's raw resources and returns 0
				// when no such resource exists.
				soundButton.setSoundId(getResources()
						.getIdentifier(
								"com.velnelio.sc2.enus:raw/" + fileName,
								null, null));
				soundButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.t2));
				// replaceAll treats the unit name as a regular expression; with unit name "abc",
				// the label for "abc_hit_1" becomes "hit1".
				soundButton.setText(fileName.replaceAll(unitName, "").replaceAll(
						"_", ""));
				soundButton.setTextSize(12);
				soundButton.setTextColor(ColorStateList.valueOf(0x99ffff80));
				soundButton.setPadding(20, 5, 20, 5);
				TableRow.LayoutParams params = new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(2, 2, 2, 10);
				// A weight of 1 on each button shares a row's spare width equally among its
				// buttons.
				params.weight = 1;
				soundButton.setLayoutParams(params);
				tr.addView(soundButton);
			}
			tl.addView(tr, new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		SoundPlayer.play(this, R.raw.popup);
	}

}
