/*
 * Shows the splash layout, asks AppOpenManager to load an app-open ad, and opens MainActivity two
 * seconds after the ad fails to load, is dismissed, or fails to show. The show listener is
 * installed only from inside the load listener's onLoaded callback. Every route to the main screen
 * goes through startMainAfterDelay.
 */
package com.evtarix.korean_recipes_offline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.evtarix.korean_recipes_offline.R;

import ads.AdLoadListener;
import ads.AdShowListener;
import ads.AppOpenManager;

public class ActivitySplash extends AppCompatActivity
{

    private long startTime = 0;

    private void setupAppOpenAd()
    {
        AppOpenManager.loadAd(getString(R.string.ADMOB_OPENADS), true);
        AppOpenManager.loadListener = new AdLoadListener()
        {
            @Override
            public void onLoadFailed()
            {
                // Clears the shared flag on AppOpenManager before moving on, so nothing treats an
                // ad as still on screen.
                AppOpenManager.isShowingAd = false;
                startMainAfterDelay();
            }

            @Override
            public void onLoaded()
            {
                // The show listener is only attached once an ad has loaded. It is the sole place
                // that reacts to the ad being dismissed or failing to show.
                AppOpenManager.showListener = new AdShowListener()
                {
                    @Override
                    public void onShown()
                    {
                        AppOpenManager.isShowingAd = false;
                    }

                    @Override
                    public void onDismissed()
                    {
                        startMainAfterDelay();
                        AppOpenManager.isShowingAd = false;
                    }

                    @Override
                    public void onShowFailed()
                    {
                        startMainAfterDelay();
                        AppOpenManager.isShowingAd = false;
                    }
                };
            }
        };
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.splash);

        setupAppOpenAd();
    }

    public void startMainAfterDelay()
    {
        // The timer runs 2000 ms with a 1000 ms tick. Ticks do nothing, so only onFinish matters:
        // it fires about two seconds after start.
        new CountDownTimer(2000, 1000)
        {

            @Override
            public void onTick(long l)
            {

            }

            @Override
            public void onFinish()
            {
                Intent mainActivity = new Intent(getBaseContext(), MainActivity.class);
                startActivity(mainActivity);
                // Finishing the splash removes it from the task, so Back from MainActivity does
                // not return here.
                finish();
            }
        }.start();
    }
}
