// Stand-in for the StartApp SDK, which no registry here serves: only the members the app calls.
// It has no ad to give: showAd shows nothing and only logs that it was asked.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static boolean showAd(Context context) {
        Log.i("StartAppAd", "showAd: no ad to show");
        return false;
    }
}
