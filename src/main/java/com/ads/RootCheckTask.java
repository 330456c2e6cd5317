/*
 * Runs ShellExecutor.run with no commands on AsyncTask's background thread, so only su is started
 * and told to exit, and its exit code stands for root access. onPostExecute runs afterwards on the
 * UI thread. It cancels the 30 s fallback on LocaleHelper's handler, closes the progress dialog
 * and, without root, shows the root info.
 */
package com.ads;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.teltafen.LanguageActivity;

/**
 * Asks su for root on a background thread, then closes the progress dialog and, without root,
 * shows the root info.
 */
public class RootCheckTask extends AsyncTask<Void, Void, Boolean> {

	final LanguageActivity activity;

	/**
	 * The activity passes null as its second argument: the check takes no parameters.
	 */
	public RootCheckTask(LanguageActivity activity, Void unused) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			return ShellExecutor.run();
		} catch (Throwable e) {
			// Log the exception
			e.printStackTrace();
		}
		// Any failure to start or talk to su counts as no root.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean rooted) {
		// The check has ended, so the 30 s fallback is no longer needed
		LocaleHelper.getHandler().removeCallbacks(LanguageActivity.getRootCheckTask());
		// Failures in the dialog calls are printed and swallowed instead of being thrown on the UI
		// thread.
		try {
			ProgressDialog progressDialog = LanguageActivity.getProgressDialog();
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// rooted is never null, because doInBackground always returns true or false, so
			// unboxing it cannot throw.
			if (!rooted)
				LanguageActivity.showRootInfo(activity);
		} catch (Throwable e) {
			// Log the exception
			e.printStackTrace();
		}
	}
}
