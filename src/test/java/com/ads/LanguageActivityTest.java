/*
 * Drives LanguageActivity under Robolectric and checks both the screen state and the command lines
 * that reach su, which land in the file named by the SU_LOG environment variable. Each test gets a
 * fresh activity after the log is deleted and backupDir is reset, because both outlive a single
 * test. Shell work runs on AsyncTask's serial executor, so finishTasks drains it and then idles
 * the main looper. Dialogs are read back through LanguageActivity.getDialog and Robolectric
 * shadows.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManagerNative;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.IActivityManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.teltafen.LanguageActivity;
import com.teltafen.MainApplication;
import com.teltafen.R;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's jobs, from LanguageActivity as Android starts it, with stubs/su taking the shell
 * commands.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

	/**
	 * SU_LOG must be set: new File(null) throws, and then the class fails to load.
	 */
	private static final File SU_LOG = new File(System.getenv("SU_LOG"));

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private LanguageActivity activity;
	private ListView list;

	@Before
	public void start() {
		// Deleted so that each test's log holds only its own commands; suLog treats a missing file
		// as empty.
		SU_LOG.delete();
		// backupDir is static, so the restore test's temporary folder would otherwise leak into
		// later tests.
		ShellConstants.backupDir = ShellConstants.SYSTEM_PATH;
		// setup() runs the whole start-up sequence through resume, so the root check and the ROM
		// warning from start-up are already showing.
		activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		list = activity.findViewById(R.id.listLangs);
	}

	/** Waits for the queued shell tasks, then runs what they post to the UI thread. */
	private static void finishTasks() throws Exception {
		// Each round queues a marker behind the tasks already on SERIAL_EXECUTOR, waits for it,
		// then runs what those tasks posted. Three rounds also cover a task that a posted result
		// queues in turn.
		for (int i = 0; i < 3; i++) {
			CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			assertTrue(done.await(20, TimeUnit.SECONDS));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String suLog() throws Exception {
		// The log is read as UTF-8, the same encoding ShellExecutor writes.
		return SU_LOG.exists() ? new String(Files.readAllBytes(SU_LOG.toPath()), StandardCharsets.UTF_8) : "";
	}

	private String shownMessage() {
		return shadowOf(LanguageActivity.getDialog(activity)).getMessage().toString();
	}

	/**
	 * Looks only in the filtered list, so a locale hidden by the current search text fails with an
	 * AssertionError.
	 */
	private LanguageItem row(Locale locale) {
		for (LanguageItem item : LanguageActivity.getFilteredLocales())
			if (item.getLocale().equals(locale))
				return item;
		throw new AssertionError(locale + " not listed");
	}

	private CheckBox rowBox(LanguageItem item) {
		// Builds a new row view at the item's filtered index, so the checkbox shows the item's
		// current state.
		View row = list.getAdapter().getView(LanguageActivity.getFilteredLocales().indexOf(item), null, list);
		return row.findViewById(R.id.cbLang);
	}

	private static void click(AlertDialog dialog, int button) {
		// The looper is idled after the click, so whatever the listener posts has run before the
		// asserts.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void search(String text) {
		((EditText) activity.findViewById(R.id.txtSearch)).setText(text);
	}

	private void save() throws Exception {
		shadowOf(activity).clickMenuItem(R.id.menu_save);
		finishTasks();
	}

	@Test
	public void startListsEveryLocaleAndWarnsOfTheUnsupportedRom() {
		assertTrue(activity.getApplication() instanceof MainApplication);
		assertEquals(627, list.getAdapter().getCount());
		Spinner spinner = activity.findViewById(R.id.langSpinner);
		assertEquals(Locale.getDefault(), ((LanguageItem) spinner.getSelectedItem()).getLocale());
		// The first dialog shown is the root-check progress dialog from start-up.
		ProgressDialog check = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals(activity.getString(R.string.checking_root_access_), shadowOf(check).getMessage());
		AlertDialog rom = (AlertDialog) LanguageActivity.getDialog(activity);
		assertTrue(rom.isShowing());
		assertEquals(activity.getString(R.string.samsung_rom_warning), shadowOf(rom).getTitle());
		assertFalse(list.isEnabled());
		assertFalse(activity.findViewById(R.id.txtSearch).isEnabled());
	}

	@Test
	public void rootCheckClosesProgressAndShowsRootInfoOnlyWithoutRoot() throws Exception {
		// After the check ends, the ROM warning is still the shown message, so the su used in the
		// test counted as rooted and no root info replaced the warning.
		finishTasks();
		assertFalse(LanguageActivity.getProgressDialog().isShowing());
		assertEquals(activity.getString(R.string.samsung_rom_warning_msg), shownMessage());

		// Calling onPostExecute directly with false acts out a device without root.
		new RootCheckTask(activity, null).onPostExecute(false);
		assertEquals(activity.getString(R.string.root_info), shownMessage());
		AlertDialog rootInfo = LanguageActivity.getDialog(activity);
		click(rootInfo, DialogInterface.BUTTON_POSITIVE);
		assertFalse(rootInfo.isShowing());
	}

	@Test
	public void searchTickAndSaveWritesTheTickedLanguages() throws Exception {
		search("deutsch");
		assertEquals(7, list.getAdapter().getCount());
		row(Locale.GERMAN); // Deutsch is among them
		// Ticks two of the 7 rows matching "deutsch"; the search in the next step hides them but
		// keeps their ticks.
		rowBox(row(new Locale("de", "AT"))).performClick();
		rowBox(row(new Locale("de", "CH"))).performClick();
		search("français"); // the ticked rows no longer show, and are still saved

		save();
		// save writes the XML into the cache folder first; the su log must then show it echoed
		// into /system/csc and copied there.
		String xml = new String(Files.readAllBytes(new File(activity.getCacheDir(), "language.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(xml.contains("\ten_GB;en_US;de_AT;de_CH;\n"));
		assertTrue(xml.contains("\ten_GB;en_US;de;\n"));
		assertTrue(suLog().contains("echo \"" + xml + "\" > /system/csc/language.xml\n"));
		assertTrue(suLog().contains("cp language.xml /system/csc/\n"));
		assertEquals(activity.getString(R.string.reboot_info), shownMessage());
	}

	@Test
	public void selectAllDeselectAllAndAnEmptySearch() {
		LanguageItem first = LanguageActivity.getLocales().get(0);
		// Select all ticks every item in the full list, not only the rows shown.
		shadowOf(activity).clickMenuItem(R.id.menu_select_all);
		for (LanguageItem item : LanguageActivity.getLocales())
			assertTrue(item.isSelected());
		assertTrue(rowBox(first).isChecked());
		shadowOf(activity).clickMenuItem(R.id.menu_deselect_all);
		for (LanguageItem item : LanguageActivity.getLocales())
			assertFalse(item.isSelected());
		assertFalse(rowBox(first).isChecked());

		// A search that matches nothing leaves the adapter empty without failing.
		search("no such language");
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void rebootLaterClosesTheDialogAndRebootNowReboots() throws Exception {
		save();
		AlertDialog reboot = LanguageActivity.getDialog(activity);
		// Later must not reboot, so after the tasks are drained the log has no reboot line.
		click(reboot, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(reboot.isShowing());
		finishTasks();
		assertFalse(suLog().contains("\nreboot\n"));

		save();
		click(LanguageActivity.getDialog(activity), DialogInterface.BUTTON_POSITIVE);
		ProgressDialog rebooting = LanguageActivity.getProgressDialog();
		assertTrue(rebooting.isShowing());
		assertEquals(activity.getString(R.string.rebooting_), shadowOf(rebooting).getMessage());
		finishTasks();
		// reboot must be the very last line sent to su.
		assertTrue(suLog().endsWith("\nreboot\n"));

		// No reboot came: the 30 s fallback closes the progress and shows the root info
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertFalse(rebooting.isShowing());
		assertEquals(activity.getString(R.string.root_info), shownMessage());
	}

	@Test
	public void restoreRemovesTheWrittenListOnlyWithABackup() throws Exception {
		// An empty temporary folder has no language.xml.off, so restore only shows a toast.
		ShellConstants.backupDir = temp.getRoot().getPath();
		shadowOf(activity).clickMenuItem(R.id.menu_restore);
		assertEquals(activity.getString(R.string.no_backups_to_restore_), ShadowToast.getTextOfLatestToast());

		// Once a backup exists, restore removes the written list through su and asks for a reboot.
		temp.newFile("language.xml.off");
		shadowOf(activity).clickMenuItem(R.id.menu_restore);
		finishTasks();
		assertTrue(suLog().contains("rm -f /system/csc/language.xml\n"));
		assertEquals(activity.getString(R.string.reboot_info), shownMessage());
	}

	/** Stands in for the system's activity manager, which the host does not have. */
	@Implements(value = ActivityManagerNative.class, isInAndroidSdk = false)
	public static class ShadowSystemActivityManager {
		/**
		 * The last Configuration passed to updateConfiguration. It is static so that the proxy can
		 * set it; the test reads it after the pick.
		 */
		static Configuration updated;

		@Implementation
		protected static IActivityManager getDefault() {
			// Every call on the proxy returns Boolean.TRUE except getConfiguration, which returns
			// a blank Configuration, and updateConfiguration's argument is recorded.
			return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
					new Class<?>[] {IActivityManager.class}, (proxy, method, args) -> {
						if (method.getName().equals("updateConfiguration"))
							updated = (Configuration) args[0];
						return method.getName().equals("getConfiguration") ? new Configuration() : Boolean.TRUE;
					});
		}
	}

	private List<String> pickGermanAndShownMessages() {
		Spinner spinner = activity.findViewById(R.id.langSpinner);
		// Selecting by index into getLocales works because the spinner's adapter is built over
		// that same list.
		spinner.setSelection(LanguageActivity.getLocales().indexOf(row(Locale.GERMANY)));
		// Advances the main looper 600 ms, so the selection event and anything posted to run
		// within that time get to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		List<String> shown = new ArrayList<>();
		// Collects the message of every AlertDialog still open; the callers count how many are
		// reboot_required_info.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && dialog instanceof AlertDialog)
				shown.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
		return shown;
	}

	@Test
	@Config(shadows = ShadowSystemActivityManager.class)
	public void spinnerPickPutsTheLocaleIntoTheSystemConfiguration() throws Exception {
		String required = activity.getString(R.string.reboot_required_info);
		List<String> shown = pickGermanAndShownMessages();
		assertEquals(Locale.GERMANY, ShadowSystemActivityManager.updated.locale);
		// Only the copy into the system app folder asks for a reboot
		assertEquals(1, shown.stream().filter(required::equals).count());
		// The APK copy into priv-app runs as a shell task, so the tasks are drained before the log
		// is read.
		finishTasks();
		assertTrue(suLog().contains("cp " + activity.getPackageCodePath() + " /system/priv-app/com.teltafen/com.teltafen.apk\n"));
	}

	@Test
	public void spinnerPickWithoutTheSystemConfigurationAsksForAReboot() {
		String required = activity.getString(R.string.reboot_required_info);
		// Without the shadow there is no system activity manager, and reboot_required_info is
		// shown twice instead of once.
		assertEquals(2, pickGermanAndShownMessages().stream().filter(required::equals).count());
	}

	@Test
	public void keyboardHidesTheDefaultLanguagePanel() {
		View rootView = activity.findViewById(R.id.rootView);
		int window = rootView.getRootView().getHeight();
		// A root view a third of the window's height leaves a gap of two thirds of the window,
		// which the test expects to exceed 200 dp, so the panel should hide.
		rootView.layout(0, 0, rootView.getWidth(), window / 3);
		rootView.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(View.GONE, LanguageActivity.getDefaultLangLayout().getVisibility());
		// At full height the gap is zero, so the panel shows again.
		rootView.layout(0, 0, rootView.getWidth(), window);
		rootView.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(View.VISIBLE, LanguageActivity.getDefaultLangLayout().getVisibility());
	}

	@Test
	public void creditsRateOpensTheStorePageAndNoThanksCloses() {
		shadowOf(activity).clickMenuItem(R.id.action_credits);
		AlertDialog credits = LanguageActivity.getDialog(activity);
		assertEquals(activity.getString(R.string.app_name) + " 1.0", shadowOf(credits).getTitle());
		click(credits, DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store URI is built from this app's package name.
		assertEquals("market://details?id=com.teltafen", store.getDataString());

		shadowOf(activity).clickMenuItem(R.id.action_credits);
		credits = LanguageActivity.getDialog(activity);
		click(credits, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(credits.isShowing());
	}
}
