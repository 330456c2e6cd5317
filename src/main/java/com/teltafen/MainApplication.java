/*
 * Stores the application context in a static field at process start, so code without an Activity
 * can reach it through getAppContext.
 */
package com.teltafen;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application
{
	private static Context appContext;
	private static MainApplication instance;
    
    static public Context getAppContext() 
    {
        return appContext;
    }

    @Override
    public void onCreate() 
    {
        super.onCreate();
        appContext = this.getApplicationContext();
        instance=this;
    }
}
