/*
 * Shows the rebooting progress dialog first, then lets RebootConfirmListener's onClick do the
 * rest.
 */
package com.ads;

import android.content.DialogInterface;

import com.teltafen.LanguageActivity;

/**
 * "Reboot now" of the activity's reboot dialog: shows the rebooting progress, then reboots.
 */
public class RebootNowListener extends RebootConfirmListener {

	final LanguageActivity activity;

	public RebootNowListener(LanguageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The progress dialog goes up before super.onClick, so it is already showing when the
		// inherited handling starts.
		LanguageActivity.showRebootProgress(activity);
		super.onClick(dialog, which);
	}
}
