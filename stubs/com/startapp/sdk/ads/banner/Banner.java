// Stand-in for the StartApp SDK, which no registry here serves: only the members the app calls.
// It has no ad to give: its listener hears later, on the main looper, that none came.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context, BannerListener listener) {
        super(context);
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this));
    }
}
