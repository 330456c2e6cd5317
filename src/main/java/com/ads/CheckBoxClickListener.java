/*
 * Copies a row checkbox's checked state into the language item stored in that checkbox's tag.
 */
package com.ads;

import android.view.View;
import android.widget.CheckBox;

/**
 * Checkbox item click listener
 *
 */
class CheckBoxClickListener implements View.OnClickListener {

	final LanguageAdapter adapter;

	CheckBoxClickListener(LanguageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		CheckBox cb = ((CheckBox) v);
		// The tag holds the item that LanguageAdapter set when it bound the row.
		LanguageItem item = (LanguageItem) cb.getTag();
		item.setSelected(cb.isChecked());
	}
}
