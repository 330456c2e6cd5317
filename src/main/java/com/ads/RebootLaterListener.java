/*
 * All click handling is inherited from DismissListener; the constructor only keeps the activity it
 * is given.
 */
package com.ads;

import com.teltafen.LanguageActivity;

/**
 * "Later" of the activity's reboot dialog, which closes it without rebooting.
 */
public class RebootLaterListener extends DismissListener {

	final LanguageActivity activity;

	public RebootLaterListener(LanguageActivity activity) {
		this.activity = activity;
	}
}
