/*
 * Only afterTextChanged acts. It passes the whole current text to LanguageActivity.filterLocales
 * after each edit, so the list is refiltered from the full string every time, not from the change
 * alone.
 */
package com.ads;

import android.text.Editable;
import android.text.TextWatcher;

import com.teltafen.LanguageActivity;

/**
 * Refilters the language list as the search text changes.
 */
public class SearchWatcher implements TextWatcher {

	final LanguageActivity activity;

	public SearchWatcher(LanguageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		LanguageActivity.filterLocales(activity, s.toString());
	}
}
