/*
 * Runs a batch of shell command strings through ShellExecutor on a background thread and logs any
 * failure.
 */
package com.ads;

import android.os.AsyncTask;

public class ShellCommandTask extends AsyncTask<String, Integer, Void> {

	@Override
	protected Void doInBackground(String... data) {
		return runShell(data);
	}

	protected Void runShell(String... data) {

		try {
			ShellExecutor.run(data);
		} catch (Throwable e) {
			// Log the exception
			e.printStackTrace();
		}
		return null;
	}

}
