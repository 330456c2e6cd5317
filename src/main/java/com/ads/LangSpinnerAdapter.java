/*
 * Builds the spinner's rows straight from the list LanguageActivity.getLocales() returns, so
 * spinner position i is getLocales().get(i) and each row shows LanguageItem.toString.
 */
package com.ads;

import android.widget.ArrayAdapter;

import com.teltafen.LanguageActivity;

/**
 * The system-language spinner's adapter over LanguageActivity.getLocales(); each row names its
 * locale in its own language (LanguageItem.toString).
 */
public class LangSpinnerAdapter extends ArrayAdapter<LanguageItem> {

	public LangSpinnerAdapter(LanguageActivity activity) {
		super(activity, android.R.layout.simple_spinner_item, LanguageActivity.getLocales());
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
