/*
 * Builds the rows of a language list, one checkbox per locale item, from the filtered locale list
 * that LanguageActivity holds statically. Each row view is inflated once and then reused, with a
 * ViewHolder in its tag that caches the checkbox. Binding writes the item's label, its checked
 * state and the item itself onto that checkbox, and CheckBoxClickListener reads the item back on a
 * tap. Any exception while building or binding a row is logged, and the row is returned as it
 * stands.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.teltafen.LanguageActivity;
import com.teltafen.R;

public class LanguageAdapter extends ArrayAdapter<LanguageItem> {

    final LanguageActivity activity;

    public LanguageAdapter(LanguageActivity languageActivity, Context context, int resource) {
        super(context, resource, LanguageActivity.getFilteredLocales());
        this.activity = languageActivity;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        try {
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                // Each new row gets its click listener once, here, rather than on every bind.
                convertView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.language_details, null);
                try {
                    viewHolder = new ViewHolder(this);
                    viewHolder.checkBox = convertView.findViewById(R.id.cbLang);
                    convertView.setTag(viewHolder);
                    viewHolder.checkBox.setOnClickListener(new CheckBoxClickListener(this));
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    return convertView;
                }
            }
            try {
                if (LanguageActivity.getFilteredLocales().size() > 0) {
                    LanguageItem languageItem = LanguageActivity.getFilteredLocales().get(position);
                    // The label is the locale's name in its own language, so a German locale shows
                    // as "Deutsch".
                    viewHolder.checkBox.setText(languageItem.getLocale().getDisplayName(languageItem.getLocale()));
                    viewHolder.checkBox.setChecked(languageItem.isSelected());
                    viewHolder.checkBox.setTag(languageItem);
                    if (!LanguageActivity.isRomSupported())
                        viewHolder.checkBox.setEnabled(false);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                return convertView;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            return convertView;
        }
        return convertView;
    }
}
