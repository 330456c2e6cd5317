package com.ads;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.teltafen.MainApplication;
import com.teltafen.R;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers for changing the system locale, most of which queue shell commands on
 * ShellCommandTask.
 */
public class LocaleHelper {

	private static Handler handler;
	public static int versionCode = 2009;

	/**
	 * Lazily creates a Handler on the main looper, so posted work runs on the UI thread. Creation
	 * is not synchronized.
	 */
	public static Handler getHandler(){
		// Initialize handler for UI
		if(handler==null){
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}
	/**
	 * Gives "." + package name + ".Langu". decrypt uses its UTF-8 bytes as the AES key, so the
	 * length must come to 16, 24 or 32 bytes. A 10-character package name, for example, gives 17
	 * bytes.
	 */
	public static String getFilePrefix() {
		return "." + MainApplication.getAppContext().getPackageName() +".Langu";
	}
	/**
	 * Decrypts data into a string
	 * 
	 * @param data encrypted bytes
	 * @return the decrypted string, or null on failure
	 */
	public static String decrypt(byte[] data) {
		String value = null;
		try {
			byte[] raw = getFilePrefix().getBytes(Charset.forName("UTF-8"));
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(new byte[16]);
			c.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			// A wrong key or bad padding throws here, and the catch leaves the result null.
			byte[] decrypted = c.doFinal(data);
			value = new String(decrypted, Charset.forName("UTF-8"));
		} catch (Throwable ex) {
			ex.printStackTrace();
		}

		return value;
	}
	/**
	 * Reboots device
	 */
	public static void reboot() {
		// Each execute starts a new AsyncTask, so this returns before the command has run.
		new ShellCommandTask().execute("reboot");
	}

	/**
	 * Below API 17 nothing happens. API 17 to 22 queues a remount. API 23 and later installs the
	 * app into the system app directory instead.
	 */
	public static void prepareSystemFiles(Context context) {

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                if (Build.VERSION.SDK_INT< Build.VERSION_CODES.M){

                    new ShellCommandTask().execute(ShellConstants.REMOUNT_RW);

                }else{
                    installToSystem(context);
                }
            }


        } catch (Throwable e) {

            // Log the exception
            e.printStackTrace();

        }

    }

	/**
	 * Performs shell commands
	 * 
	 * @param data {@link String}
	 */
	public static void runCommand(String data) {

		new ConfigWriteTask().execute(data);

	}

	@SuppressLint("NewApi")
	public static void applyLocale(final Locale locale, final Context context) {


        // The configuration change is posted 250 ms later on the main thread. The shell work
        // queued above runs asynchronously and is not awaited.
        prepareSystemFiles(context);

		// Update UI
		getHandler().postDelayed(new LocaleUpdateTask(locale,context),250);
	}

	/**
	 * Checks if rom has TwFramework installed
	 */
	public static boolean isTwFrameworkInstalled() {

		return new File("/system/framework/twframework-res.apk").exists();

	}

	/**
	 * Removes language file from system
	 * 
	 * @param context
	 */
	public static void removeLanguageFile(Context context) {

		try {

			new ShellCommandTask().execute(
					ShellConstants.SU,
					ShellConstants.MOUNT_CMD + ShellConstants.SYSTEM_PATH
							+ ShellConstants.SLASH + ShellConstants.LANG_FILE_NAME + " " + ShellConstants.SYSTEM_PATH +ShellConstants.SLASH,
					"rm -f " + ShellConstants.SYSTEM_PATH +ShellConstants.SLASH
							+ ShellConstants.LANG_FILE_NAME,
					ShellConstants.CHMOD_CMD + ShellConstants.SYSTEM_PATH + ShellConstants.SLASH);

		} catch (Throwable e) {

			// Log the exception
			e.printStackTrace();
		}

	}

	/**
	 * Copies the cached file into the system path and removes it from the
	 * application cache directory
	 * 
	 * @param context
	 */
	public static void clearCacheDir(Context context) {

		try {

			new ShellCommandTask().execute(
					ShellConstants.SU,
					"cd " + context.getCacheDir(),
					ShellConstants.MOUNT_CMD + ShellConstants.LANG_FILE_NAME + ShellConstants.COPY_CMD + ShellConstants.SYSTEM_PATH + ShellConstants.SLASH,
					"rm -f " + ShellConstants.LANG_FILE_NAME,
					ShellConstants.CHMOD_CMD + ShellConstants.SYSTEM_PATH + ShellConstants.SLASH);

		} catch (Throwable e) {

			// Log the exception
			e.printStackTrace();

		}


	}


	/**
	 * Creates the app directory if it is missing, then copies this app's APK there. The reboot
	 * dialog appears only when that copy is queued.
	 */
	private static void installToSystem(Context context) {

		// App location
		File systemApp = new File(ShellConstants.APP_DIR);

		// These checks read the filesystem directly, so they see the state before any queued
		// command has run.
		if (!systemApp.isDirectory()) {

			// Create app directory in system
            new ShellCommandTask().execute(
                    ShellConstants.SU,
					"mkdir -p " + ShellConstants.APP_DIR,
					"chmod 755 " + ShellConstants.APP_DIR);
		}

		// Target app file
		String fileLocation = ShellConstants.APP_DIR + File.separator
				+ ShellConstants.APK_FILE_NAME;
		File target = new File(fileLocation);

		// Check if file exist
		if (!target.isFile()) {

			// Copy application
            new ShellCommandTask().execute(
					"cp " + MainApplication.getAppContext().getPackageCodePath() + " " + fileLocation,
					"chmod 644 " + fileLocation);

			// Show reboot message
			showRebootDialog(context);
		}
	}

	/**
	 * Shows reboot message dialog
	 * 
	 * @param context
	 */
	static void showRebootDialog(Context context) {

		// A null context skips the dialog silently, and any failure to show it is only printed.
		if (context != null) {

			try {

				// Reboot required dialog
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle(R.string.app_name);
				// Not cancelable, so the user must pick reboot now or later.
				alert.setMessage(R.string.reboot_required_info)
				.setPositiveButton(R.string.reboot_now, new RebootConfirmListener())
				.setNegativeButton(R.string.reboot_later, new DismissListener())
				.setCancelable(false);

                AlertDialog alertDialog = alert.create();
				alertDialog.show();

			} catch (Throwable e) {
				// Log the exception
				e.printStackTrace();
			}

		}

	}

}
