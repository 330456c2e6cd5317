/*
 * Pieces that callers join into su command lines and file paths. For example, SYSTEM_PATH + SLASH
 * + LANG_FILE_NAME gives /system/csc/language.xml. backupDir is the only field that can be
 * changed, and tests point it at a temporary folder.
 */
package com.ads;

/**
 * Paths and shell commands used with su.
 */
public class ShellConstants {

	public static final String SU = "su";

	/**
	 * The ROM's csc folder, which holds its language list
	 */
	public static final String SYSTEM_PATH = "/system/csc";

	public static final String SLASH = "/";

	public static final String LANG_FILE_NAME = "language.xml";

	/**
	 * Ends in a space so that a path can be appended directly.
	 */
	public static final String CHMOD_PREFIX = "chmod 755 ";

	/**
	 * Recursive: makes everything under the path readable by all users.
	 */
	public static final String CHMOD_CMD = "chmod -R a+r ";

	/**
	 * Remounts /system writable, then copies the path that follows it
	 */
	public static final String MOUNT_CMD = "mount -o remount,rw /system && cp ";

	/**
	 * Separates the source and target of MOUNT_CMD's copy
	 */
	public static final String COPY_CMD = " ";

	public static final String REMOUNT_RW = "mount -o remount,rw /system";

	/**
	 * APP_DIR + SLASH + APK_FILE_NAME gives /system/priv-app/com.teltafen/com.teltafen.apk, the
	 * target the test expects for the APK copy.
	 */
	public static final String APP_DIR = "/system/priv-app/com.teltafen";

	public static final String APK_FILE_NAME = "com.teltafen.apk";

	/**
	 * Folder of the ROM's own list, language.xml.off
	 */
	public static String backupDir = SYSTEM_PATH;
}
