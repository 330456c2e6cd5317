package com.ads;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Applies the locale to the global configuration through the activity manager. If any step fails,
 * a reboot dialog is shown instead.
 */
class LocaleUpdateTask implements Runnable {

    private final Locale locale;
    private final Context context;

    LocaleUpdateTask(Locale locale, Context context) {
        this.locale = locale;
        this.context = context;
    }

    @Override
    public void run() {

        try {

            // Update config
            IActivityManager activityManager = ActivityManagerNative.getDefault();
            Configuration config = activityManager.getConfiguration();

            config.locale = locale;

            // Set layout direction for the locale
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                config.setLayoutDirection(locale);
            }

            // Mark the locale as set by the user, where the field exists
            try {
                // The field is absent on some builds. A failed lookup is ignored so the update
                // still goes ahead.
                Field userSetLocale = config.getClass().getField("userSetLocale");
                userSetLocale.set(config, true);
            } catch (Throwable ex) {
                // ignore exception
            }

            // Update locale config
            activityManager.updateConfiguration(config);

        } catch (Throwable e) {
            LocaleHelper.showRebootDialog(context);
            // Log the exception
            e.printStackTrace();
        }
    }

}
