/*
 * Shows a searchable, checkable list of locales parsed from a built-in code string, lets the user
 * switch the app's own locale through a spinner, and writes the checked locales as a language-list
 * XML through a shell command followed by a reboot prompt. onCreate builds the master list through
 * filterLocales(null), wires the search box, spinner and layout listeners, then starts a root
 * check with a progress dialog and a 30-second delayed fallback runnable that onDestroy cancels.
 * Much of the state is static (both lists, the list view, the context, the progress dialog) so
 * listener and task classes can reach it through the static accessors, which take the activity
 * where instance state is needed. The dialog field holds the latest alert so onDestroy can dismiss
 * it.
 */
package com.teltafen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.AdManager;
import com.ads.ApplyLocaleRunnable;
import com.ads.LangSelectListener;
import com.ads.LangSpinnerAdapter;
import com.ads.LanguageAdapter;
import com.ads.LanguageItem;
import com.ads.LayoutListener;
import com.ads.LocaleHelper;
import com.ads.RateAppListener;
import com.ads.RebootLaterListener;
import com.ads.RebootNowListener;
import com.ads.RootCheckRunnable;
import com.ads.RootCheckTask;
import com.ads.RootInfoOkListener;
import com.ads.SearchWatcher;
import com.ads.CreditsCancelListener;
import com.ads.ShellConstants;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

public class LanguageActivity extends Activity {

	/**
	 * Read in onCreate and used only for the version name in the credits title; stays null if the
	 * lookup fails.
	 */
	private PackageInfo packageInfo;
	
	private EditText searchBox;
	
	private Spinner langSpinner;

	private static ProgressDialog progressDialog;

	/**
	 * Master list of every parsed locale; selection flags live on its items, and filterLocales
	 * fills it only when it is empty.
	 */
	private static ArrayList<LanguageItem> locales=new ArrayList<>();
	/**
	 * Replaced by a new list on every filter call, so code that kept an earlier reference still
	 * sees the old contents.
	 */
	private static ArrayList<LanguageItem> filteredLocales = new ArrayList<>();

	/**
	 * Set in onCreate; filterLocales installs a fresh adapter on it on each call.
	 */
	private static ListView langList = null;
	private LanguageAdapter listAdapter = null;
	
	/**
	 * Read and written from outside through isReady and setReady; onCreate sets it to true just
	 * before attaching the spinner listener.
	 */
	private boolean ready=true;

	/**
	 * Set to the activity in onCreate and used to build the dialogs, so it refers to the most
	 * recently created instance.
	 */
	private static Context context;
	
	private AlertDialog dialog;

	private static LinearLayout defaultLangLayout;
	
	/**
	 * Set to false in onCreate when LocaleHelper reports no TwFramework; nothing shown sets it
	 * back, and being static it outlives the activity.
	 */
	private static boolean romSupported = true;

	/**
	 * Root check task
	 */
	private static Runnable rootCheckTask = new RootCheckRunnable();

	public static AlertDialog getDialog(LanguageActivity activity)
	{
		return activity.dialog;
	}
	
	public static ProgressDialog getProgressDialog()
	{
		return progressDialog;
	}

	public static Context getContext()
	{
		return context;
	}
	
	public static LinearLayout getDefaultLangLayout()
	{
		return defaultLangLayout;
	}
	
	public static Runnable getRootCheckTask()
	{
		return rootCheckTask;
	}

	/**
	 * Builds the language-list XML from the selected entries of the master list, so rows that the
	 * search hides are kept. Both lists always start with en_GB and en_US, so English is kept even
	 * when nothing is selected.
	 * Example: selecting sr/LATN/RS adds "sr_LATN_RS;" to Display and "sr;" to SupportList.
	 */
	private String buildLanguageXml()
	{
		StringBuffer displayLanguages=new StringBuffer("en_GB;en_US;");
		StringBuffer supportLanguages=new StringBuffer("en_GB;en_US;");
		// A failure partway through keeps the entries appended so far, and the XML is still
		// returned.
		try
		{
			for (LanguageItem language : locales)
				if (language.isSelected())
				{
					// indexOf searches the whole buffer as text, so a code already contained
					// anywhere is skipped: selecting en with country AU finds "en" inside "en_GB;"
					// and adds nothing to the support list.
					if(supportLanguages.indexOf(language.getLocale().getLanguage())<0)
						supportLanguages.append(language.getLocale().getLanguage()+";");
					displayLanguages.append(language.getLocale().getLanguage());
					// Country and variant are added only when non-empty, giving "de_AT;" for
					// German in Austria and "de;" for plain German.
					if(!language.getLocale().getCountry().equalsIgnoreCase(""))
						displayLanguages.append("_"+language.getLocale().getCountry());
					if(!language.getLocale().getVariant().equalsIgnoreCase(""))
						displayLanguages.append("_"+language.getLocale().getVariant());
					displayLanguages.append(";");
				}
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
		}
		// Both buffers go into a fixed template; EnableList is always written empty.
		return "<SamsungMobileLanguage>\n<!-- Generated language list from Language Enabler by sample_dev -->\n"+
				"   <LanguageSet>\n"+
				"         <Display>\n\t\t\t\t" + displayLanguages + "\n          </Display>\n" +
				"          <Input>\n"+
				"                <SupportList>\n\t\t\t\t\t"+supportLanguages+"\n                </SupportList>\n" +
				"                <EnableList>\n                \n                </EnableList>\n"+
				"          </Input>\n" +
				"   </LanguageSet>\n" +
				"</SamsungMobileLanguage>";
	}

	public static ArrayList<LanguageItem> getFilteredLocales()
	{
		return filteredLocales;
	}

	public static void setProgressDialog(ProgressDialog progressDialog)
	{
		LanguageActivity.progressDialog = progressDialog;
	}

	public static void showRootInfo(LanguageActivity activity)
	{
		activity.showRootInfo();
	}

	/**
	 * static methods
	 *
	 */

	public static void filterLocales(LanguageActivity activity,String filter)
	{
		activity.filterLocales(filter);
	}

	public static void applyLocale(LanguageActivity activity,Locale newLocale)
	{
		activity.applyLocale(newLocale);	 
	}

	public static void applySettings(LanguageActivity activity,boolean reboot)
	{
		activity.applySettings(reboot);
	}

	/**
	 * Builds the master list once, then copies into a new filteredLocales every item whose English
	 * display name or own-language display name contains the filter, ignoring case. A null filter
	 * keeps every item. Example: "GER" is lowercased to "ger" and matches "German (Austria)"
	 * through the English name.
	 */
	private void filterLocales(String filter)
	{
		try
		{
			if(locales==null || locales.size()<1)
			{
				locales = new ArrayList<>();
				String localeString="af;af-rNA;af-rZA;agq;agq-rCM;ak;ak-rGH;am;am-rET;ar;ar-r001;ar-rAE;ar-rBH;ar-rDJ;ar-rDZ;ar-rEG;ar-rER;ar-rIL;ar-rIQ;ar-rJO;ar-rKM;ar-rKW;ar-rLB;ar-rLY;ar-rMA;ar-rMR;ar-rOM;ar-rPS;ar-rQA;ar-rSA;ar-rSD;ar-rSO;ar-rSY;ar-rTD;ar-rTN;ar-rYE;as;as-rIN;asa;asa-rTZ;az;az-rAZ;az-rCYRL;az-rCYRL-rAZ;az-rLATN;az-rLATN-rAZ;bas;bas-rCM;be;be-rBY;bem;bem-rZM;bez;bez-rTZ;bg;bg-rBG;bm;bm-rML;bn;bn-rBD;bn-rIN;bo;bo-rCN;bo-rIN;br;br-rFR;brx;brx-rIN;bs;bs-rCYRL;bs-rCYRL-rBA;bs-rLATN;bs-rLATN-rBA;ca;ca-rAD;ca-rES;cgg;cgg-rUG;chr;chr-rUS;cs;cs-rCZ;cy;cy-rGB;da;da-rDK;dav;dav-rKE;de;de-rAT;de-rBE;de-rCH;de-rDE;de-rLI;de-rLU;dje;dje-rNE;dua;dua-rCM;dyo;dyo-rSN;dz;dz-rBT;ebu;ebu-rKE;ee;ee-rGH;ee-rTG;el;el-rCY;el-rGR;en;en-r150;en-rAG;en-rAS;en-rAU;en-rBB;en-rBE;en-rBM;en-rBS;en-rBW;en-rBZ;en-rCA;en-rCM;en-rDM;en-rFJ;en-rFM;en-rGB;en-rGD;en-rGG;en-rGH;en-rGI;en-rGM;en-rGU;en-rGY;en-rHK;en-rIE;en-rIM;en-rIN;en-rJE;en-rJM;en-rKE;en-rKI;en-rKN;en-rKY;en-rLC;en-rLR;en-rLS;en-rMG;en-rMH;en-rMP;en-rMT;en-rMU;en-rMW;en-rNA;en-rNG;en-rNZ;en-rPG;en-rPH;en-rPK;en-rPR;en-rPW;en-rSB;en-rSC;en-rSG;en-rSL;en-rSS;en-rSZ;en-rTC;en-rTO;en-rTT;en-rTZ;en-rUG;en-rUM;en-rUS;en-rUS-rPOSIX;en-rVC;en-rVG;en-rVI;en-rVU;en-rWS;en-rZA;en-rZM;en-rZW;eo;es;es-r419;es-rAR;es-rBO;es-rCL;es-rCO;es-rCR;es-rCU;es-rDO;es-rEA;es-rEC;es-rES;es-rGQ;es-rGT;es-rHN;es-rIC;es-rMX;es-rNI;es-rPA;es-rPE;es-rPH;es-rPR;es-rPY;es-rSV;es-rUS;es-rUY;es-rVE;et;et-rEE;eu;eu-rES;ewo;ewo-rCM;fa;fa-rAF;fa-rFA;fa-rIR;ff;ff-rSN;fi;fi-rFI;fil;fil-rPH;fo;fo-rFO;fr;fr-rBE;fr-rBF;fr-rBI;fr-rBJ;fr-rBL;fr-rCA;fr-rCD;fr-rCF;fr-rCG;fr-rCH;fr-rCI;fr-rCM;fr-rDJ;fr-rDZ;fr-rFR;fr-rGA;fr-rGF;fr-rGN;fr-rGP;fr-rGQ;fr-rHT;fr-rKM;fr-rLU;fr-rMA;fr-rMC;fr-rMF;fr-rMG;fr-rML;fr-rMQ;fr-rMR;fr-rMU;fr-rNC;fr-rNE;fr-rPF;fr-rRE;fr-rRW;fr-rSC;fr-rSN;fr-rSY;fr-rTD;fr-rTG;fr-rTN;fr-rVU;fr-rYT;ga;ga-rIE;gl;gl-rES;gsw;gsw-rCH;gu;gu-rIN;guz;guz-rKE;gv;gv-rGB;ha;ha-rLATN;ha-rLATN-rGH;ha-rLATN-rNE;ha-rLATN-rNG;haw;haw-rUS;iw;iw-rIL;hi;hi-rIN;hr;hr-rBA;hr-rHR;hu;hu-rHU;hy;hy-rAM;id;id-rID;in;in-rID;ig;ig-rNG;ii;ii-rCN;is;is-rIS;it;it-rCH;it-rIT;it-rSM;iw;iw-rIL;ja;ja-rJP;jgo;jgo-rCM;jmc;jmc-rTZ;ka;ka-rGE;kab;kab-rDZ;kam;kam-rKE;kde;kde-rTZ;kea;kea-rCV;khq;khq-rML;ki;ki-rKE;kk;kk-rCYRL;kk-rCYRL-rKZ;kk-rKZ;kl;kl-rGL;kln;kln-rKE;km;km-rKH;kn;kn-rIN;ko;ko-rKP;ko-rKR;kok;kok-rIN;ks;ks-rARAB;ks-rARAB-rIN;ksb;ksb-rTZ;ksf;ksf-rCM;ku-rIQ;ku-rIR;ku-rTR;ku-rSY;kw;kw-rGB;ky;ky-rKG;lag;lag-rTZ;lg;lg-rUG;ln;ln-rAO;ln-rCD;ln-rCF;ln-rCG;lo;lo-rLA;lt;lt-rLT;lu;lu-rCD;luo;luo-rKE;luy;luy-rKE;lv;lv-rLV;mas;mas-rKE;mas-rTZ;mer;mer-rKE;mfe;mfe-rMU;mg;mg-rMG;mgh;mgh-rMZ;mgo;mgo-rCM;mk;mk-rMK;ml;ml-rIN;mn;mn-rCYRL;mn-rCYRL-rMN;mn-rMN;mr;mr-rIN;ms;ms-rLATN;ms-rLATN-rBN;ms-rLATN-rMY;ms-rLATN-rSG;ms-rMY;mt;mt-rMT;mua;mua-rCM;my;my-rMM;my-rZG;naq;naq-rNA;nb;nb-rNO;nd;nd-rZW;ne;ne-rIN;ne-rNP;nl;nl-rAW;nl-rBE;nl-rCW;nl-rNL;nl-rSR;nl-rSX;nmg;nmg-rCM;nn;nn-rNO;nus;nus-rSD;nyn;nyn-rUG;om;om-rET;om-rKE;or;or-rIN;pa;pa-rARAB;pa-rARAB-rPK;pa-rGURU;pa-rGURU-rIN;pa-rIN;pl;pl-rPL;pl-rSP;ps;ps-rAF;pt;pt-rAO;pt-rBR;pt-rCV;pt-rGW;pt-rMO;pt-rMZ;pt-rPT;pt-rST;pt-rTL;rm;rm-rCH;rn;rn-rBI;ro;ro-rMD;ro-rRO;rof;rof-rTZ;ru;ru-rBY;ru-rKG;ru-rKZ;ru-rMD;ru-rRU;ru-rUA;rw;rw-rRW;rwk;rwk-rTZ;saq;saq-rKE;sbp;sbp-rTZ;seh;seh-rMZ;ses;ses-rML;sg;sg-rCF;shi;shi-rLATN;shi-rLATN-rMA;shi-rTFNG;shi-rTFNG-rMA;si;si-rIN;si-rLK;sk;sk-rSK;sl;sl-rSI;sn;sn-rZW;so;so-rDJ;so-rET;so-rKE;so-rSO;sq;sq-rAL;sq-rMK;sr;sr-rCYRL;sr-rCYRL-rBA;sr-rCYRL-rME;sr-rCYRL-rRS;sr-rLATN;sr-rLATN-rBA;sr-rLATN-rME;sr-rLATN-rRS;sr-rRS;sv;sv-rAX;sv-rFI;sv-rSE;sw;sw-rKE;sw-rTZ;sw-rUG;swc;swc-rCD;ta;ta-rIN;ta-rLK;ta-rMY;ta-rSG;te;te-rIN;teo;teo-rKE;teo-rUG;tg;tg-rTJ;th;th-rTH;ti;ti-rER;ti-rET;tk;tk-rTM;tl;tl-rPH;to;to-rTO;tr;tr-rCY;tr-rTR;twq;twq-rNE;tzm;tzm-rLATN;tzm-rLATN-rMA;uk;uk-rUA;ur;ur-rIN;ur-rPK;uz;uz-rARAB;uz-rARAB-rAF;uz-rCYRL;uz-rCYRL-rUZ;uz-rLATN;uz-rLATN-rUZ;uz-rUZ;vai;vai-rLATN;vai-rLATN-rLR;vai-rVAII;vai-rVAII-rLR;vi;vi-rVN;vun;vun-rTZ;xog;xog-rUG;yav;yav-rCM;yo;yo-rNG;zh;zh-rCN;zh-rHANS;zh-rHANS-rCN;zh-rHANS-rHK;zh-rHANS-rMO;zh-rHANS-rSG;zh-rHANT;zh-rHANT-rHK;zh-rHANT-rMO;zh-rHANT-rTW;zh-rHK;zh-rSG;zh-rTW;zu;zu-rZA";
				String[] locs = localeString.split(";");
				for (int i = 0; i < locs.length; i++)
				{
					Locale l=null;
					// A failing entry is only printed and skipped, so parsing continues with the
					// next code.
					try
					{
						// Splitting on "-r" gives at most three parts: "sr-rLATN-rRS" becomes
						// language sr, country LATN, variant RS; "de-rAT" becomes language and
						// country; "de" alone gets an empty country.
						String[] localeSet=locs[i].split("-r");
						if(localeSet.length>2)
							l=new Locale(localeSet[0],localeSet[1],localeSet[2]);
						else
							if(localeSet.length>1)
								l=new Locale(localeSet[0],localeSet[1]);
							else
								l=new Locale(localeSet[0],"");
						LanguageItem language = new LanguageItem(l);
						if (l!=null)
							locales.add(language);
					}
					catch(Throwable ex)
					{
						ex.printStackTrace();
					}
				}
			}

			filteredLocales = new ArrayList<>();
			for (LanguageItem language : locales)
			{
				Locale currentLocale = language.getLocale();
				if (filter != null
						&& !currentLocale.getDisplayName(Locale.ENGLISH).toLowerCase(Locale.ENGLISH).contains(filter.toLowerCase(Locale.ENGLISH))
						&& !currentLocale.getDisplayName(currentLocale).toLowerCase(currentLocale).contains(filter.toLowerCase(currentLocale)))
					continue;
				filteredLocales.add(language);
			}

			// A new adapter is created each time so the list shows the newly built
			// filteredLocales.
			listAdapter = new LanguageAdapter(this, this, R.layout.language_details);
			langList.setAdapter(listAdapter);
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void applyLocale(Locale newLocale)
	{
		// The ad is shown first; ApplyLocaleRunnable then runs 250 ms later on LocaleHelper's
		// handler.
		AdManager.showAd();
		LocaleHelper.getHandler().postDelayed(new ApplyLocaleRunnable(this,newLocale), 250);
	}

	/**
	 * Changes every item of the master list, including rows the search hides; listAdapter must
	 * already be set, which the filterLocales call in onCreate does.
	 */
	private void selectAll(boolean select)
	{
		for (LanguageItem language : locales)
			language.setSelected(select);
		listAdapter.notifyDataSetChanged();
	}

	public static boolean isRomSupported() {
		return romSupported;
	}

	public static boolean isReady(LanguageActivity activity)
	{
		return activity.ready;
	}

	public static ArrayList<LanguageItem> getLocales()
	{
		return locales;
	}

	/**
	 * Shows a non-cancelable progress dialog and re-arms the 30-second root-check fallback.
	 */
	private void showRebootProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.rebooting_));
		progressDialog.setCancelable(false);
		// The isFinishing guard keeps a window from being shown for an activity that is closing.
		if (!isFinishing()) progressDialog.show();
		scheduleRootCheck();
	}

	public static void showRebootProgress(LanguageActivity activity) {
		activity.showRebootProgress();
	}

	public static void setReady(LanguageActivity activity,boolean ready)
	{
		activity.ready = ready;
	}

	/**
	 * The XML is passed to LocaleHelper.runCommand; the finally block shows the reboot prompt
	 * whenever reboot is true, even if building or running the command throws.
	 */
	private void applySettings(boolean reboot)
	{
		try
		{
			LocaleHelper.runCommand(buildLanguageXml());
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (reboot) showRebootDialog();
		}
	}

	/**
	 * Replaces the shared progress dialog, starts RootCheckTask, and posts the fallback runnable
	 * in case the task does not finish.
	 */
	private void checkRootAccess()
	{
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.checking_root_access_));
		progressDialog.setCancelable(false);
		if (!isFinishing()) progressDialog.show();
		new RootCheckTask(this,null).execute();
		scheduleRootCheck();
	}

	private void scheduleRootCheck()
	{
		// 30000 ms is 30 seconds; each call adds another pending post of the same runnable, and
		// removeCallbacks in onDestroy drops all of them.
		LocaleHelper.getHandler().postDelayed(rootCheckTask, 30000);
	}

	/**
	 * Needs a non-null context. Above JELLY_BEAN it shows root_info; at or below, it shows
	 * root_info_jb only when TwFramework is installed, otherwise nothing.
	 */
	private void showRootInfo()
	{
		if (context != null)
		{
			AlertDialog.Builder rootInfo = new AlertDialog.Builder(context);
			rootInfo.setTitle(R.string.app_name);
			rootInfo.setPositiveButton(android.R.string.ok, new RootInfoOkListener(this)).setCancelable(false);

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
				try {
					rootInfo.setMessage(R.string.root_info);
					dialog = rootInfo.create();
					if (!isFinishing()) dialog.show();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			else
			{
				if (LocaleHelper.isTwFrameworkInstalled())
					try {
						rootInfo.setMessage(R.string.root_info_jb);
						dialog = rootInfo.create();
						if (!isFinishing()) dialog.show();
					} catch (Throwable ex) {
						ex.printStackTrace();
					}
			}
		}
	}

	/**
	 * Menu key workaround
	 */
	private void disablePermanentMenuKey() {
		// Uses reflection to set sHasPermanentMenuKey to false on this context's
		// ViewConfiguration, so hasPermanentMenuKey then reports false; any failure is silently
		// ignored.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Throwable ex) {
		}
	}

	private void restoreBackup() {
		try {
			// A backup named language.xml.off in ShellConstants.backupDir triggers removal of the
			// language file and a reboot prompt; without it only a toast is shown.
			if (new File(ShellConstants.backupDir, "language.xml.off").exists()) {
				LocaleHelper.removeLanguageFile(context);
				showRebootDialog();
			} else if (!isFinishing()) Toast.makeText(getApplicationContext(), R.string.no_backups_to_restore_, Toast.LENGTH_LONG).show();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a non-cancelable prompt with reboot-now and reboot-later buttons and keeps it in
	 * dialog so onDestroy can dismiss it.
	 */
	protected void showRebootDialog() {
		try {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(R.string.reboot_title);
			alert.setMessage(R.string.reboot_info);
			alert.setPositiveButton(R.string.reboot_now, new RebootNowListener(this)).setNegativeButton(R.string.reboot_later, new RebootLaterListener(this));
			alert.setCancelable(false);
			dialog = alert.create();
			if (!isFinishing()) dialog.show();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Applied again on each configuration change, before the superclass handles it.
		disablePermanentMenuKey();
		super.onConfigurationChanged(newConfig);    
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first because the dialogs and static accessors used later read it.
		context = this;

		disablePermanentMenuKey();

		setContentView(R.layout.activity_language);
		
		// Initialised here, before any menu action calls AdManager.showAd.
		AdManager.init(this);

		langList = findViewById(R.id.listLangs);
		defaultLangLayout=findViewById(R.id.defLang);

		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}

		
		// Cleared so that filterLocales rebuilds the master list and fills the filtered list with
		// every item.
		locales = new ArrayList<>();
		filterLocales(null);

		searchBox = findViewById(R.id.txtSearch);

		searchBox.addTextChangedListener(new SearchWatcher(this));

		langSpinner=findViewById(R.id.langSpinner);
		langSpinner.setAdapter(new LangSpinnerAdapter(this));

		// Uses the master-list index as the spinner position; if no entry equals the default
		// locale, no selection is set.
		for(int i=0;i<locales.size();i++)
		{
			if(locales.get(i).getLocale().equals(Locale.getDefault()))
			{
				langSpinner.setSelection(i);
				break;
			}
		}

		// Set before the listener is attached, so the listener sees ready as true from its first
		// callback.
		ready = true;
		langSpinner.setOnItemSelectedListener(new LangSelectListener(this));

		final View rootView=findViewById(R.id.rootView);

		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this,rootView));

		// Runs on every creation, including recreation after a configuration change that is not
		// handled.
		checkRootAccess();

		// Without TwFramework, search and list are disabled and a warning with a no-op OK button
		// is shown.
		if (!LocaleHelper.isTwFrameworkInstalled())
		{
			romSupported = false;
			searchBox.setEnabled(false);
			langList.setEnabled(false);
			AlertDialog.Builder infoDialog = new AlertDialog.Builder(this);
			infoDialog.setTitle(R.string.samsung_rom_warning).setMessage(R.string.samsung_rom_warning_msg).setCancelable(false).setPositiveButton(R.string.ok_btn, null);
			dialog = infoDialog.create();
			if (!isFinishing()) dialog.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_language, menu);
		return true;
	}

	/**
	 * Dismisses open dialogs so no window outlives the activity, and removes pending root-check
	 * posts so none runs after destruction.
	 */
	@Override
	public void onDestroy() {
		if(dialog!=null)
		{
			dialog.dismiss();
			dialog = null;
		}
		if(progressDialog!=null)
			progressDialog.dismiss();
		LocaleHelper.getHandler().removeCallbacks(rootCheckTask);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		switch (item.getItemId()) {
		case R.id.menu_save:
			AdManager.showAd();
			// Writes the checked languages and then shows the reboot prompt.
			applySettings(true);
			break;
		case R.id.action_credits:
			try {
				if (!isFinishing()) {
					TextView tv = new TextView(context);
					AlertDialog.Builder infoDialog = new AlertDialog.Builder(context);
					// If packageInfo is null this throws, the catch below prints it, and no
					// credits dialog appears.
					infoDialog.setTitle(getResources().getString(R.string.app_name)+" "+packageInfo.versionName);
					final SpannableString s = new SpannableString(context.getText(R.string.about_info));
					// Web URLs in the about text become spans, and LinkMovementMethod makes them
					// clickable.
					Linkify.addLinks(s, Linkify.WEB_URLS);
					tv.setText(s);
					tv.setTextSize(16F);
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					tv.setGravity(Gravity.CENTER);
					infoDialog.setView(tv).setCancelable(true)
							.setPositiveButton(R.string.rate_app, new RateAppListener(this)).setNegativeButton(R.string.no_thanks, new CreditsCancelListener(this));
					dialog = infoDialog.create();
					if (!isFinishing()) dialog.show();
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			break;
		case R.id.menu_select_all:
			selectAll(true);
			break;
		case R.id.menu_deselect_all:
			selectAll(false);
			break;
		case R.id.menu_restore:
			// The ad is shown before the backup check and any reboot prompt.
			AdManager.showAd();
			restoreBackup();
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}
}
