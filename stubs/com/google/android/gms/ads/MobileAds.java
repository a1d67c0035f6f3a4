// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app calls.
// Like the service with no ad to give, every load fails later on the main looper, unless a test sets
// the switch below.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.function.Consumer;

public class MobileAds {
    /** The stand-in's one switch, off unless a test sets it: loads then succeed. */
    public static boolean adsAvailable = false;

    private MobileAds() {
    }

    /** Runs the answer of a load or a show later on the main looper, as the service does. */
    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Answers a load later: loaded when the switch is on, else failed with no fill. */
    public static void answer(Runnable loaded, Consumer<LoadAdError> failed) {
        later(() -> {
            if (adsAvailable) {
                loaded.run();
            } else {
                failed.accept(LoadAdError.noFill());
            }
        });
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("MobileAds", "initialize");
        later(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
