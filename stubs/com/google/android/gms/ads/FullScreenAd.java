// Stand-in for the Google Mobile Ads SDK, which no registry here serves: what its full-screen ads share.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports shown, then dismissed, both later, to the callback set by then. */
    public void show(Activity activity) {
        MobileAds.later(() -> callback.onAdShowedFullScreenContent());
        MobileAds.later(() -> callback.onAdDismissedFullScreenContent());
    }
}
