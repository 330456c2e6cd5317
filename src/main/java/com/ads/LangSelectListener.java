/*
 * Turns spinner selection events into locale changes through LanguageActivity.applyLocale. It
 * skips the first event and any event that arrives before LanguageActivity.isReady reports the
 * activity ready.
 */
package com.ads;

import android.view.View;
import android.widget.AdapterView;

import com.teltafen.LanguageActivity;

/**
 * Applies the language picked in the spinner as the system language.
 */
public class LangSelectListener implements AdapterView.OnItemSelectedListener {

	final LanguageActivity activity;

	/**
	 * The spinner reports the selection set in onCreate on its first layout: that is no pick.
	 */
	private boolean initialSelection = true;

	public LangSelectListener(LanguageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The flag is cleared on the first call whether or not the activity is ready. A later pick
		// made while the activity is not ready is dropped, not retried.
		if (initialSelection)
			initialSelection = false;
		else if (LanguageActivity.isReady(activity))
			LanguageActivity.applyLocale(activity, ((LanguageItem) parent.getItemAtPosition(position)).getLocale());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
