/*
 * Writes one language configuration string to a system file through root shell commands, off the
 * UI thread. writeFile runs in the background: it requests root, creates the system folder and the
 * file if they are missing, echoes the string into the file, and also saves the string as UTF-8
 * bytes in the app cache directory. Back on the UI thread, onWriteFinished passes that cached file
 * on to LocaleHelper.clearCacheDir.
 */
package com.ads;

import android.os.AsyncTask;

import com.teltafen.MainApplication;

import java.io.File;
import java.io.FileOutputStream;

class ConfigWriteTask extends AsyncTask<String, Void, Boolean> {

	File file = null;

	@Override
	protected Boolean doInBackground(String... data) {
		return writeFile(data);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onWriteFinished(result);
	}

	/**
	 * Only data[0] is used; a call with no arguments throws inside the try, is logged, and still
	 * returns true.
	 */
	protected Boolean writeFile(String... data) {


		try {

			// Check for SU rights
			new ShellCommandTask().execute(ShellConstants.SU);

			// Check if system folder exist
			if (!new File(ShellConstants.SYSTEM_PATH).exists()) {

				// Create the folder
				new ShellCommandTask().execute(
						ShellConstants.SU,
						"mkdir -p " + ShellConstants.SYSTEM_PATH,
						ShellConstants.CHMOD_PREFIX + ShellConstants.SYSTEM_PATH);
			}

			// Check if language file exist
			if (!new File(ShellConstants.SYSTEM_PATH + ShellConstants.SLASH
					+ ShellConstants.LANG_FILE_NAME).exists()) {

				// Create the language file
				new ShellCommandTask().execute(
						ShellConstants.MOUNT_CMD + ShellConstants.SYSTEM_PATH + ShellConstants.SLASH
								+ ShellConstants.COPY_CMD + ShellConstants.SYSTEM_PATH + ShellConstants.SLASH
								+ ShellConstants.LANG_FILE_NAME);
			}

			// Copy data to file
			new ShellCommandTask().execute("echo \"" + data[0] + "\" > "
					+ ShellConstants.SYSTEM_PATH + ShellConstants.SLASH + ShellConstants.LANG_FILE_NAME);

            file = new File(MainApplication.getAppContext().getCacheDir(),ShellConstants.LANG_FILE_NAME);
            FileOutputStream fileOutputstream = new FileOutputStream(file);
            byte[] bytes = data[0].getBytes("UTF-8");
            fileOutputstream.write(bytes);
            fileOutputstream.flush();
            fileOutputstream.close();

		} catch (Throwable e) {
			// Log the exception
			e.printStackTrace();
		}

		return true;
	}

	protected void onWriteFinished(Boolean result) {

		try {

			// If writeFile threw before assigning file, it is null here; the exception is caught
			// and logged, so nothing is copied.
			if (file.exists()) {

				LocaleHelper.clearCacheDir(MainApplication.getAppContext());

			}

		} catch (Throwable e) {
			// Log the exception
			e.printStackTrace();
		}

		super.onPostExecute(result);
	}


}
