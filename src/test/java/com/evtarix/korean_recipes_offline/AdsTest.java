/*
 * Robolectric tests of the ads, run through AppTestBase helpers that start activities, advance the
 * main looper's clock and tap list rows. They check the splash timing with and without an app-open
 * ad, and the banner falling back to a StartApp Banner and then hiding. They also check that
 * MobileAds waits for consent, and that an interstitial is shown on a list's third tap before the
 * recipe opens.
 */
package com.evtarix.korean_recipes_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.evtarix.korean_recipes_offline.activities.ActivityNewsDetail;
import com.evtarix.korean_recipes_offline.activities.ActivityNewsListByCategory;
import com.evtarix.korean_recipes_offline.activities.ActivitySplash;
import com.evtarix.korean_recipes_offline.activities.MainActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.material.navigation.NavigationView;
import com.startapp.sdk.ads.banner.Banner;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import ads.AppOpenManager;
import config.AppState;

public class AdsTest extends AppTestBase {
    @Test
    public void theSplashOpensMainTwoSecondsAfterNoAd() {
        ActivitySplash splash = start(ActivitySplash.class);
        // Idling 1990 ms and then 10 ms pins the switch to exactly 2000 ms: nothing has started at
        // 1990, and MainActivity has started at 2000.
        idle(1990);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(10);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withAnAdTheSplashOpensMainOnceItIsDismissed() {
        // Set before the splash starts so that its load succeeds. showListener is cleared so that
        // the assertion below proves the splash set it.
        MobileAds.adsAvailable = true;
        AppOpenManager.showListener = null;
        ActivitySplash splash = start(ActivitySplash.class);
        // The ad loaded, the splash listened to its show, and the show ended.
        assertNotNull(AppOpenManager.showListener);
        assertFalse(AppOpenManager.isShowingAd);
        // The ended show does not shorten the wait: MainActivity still opens at the 2000 ms mark.
        idle(1990);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(10);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannersFallBackToStartAppAndHideWhenNeitherHasAnAd() {
        // ActivityNewsDetail is started here without extras, so the chosen recipe is given through
        // AppState first.
        AppState.newsId = "1";
        for (Class<? extends Activity> screen : List.of(MainActivity.class, ActivityNewsListByCategory.class, ActivityNewsDetail.class)) {
            FrameLayout banner = start(screen).findViewById(R.id.banner_main);
            // Each screen's banner slot ends with exactly one child, the StartApp Banner that
            // replaced the ad view, and is hidden because neither source had an ad.
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof Banner);
            assertEquals(View.GONE, banner.getVisibility());
        }
    }

    @Test
    public void mainStartsTheAdsOnceAndOnlyOnceTheUserConsents() {
        start(MainActivity.class);
        // With no consent form pending, MobileAds starts at once and writes exactly one log line.
        assertEquals(1, ShadowLog.getLogsForTag("MobileAds").size());

        // The log is cleared so that the next count covers only the second start.
        ShadowLog.clear();
        ConsentInformation.formPending = true;
        FrameLayout banner = start(MainActivity.class).findViewById(R.id.banner_main);
        assertTrue(ShadowLog.getLogsForTag("MobileAds").isEmpty());
        assertTrue(banner.getChildAt(0) instanceof AdView); // not loaded, so no fallback yet
        // After 1000 ms, MobileAds starts exactly once, and the banner falls back as in the test
        // above.
        idle(1000);
        assertEquals(1, ShadowLog.getLogsForTag("MobileAds").size());
        assertTrue(banner.getChildAt(0) instanceof Banner);
    }

    /**
     * Taps rows 1, 2 and 4 of the shown list and clears whatever the first two taps started. The
     * third tap shows a wait dialog, and the recipe opens only after it closes.
     */
    private static void thirdTapShowsTheInterstitialFirst(MainActivity main, String recipeId) {
        MobileAds.adsAvailable = true;
        tap(list(main), 1);
        tap(list(main), 2);
        idle(0);
        shadowOf(main).clearNextStartedActivities();
        tap(list(main), 4);
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Idling 1490 ms and then 10 ms pins the delay to exactly 1500 ms.
        idle(1490);
        assertNull(shadowOf(main).getNextStartedActivity());
        idle(10);
        assertFalse(wait.isShowing());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityNewsDetail.class.getName(), opened.getComponent().getClassName());
        // Row 4 opens recipe "5" in both lists checked here.
        assertEquals(recipeId, AppState.newsId);
    }

    @Test
    public void theThirdTapShowsTheInterstitialThenOpensTheRecipe() {
        MainActivity main = start(MainActivity.class);
        thirdTapShowsTheInterstitialFirst(main, "5");

        ((NavigationView) main.findViewById(R.id.main_drawer)).getMenu().performIdentifierAction(R.id.drawer_allrecicpe, 0);
        idle(0);
        thirdTapShowsTheInterstitialFirst(main, "5");
    }
}
