// Stand-in for the StartApp SDK, which no registry here serves: only the members the app calls.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
