package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.teltafen.LanguageActivity;
import com.teltafen.R;

/**
 * Adapter over the shared list from LanguageActivity.getFilteredLocales(), where each row is one
 * checkbox bound to a LanguageItem.
 */
public class LanguageAdapter extends ArrayAdapter {

    final LanguageActivity activity;

    public LanguageAdapter(LanguageActivity languageActivity, Context context, int i) {
        super(context, i, LanguageActivity.getFilteredLocales());
        this.activity = languageActivity;
    }

    /**
     * Reuses a recycled row's ViewHolder from its tag, or else inflates a new row and attaches
     * one. Any failure is printed and the row is returned as it stands, so the list keeps drawing.
     */
    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        Throwable th;
        View view2;
        try {
            if (view != null) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.language_details, null);
                try {
                    viewHolder = new ViewHolder(this);
                    viewHolder.checkBox = (CheckBox) view.findViewById(R.id.cbLang);
                    view.setTag(viewHolder);
                    viewHolder.checkBox.setOnClickListener(new CheckBoxClickListener(this));
                } catch (Throwable th2) {
                    th = th2;
                    view2 = view;
                    th.printStackTrace();
                    return view2;
                }
            }
            try {
                // The size check only handles an empty list. Position is not compared with the
                // size, so an index past the end throws and lands in the catch.
                if (LanguageActivity.getFilteredLocales().size() > 0) {
                    LanguageItem languageItem = (LanguageItem) LanguageActivity.getFilteredLocales().get(i);
                    // Each locale is named in its own language, e.g. German (Germany) shows as
                    // "Deutsch (Deutschland)".
                    viewHolder.checkBox.setText(languageItem.getLocale().getDisplayName(languageItem.getLocale()));
                    viewHolder.checkBox.setChecked(languageItem.isSelected());
                    // The click listener reads the item back from this tag, so it is set on every
                    // bind.
                    viewHolder.checkBox.setTag(languageItem);
                    if (!LanguageActivity.isRomSupported())
                        viewHolder.checkBox.setEnabled(false);
                }
            } catch (Throwable th3) {
                view2 = view;
                th = th3;
                th.printStackTrace();
                return view2;
            }
        } catch (Throwable th4) {
            view2 = view;
            th = th4;
            th.printStackTrace();
            return view2;
        }
        return view;
    }
}
