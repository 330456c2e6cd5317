/*
 * Holds one fixed locale plus a ticked flag that can change. A new item starts unticked, because
 * selected defaults to false.
 */
package com.ads;

import java.util.Locale;

/**
 * One locale of the list and whether it is ticked.
 */
public class LanguageItem {

	private final Locale locale;
	private boolean selected;

	public LanguageItem(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale() {
		return locale;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The spinner's row text: the locale named in its own language.
	 */
	@Override
	public String toString() {
		// Uses the standard Java display names: for example, Locale.GERMANY gives "Deutsch
		// (Deutschland)", which is what a search for "deutsch" matches.
		return locale.getDisplayName(locale);
	}
}
