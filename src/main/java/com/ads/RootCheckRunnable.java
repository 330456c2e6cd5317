/*
 * When run, reads the shared progress dialog from LanguageActivity. If that dialog is still up, it
 * closes it and shows the root info on the activity that LanguageActivity.getContext returns.
 */
package com.ads;

import android.app.ProgressDialog;

import com.teltafen.LanguageActivity;

/**
 * Fallback 30 s after a root check or a reboot: if the progress dialog still shows, closes it and
 * shows the root info for the current activity.
 */
public class RootCheckRunnable implements Runnable {

	@Override
	public void run() {
		try {
			ProgressDialog progressDialog = LanguageActivity.getProgressDialog();
			// If RootCheckTask.onPostExecute already closed the dialog, this does nothing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				// The activity is looked up at run time, not stored. A failed cast is caught
				// below, like any other failure.
				LanguageActivity.showRootInfo((LanguageActivity) LanguageActivity.getContext());
			}
		} catch (Throwable e) {
			// Log the exception
			e.printStackTrace();
		}
	}
}
