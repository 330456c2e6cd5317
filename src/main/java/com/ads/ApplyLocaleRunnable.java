/*
 * A Runnable that holds an activity and a locale until it runs, so applying the locale can wait
 * until the Runnable is run.
 */
package com.ads;

import com.teltafen.LanguageActivity;

import java.util.Locale;

/**
 * Hands a picked locale to LocaleHelper.applyLocale.
 */
public class ApplyLocaleRunnable implements Runnable {

	final LanguageActivity activity;
	final Locale locale;

	public ApplyLocaleRunnable(LanguageActivity activity, Locale locale) {
		this.activity = activity;
		this.locale = locale;
	}

	@Override
	public void run() {
		LocaleHelper.applyLocale(locale, activity);
	}
}
