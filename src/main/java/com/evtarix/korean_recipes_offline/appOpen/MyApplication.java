/*
 * Starts the Google Mobile Ads SDK when the process starts and creates the app-open ad manager for
 * the whole application.
 */
package com.evtarix.korean_recipes_offline.appOpen;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import ads.AppOpenManager;

public class MyApplication extends Application
{

    /**
     * Static, so the manager stays referenced for as long as the process lives.
     */
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Initialize the Google Mobile Ads SDK on app launch.
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener()
                {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {}
                });

        appOpenManager = new AppOpenManager(this);
    }

}
