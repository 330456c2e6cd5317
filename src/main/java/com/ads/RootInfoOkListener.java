/*
 * Dismissing is inherited from DismissListener; this class only keeps the activity it is given.
 */
package com.ads;

import com.teltafen.LanguageActivity;

/**
 * OK of the root info dialog, which closes it.
 */
public class RootInfoOkListener extends DismissListener {

	final LanguageActivity activity;

	public RootInfoOkListener(LanguageActivity activity) {
		this.activity = activity;
	}
}
