package com.evtarix.korean_recipes_offline.appOpen;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

import i2.b_2;
import i2.c_2;

import ads.AppOpenManager;

/**
 * Creates the AppOpenManager once per process and keeps it in a static field for the application's
 * lifetime. The initialization callback does nothing.
 */
public class MyApplication extends Application
{

    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Initialize the Google Mobile Ads SDK on app launch.
        MobileAds.b(
                this,
                new c_2()
                {
                    @Override
                    public void a(b_2 initializationStatus) {}
                });

        appOpenManager = new AppOpenManager(this);
    }

}
