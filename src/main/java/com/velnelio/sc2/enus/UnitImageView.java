package com.velnelio.sc2.enus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Image that opens the detail screen for its unit when tapped, passing the drawable id from
 * android:src.
 */
public class UnitImageView extends ImageView {
	String imgId;
	public UnitImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		imgId = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
		init();
	}
	


	public UnitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The constructors given attributes read imgId; the context-only one leaves it null, and a
		// tap then does nothing.
		imgId = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
		init();
	}


	public UnitImageView(Context context) {
		super(context);
		init();
	}

	private void init() {
		this.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (imgId == null) {
					return;
				}
				// This action string must resolve to UnitInDetailActivity.
				Intent intent = new Intent("android.intent.action.com.jleo.sc2.enus.UNITINDETAIL");
				Bundle unitInfoBundle = new Bundle();
				// the src attribute has the form "@<resource id>"
				unitInfoBundle.putInt(UnitInDetailActivity.UNITIMGID, Integer.valueOf(imgId.substring(1)));
				intent.putExtra(UnitInDetailActivity.UNITINFO, unitInfoBundle);
				v.getContext().startActivity(intent);
			}

		});
	}

}
