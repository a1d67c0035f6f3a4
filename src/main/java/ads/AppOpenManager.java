/*
 * Keeps one manager per application that follows the activity in front through lifecycle callbacks
 * and loads app-open ads with the ads SDK. loadAd takes its context from the last manager
 * constructed and, when asked, passes the loaded ad to showAd, which shows it on the tracked
 * activity. Load results go to the static loadListener and show results to showListener. Each
 * listener is read only when the SDK calls back. isShowingAd is set just before a show starts.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads app-open ads and shows them on the activity on screen. The application creates it once;
 * the listeners are read when each result arrives, so they may be set just after loadAd.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Read inside the load callback, not when the load starts, so it only has to be set by the
     * time a load ends.
     */
    public static AdLoadListener loadListener;
    public static AdShowListener showListener;
    public static boolean isShowingAd = false;

    /**
     * Set by the constructor and read by loadAd, so a manager must be built before the first load.
     */
    private static AppOpenManager instance;
    private final Application application;
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        instance = this;
    }

    /** Loads an app-open ad, and shows it once loaded when show is true. */
    public static void loadAd(String adUnitId, boolean show) {
        AppOpenAd.load(instance.application, adUnitId, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        loadListener.onLoaded();
                        // With show false, the loaded ad is only reported to loadListener, and
                        // nothing here keeps it.
                        if (show) {
                            instance.showAd(appOpenAd);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loadListener.onLoadFailed();
                    }
                });
    }

    private void showAd(AppOpenAd appOpenAd) {
        // The callback goes on before show is called, so the first show event already reaches
        // showListener.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                showListener.onShown();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                showListener.onDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                showListener.onShowFailed();
            }
        });
        isShowingAd = true;
        // currentActivity is whichever activity was last started or resumed.
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the field only if the destroyed activity is still the tracked one, so an activity
        // started after it keeps its place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * The remaining lifecycle callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
