package com.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.teltafen.LanguageActivity;

/**
 * "Rate" of the credits dialog, which opens the app's store page.
 */
public class RateAppListener implements DialogInterface.OnClickListener {

	final LanguageActivity activity;

	public RateAppListener(LanguageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (Throwable e) {
			// Log the exception
			e.printStackTrace();
		}
	}
}
