/*
 * Callback attached to the shown interstitial: when the ad is dismissed or fails to show, it
 * starts the intent held by the timer through the adapter's context. When the ad appears it clears
 * the adapter's static ad, so a later third tap needs a newly loaded one.
 */
package app.news;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialCallback extends FullScreenContentCallback {
    final InterstitialTimer timer;

    InterstitialCallback(InterstitialTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        NewsListAdapter.getContext(timer.adapter).startActivity(timer.intent);
        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        NewsListAdapter.getContext(timer.adapter).startActivity(timer.intent);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        NewsListAdapter.setInterstitialAd(null);
        Log.d("TAG", "The ad was shown.");
    }
}
