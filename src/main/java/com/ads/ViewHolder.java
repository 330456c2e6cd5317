/*
 * Caches a row's checkbox so that reused row views skip repeated lookups.
 */
package com.ads;

import android.widget.CheckBox;

/**
 * UI holder class
 *
 */
class ViewHolder  {
	final LanguageAdapter adapter;
	CheckBox checkBox;

	ViewHolder(LanguageAdapter adapter) {
		this.adapter = adapter;
	}
}
