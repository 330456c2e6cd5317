/*
 * Dialog button listener that reboots the device through LocaleHelper.reboot when pressed.
 */
package com.ads;

import android.content.DialogInterface;

/**
 * Reboot click listener
 *
 */
class RebootConfirmListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {

		LocaleHelper.reboot();
	}

}
