/*
 * Hosts a navigation drawer that swaps recipe screens into frame_container, plus a bottom banner
 * that falls back from AdMob to StartApp when AdMob fails to load. onCreate asks Google UMP for
 * consent info, and the Mobile Ads SDK is started by initMobileAds. That happens either at once,
 * when consent from an earlier session already allows ads, or after the consent flow ends. The
 * AdView is built in onCreate whether or not the SDK has started. mobileAdsInitialized decides
 * whether setupAdView or initMobileAds issues its first load. Back closes the drawer first, and on
 * the home screen needs a second press within two seconds to exit.
 */
package com.evtarix.korean_recipes_offline.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.material.navigation.NavigationView;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.evtarix.korean_recipes_offline.R;

import java.util.concurrent.atomic.AtomicBoolean;

import fragments.AboutFragment;
import fragments.AllRecipesFragment;
import fragments.CategoryFragment;
import fragments.FavoriteFragment;
import fragments.HomeFragment;
import fragments.PrivacyPolicyFragment;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class MainActivity extends AppCompatActivity
{

    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navigationView;

    String admobBannerId;
    String startAppId;

    FrameLayout bannerContainer, bannerContainer2;

    /**
     * True only during the two seconds after a first Back press on the home screen.
     */
    boolean backPressedOnce = false;
    public String logTag;
    private ConsentInformation consentInformation;
    private AdView adView;
    private final StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Shared by the onCreate path and the consent callback path. getAndSet lets only the first
     * caller start the SDK.
     */
    private final AtomicBoolean mobileAdsInitialized = new AtomicBoolean(false);

    private void initMobileAds()
    {
        // Initialize the Google Mobile Ads SDK only once
        if (mobileAdsInitialized.getAndSet(true))
        {
            // Any later caller, such as the consent callback after the onCreate check already
            // succeeded, stops here.
            return;
        }

        // The completion callback is a no-op, so nothing waits for initialization to finish.
        MobileAds.initialize(this, MainActivity::onInitializationComplete);
        // A banner set up before consent was given starts loading now.
        if (adView != null)
        {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    //called once the consent form flow has finished
    private void onConsentInfoUpdated(FormError consentError)
    {
        // A consent error is only logged. canRequestAds is still checked, so ads can start on
        // consent kept from an earlier session.
        if (consentError != null)
        {
            // Consent not obtained in current session
            Log.w(logTag, String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
        }
        if (consentInformation.canRequestAds())
        {
            initMobileAds();
        }
    }

    //called when consent information was updated; shows the consent form if required
    private void showConsentFormIfRequired()
    {
        // UMP decides whether a form is needed. onConsentInfoUpdated runs afterwards either way,
        // with a null error on success.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::onConsentInfoUpdated);

    }

    //called when consent information was not updated
    private void onConsentInfoUpdateError(FormError consentError)
    {
        // Consent not obtained
        Log.w(logTag, String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
    }

    //called when the initialization of the Mobile Ads SDK is completed

    private static void onInitializationComplete(InitializationStatus initializationStatus)
    {
        // The Google Mobile Ads SDK is initialized
    }

    //called when an item within the navigation drawer is selected
    private boolean onDrawerItemSelected(MenuItem menuItem)
    {
        menuItem.setChecked(true);
        drawerLayout.closeDrawers();
        // The item IDs are distinct, so at most one of these checks matches. Home replaces the
        // container without a back stack entry, while the other screens are added to the back
        // stack so Back returns to the previous one.
        if (menuItem.getItemId() == R.id.drawer_home)
        {
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, new HomeFragment(), "HOME_FRAGMENT")
                    .commit();
        }

        if (menuItem.getItemId() == R.id.drawer_allrecicpe)
        {
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, new AllRecipesFragment(), "ALLRECIPES")
                    .addToBackStack(null)
                    .commit();

        }

        if (menuItem.getItemId() == R.id.drawer_category)
        {
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, new CategoryFragment(), "CATEGORY")
                    .addToBackStack(null)
                    .commit();
        }

        if (menuItem.getItemId() == R.id.drawer_favorite)
        {
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, new FavoriteFragment(), "FAVORITE")
                    .addToBackStack(null)
                    .commit();
        }

        if (menuItem.getItemId() == R.id.drawer_policy)
        {
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, new PrivacyPolicyFragment(), "PRIVACY")
                    .addToBackStack(null)
                    .commit();
        }

        if (menuItem.getItemId() == R.id.drawer_rate)
        {


            // First tries the Play Store app through a market URI. If no app handles it,
            // ActivityNotFoundException is thrown and the web URL is opened instead.
            String package_name = getPackageName();
            try
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + package_name)));
            } catch (ActivityNotFoundException anfe)
            {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
            }
        }

        if (menuItem.getItemId() == R.id.drawer_more)
        {
            // This launch has no ActivityNotFoundException fallback, unlike the rate branch.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.play_more_apps))));

        }

        if (menuItem.getItemId() == R.id.drawer_about)
        {
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, new AboutFragment(), "ABOUT")
                    .addToBackStack(null)
                    .commit();
        }

        // The return value tells NavigationView whether to show the item as selected. Checking is
        // already done by setChecked above.
        return false;
    }

    //ADVIEW METHODS START HERE
    private void setupAdView()
    {
        // Builds an anchored adaptive banner sized to the screen width and puts it in
        // bannerContainer.
        adView = new AdView(this);

        adView.setAdUnitId(admobBannerId);

        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();// Start loading the ad in the background.
        // Before consent, initMobileAds starts the load instead.
        if (mobileAdsInitialized.get())
        {
            // Before consent allows the SDK to start, no load is sent here. initMobileAds sends it
            // later for this same adView.
            adView.loadAd(adRequest);
        }

        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);

        // On a failed load, the AdMob view is removed and the StartApp banner is tried in the same
        // container.
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                super.onAdFailedToLoad(adError);
                bannerContainer.removeAllViews();
                loadStartAppBanner();
            }
        });

    }

    private void destroyAdView()
    {
        // adView is created in onCreate, so it is set before onPause, onResume or onDestroy call
        // these helpers.
        adView.destroy();
    }

    private void pauseAdView()
    {
        adView.pause();
    }

    private void resumeAdView()
    {
        adView.resume();
    }

    /**
     * Converts the screen width from pixels to dp, the unit the adaptive size API takes.
     */
    private AdSize createAdSize()
    {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Example: 1080 px at density 2.625 gives 411.43, truncated to 411 dp. The SDK then picks
        // the banner height for that width in the current orientation.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    //ADVIEW METHODS END HERE

    //LOAD STARTAPP BANNER
    public void loadStartAppBanner()
    {
        // With an empty StartApp id no fallback is shown. Because the AdMob view was already
        // removed on failure, the container stays empty.
        if (startAppId.equals(""))
        {

        } else
        {
            // The listener shows the container when a StartApp ad arrives and hides it when none
            // does.
            Banner banner = new Banner(this, new BannerListener()
            {
                @Override
                public void onReceiveAd(View view)
                {
                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailedToReceiveAd(View view)
                {
                    bannerContainer.setVisibility(View.GONE);
                }

                @Override
                public void onImpression(View view)
                {

                }

                @Override
                public void onClick(View view)
                {

                }
            });
            // Full width, natural height, pinned to the bottom of the container.
            FrameLayout.LayoutParams bannerParameters =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            bannerParameters.gravity = Gravity.BOTTOM;

            bannerContainer.removeAllViews();
            bannerContainer.addView(banner, bannerParameters);

        }
    }


    @Override
    public void onBackPressed()
    {
        Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
        // Order matters: an open drawer is closed first. Only the visible home screen gets the
        // double-press exit, and any other screen falls back to the default Back, which pops the
        // fragment back stack.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (homeFragment != null && homeFragment.isVisible())
        {

            if (backPressedOnce)
            {
                finish();
                // finish closes the activity, and System.exit then ends the whole process.
                System.exit(0);
                return;
            }
            backPressedOnce = true;

            Toast.makeText(this, "Click Again to exit App", Toast.LENGTH_SHORT).show();
            // Example: a press at 0 ms sets the flag, and the reset runs at 2000 ms. A second
            // press at 1500 ms exits, while one at 2500 ms only shows the toast again.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    backPressedOnce = false;
                }
            }, 2000);
        } else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // StartApp is set up with the same app id that loadStartAppBanner checks later, and
        // StartApp's own splash ad is turned off.
        StartAppSDK.init(this, getResources().getString(R.string.startapp_app_id), false);
        StartAppAd.disableSplash();

        // Passed to UMP as the under-age-of-consent tag, so this request is sent without that tag
        // set.
        boolean isTesting = false;

        // Configure Google UMP
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(isTesting).build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Asynchronous. On success, the chain runs showConsentFormIfRequired, then
        // onConsentInfoUpdated, then initMobileAds. Failures are only logged.
        consentInformation.requestConsentInfoUpdate(this, params, () ->
        {
            // The consent information state was updated.
            showConsentFormIfRequired();
        }, consentError ->
        {
            // Handle the error.
            onConsentInfoUpdateError(consentError);

        });

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds())
        {
            // Covers a returning user whose stored consent already allows ads, without waiting for
            // the update above.
            initMobileAds();
        }

        Log.d("MainActivity", "Working in Normal Mode, RTL Mode is Disabled");

        // Configure the Toolbar and Appbar
        toolbar = findViewById(R.id.toolbar);

        // The action bar is set only if the layout has a toolbar. The drawer toggle below uses the
        // same toolbar.
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
        }

        //Get the AdMob Banner Id
        admobBannerId = getString(R.string.admob_banner_id);

        startAppId = getString(R.string.startapp_app_id);

        //Find and prepare the Banner Container for Ads Banner
        bannerContainer = findViewById(R.id.banner_main);
        bannerContainer2 = findViewById(R.id.banner_main2);

        // Must run after bannerContainer is looked up, since setupAdView adds the AdView to it.
        setupAdView();

        //CONFIGURE FRAGMENT, DRAWER AND NAVIGATION VIEW
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.main_drawer);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The first Home screen carries the HOME_FRAGMENT tag that onBackPressed looks up for the
        // double-press exit.
        fragmentTransaction.replace(R.id.frame_container, new HomeFragment(), "HOME_FRAGMENT")
                .commit();
        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);
        // Takes toolbar, which may be null when the layout has none.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Brings the toolbar's drawer icon in line with the drawer's current open or closed state.
        drawerToggle.syncState();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // The AdView is destroyed before the activity's own teardown.
        destroyAdView();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The toolbar Up button behaves exactly like the Back key.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        // Ads pause before the activity pauses and resume only after it has resumed.
        pauseAdView();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumeAdView();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
