/*
 * On every global layout, subtracts the root view's height from its window's height. It hides the
 * default-language panel while that gap is over 200 dp, which it takes as the keyboard being open.
 */
package com.ads;

import android.view.View;
import android.view.ViewTreeObserver;

import com.teltafen.LanguageActivity;

/**
 * Hides the default-language panel while the soft keyboard takes the screen.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Less than any soft keyboard, more than the status and action bars together
	 */
	private static final int KEYBOARD_MIN_DP = 200;

	final LanguageActivity activity;
	final View rootView;

	public LayoutListener(LanguageActivity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	@Override
	public void onGlobalLayout() {
		int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
		// The dp threshold is turned into pixels by the screen density: at density 2.0, the gap
		// must exceed 400 px before the panel is hidden.
		boolean keyboardShown = heightDiff > KEYBOARD_MIN_DP * activity.getResources().getDisplayMetrics().density;
		LanguageActivity.getDefaultLangLayout().setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
	}
}
