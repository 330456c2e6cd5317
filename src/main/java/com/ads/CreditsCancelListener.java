/*
 * Click handling comes entirely from DismissListener; this subclass only takes the activity in its
 * constructor.
 */
package com.ads;

import com.teltafen.LanguageActivity;

/**
 * "No thanks" of the credits dialog, which closes it.
 */
public class CreditsCancelListener extends DismissListener {

	final LanguageActivity activity;

	public CreditsCancelListener(LanguageActivity activity) {
		this.activity = activity;
	}
}
