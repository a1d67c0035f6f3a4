package app.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;

// Keeps the progress dialog up for the countdown, then shows the preloaded interstitial;
// the detail screen opens once the ad is closed or fails to show.
class InterstitialTimer extends CountDownTimer {
    final NewsListAdapter adapter;
    final ProgressDialog dialog;
    final Intent intent;

    InterstitialTimer(NewsListAdapter adapter, long millisInFuture, long countDownInterval, ProgressDialog dialog, Intent intent) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.dialog = dialog;
        this.intent = intent;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        // The dialog is dismissed first so it does not stay on screen behind the ad. The ad is
        // shown on the adapter's context, which must be an Activity for the cast to succeed.
        dialog.dismiss();
        NewsListAdapter.getInterstitialAd().show((Activity) NewsListAdapter.getContext(adapter));
        NewsListAdapter.getInterstitialAd().setFullScreenContentCallback(
                new InterstitialCallback(this));
    }
}
