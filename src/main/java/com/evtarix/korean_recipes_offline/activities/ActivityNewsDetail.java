/*
 * Loads one recipe from the GDPR.json asset and renders its HTML steps in a WebView, with its
 * image loaded by Picasso above. onCreate loads the ads first and then calls loadRecipe, which
 * fills recipes and hands off to populateRecipeViews. populateRecipeViews copies the first match
 * into the string fields that the menu code later reads. onCreateOptionsMenu and the share and
 * favourite actions therefore depend on loadRecipe having found a match. The AdMob banner and the
 * StartApp fallback share bannerContainer, and each clears it before adding its own view.
 */
package com.evtarix.korean_recipes_offline.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.palette.graphics.Palette;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.evtarix.korean_recipes_offline.R;

import config.AppState;
import database.FavoriteHelper;
import models.FavoriteItem;
import models.NewsItem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one recipe, chosen by AppState.newsId, from the bundled JSON asset. It also offers share
 * and a favourite toggle, and shows an AdMob banner with a StartApp fallback and a preloaded
 * interstitial.
 */
public class ActivityNewsDetail extends AppCompatActivity {

    /**
     * Copied from currentRecipe by populateRecipeViews. The share and favourite handlers read
     * these copies, not the NewsItem itself.
     */
    String extraId, recipeId, title, description, categoryName, categoryId, imageUrl;

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. On an
     * IOException it returns null, which loadRecipe turns into a JSONException.
     */
    public String readGdprJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("GDPR.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    WebView webView;
    ImageView imageView;

    ProgressBar progressBar;
    FavoriteHelper favoriteHelper;
    /**
     * Passed as it stands into the FavoriteItem built when a favourite is added.
     */
    String note;
    NewsItem currentRecipe;

    /**
     * Raw list of NewsItem, filled only by loadRecipe; populateRecipeViews shows its element 0.
     */
    List recipes;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news, menu);
        setTitle(currentRecipe.getTitle());
        MenuItem favorite = menu.findItem(R.id.menu_favorite);
        List<FavoriteItem> data = this.favoriteHelper.getFavorites(recipeId);
        if (data.size() == 0) {
            favorite.setIcon(R.drawable.ic_favorite_outline_white);
        } else if (data.get(0).getRecipeId().equals(recipeId)) {
            favorite.setIcon(R.drawable.ic_favorite_white);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // AdMob banner
    String admobBannerId;

    /**
     * Empty completion callback for MobileAds.initialize; nothing here waits for it.
     */
    private static void onAdsInitialized(InitializationStatus initializationStatus) {
    }

    // Banner Ad
    AdView bannerAdView;
    /**
     * Builds an adaptive banner as wide as the screen and puts it into bannerContainer. If it
     * fails to load, the container is emptied and the StartApp banner takes the slot. If it loads,
     * the container is made visible.
     */
    private void loadBannerAd() {
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(admobBannerId);
        AdSize adSize = createAdSize();
        bannerAdView.setAdSize(adSize);
        final AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerAdView);
        bannerAdView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        bannerContainer.removeAllViews();
                        loadStartAppBanner();
                    }
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        bannerContainer.setVisibility(View.VISIBLE);
                    }
                });
    }

    // for method loadInterstitialAd
    private InterstitialAd interstitialAd;

    /**
     * The loaded ad is kept in interstitialAd, and on failure that field is reset to null.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("", loadAdError.getMessage());
                        interstitialAd = null;
                    }
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("", "onAdLoaded");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Relies on loadBannerAd having run in onCreate, since bannerAdView is only created there.
        bannerAdView.destroy();
        super.onDestroy();
    }

    /**
     * Converts the screen width from pixels to dp and truncates it. For example, 1080 px at
     * density 2.75 gives 392.7, so 392 dp is passed to the adaptive size.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float screenWidthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (screenWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    FrameLayout adPlaceholder, bannerContainer;
    /**
     * An empty StartApp id ends the method and leaves the container as the AdMob failure left it,
     * with its views removed. The listener shows the container when an ad arrives and hides it
     * with GONE when none does.
     */
    public void loadStartAppBanner() {
        if (startappAppId.equals("")) return;
        Banner startAppBanner = new Banner(this, new BannerListener() {
            @Override
            public  void onReceiveAd(View banner) {
                bannerContainer.setVisibility(View.VISIBLE);
            }
            @Override public void onFailedToReceiveAd(View banner) {
                bannerContainer.setVisibility(View.GONE);
            }
            @Override public void onClick(View banner) { }
            @Override public void onImpression(View banner) { }
        });
        // Full width, wrapped height and pinned to the bottom of the FrameLayout.
        FrameLayout.LayoutParams bannerParameters = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.gravity = Gravity.BOTTOM;
        bannerContainer.removeAllViews();
        bannerContainer.addView(startAppBanner, bannerParameters);
    }

    // StartApp
    String startappAppId;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail);

        // Ad SDK setup comes before the banner and interstitial requests made further down.
        MobileAds.initialize(this, ActivityNewsDetail::onAdsInitialized);
        admobBannerId = getString(R.string.admob_banner_id);
        startappAppId = getString(R.string.startapp_app_id);
        bannerContainer = findViewById(R.id.banner_main);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        Log.d("ActivityNewsDetail", "Working in Normal Mode, RTL Mode is Disabled");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference here, because setSupportActionBar has just installed the toolbar as
        // the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadInterstitialAd();
        loadBannerAd();

        progressBar = findViewById(R.id.progressBar);
        imageView = findViewById(R.id.image);
        webView = findViewById(R.id.desc);
        favoriteHelper = new FavoriteHelper(this);
        // Must exist before loadRecipe, which appends to it.
        this.recipes = new ArrayList();
        // This may call finish(). The activity then closes, but onCreate itself completes
        // normally.
        loadRecipe();
    }

    /**
     * Collects every entry whose "id" equals AppState.newsId; the progress bar is hidden only
     * when one matches. An unreadable asset or a JSONException ends the scan; with no match the
     * screen closes, since populateRecipeViews reads the first collected item.
     */
    private void loadRecipe() {
        String jsonDataString = readGdprJson();
        try {
            // A null asset is turned into a JSONException, so one catch covers both an unreadable
            // file and malformed JSON.
            if (jsonDataString == null) throw new JSONException("GDPR.json could not be read");
            JSONObject json = new JSONObject(jsonDataString);
            JSONArray formArray = json.getJSONArray("data");
            for (int i = 0; i < formArray.length(); ++i) {
                JSONObject formObject = formArray.getJSONObject(i);
                // Compares the entry's "id" read as a string against AppState.newsId, using
                // equals.
                if (formObject.getString("id").equals(AppState.newsId)) {
                    NewsItem recipeItem = new NewsItem();
                    // Hidden at the first match. With no match the bar stays visible until the
                    // screen closes.
                    progressBar.setVisibility(View.GONE);
                    recipeItem.setCategoryId(formObject.getString("cid"));
                    recipeItem.setRecipeId(formObject.getString("id"));
                    recipeItem.setCategoryName(formObject.getString("category_name"));
                    recipeItem.setImageUrl(formObject.getString("image"));
                    recipeItem.setTitle(formObject.getString("judul"));
                    recipeItem.setDescription(formObject.getString("langkah"));
                    this.recipes.add(recipeItem);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        if (recipes.isEmpty()) {
            finish();
            // Without this return, populateRecipeViews would still run and read element 0 of an
            // empty list.
            return;
        }
        populateRecipeViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_share:
                // fromHtml strips the tags from the stored description. The shared text is the
                // title, the plain steps, share_text and a Play Store link built from this app's
                // package name, one after another.
                String plainText = Html.fromHtml(this.description).toString();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,
                        this.title + "\n"
                                + plainText + "\n"
                                + getResources().getString(R.string.share_text)
                                + "https://play.google.com/store/apps/details?id="
                                + getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
                return true;
            case R.id.menu_favorite:
                // Same lookup as in onCreateOptionsMenu. With no row, the full recipe is stored
                // and the icon is filled. With a first row of the same id, the row is removed
                // through an id-only FavoriteItem and the outline icon returns.
                List<FavoriteItem> data = this.favoriteHelper.getFavorites(this.recipeId);
                if (data.size() == 0) {
                    this.favoriteHelper.addFavorite(new FavoriteItem(
                            this.recipeId,
                            this.categoryId,
                            this.categoryName,
                            this.title,
                            this.imageUrl,
                            this.description,
                            this.note
                    ));
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.favorite_added),
                            Toast.LENGTH_SHORT)
                            .show();
                    item.setIcon(R.drawable.ic_favorite_white);
                } else if (data.get(0).getRecipeId().equals(this.recipeId)) {
                    favoriteHelper.removeFavorite(new FavoriteItem(this.recipeId));
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.favorite_removed),
                            Toast.LENGTH_SHORT)
                            .show();
                    item.setIcon(R.drawable.ic_favorite_outline_white);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void populateRecipeViews() {
        // Only the first matching entry is shown, even if the JSON held several with this id.
        currentRecipe = (NewsItem) recipes.get(0);
        categoryId = currentRecipe.getCategoryId();
        categoryName = currentRecipe.getCategoryName();
        extraId = currentRecipe.getExtraId();
        recipeId = currentRecipe.getRecipeId();
        title = currentRecipe.getTitle();
        description = currentRecipe.getDescription();
        imageUrl = currentRecipe.getImageUrl();

        WebSettings ws = webView.getSettings();
        // JavaScript and pinch zoom, with the on-screen zoom buttons, are enabled for the
        // description page.
        ws.setJavaScriptEnabled(true);
        // zoom
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
        ws.setDisplayZoomControls(true);
        // The asset base URL lets the relative style.css in the wrapper resolve to the bundled
        // asset of that name.
        webView.loadDataWithBaseURL("file:///android_asset/",
                "<html><head><link rel='stylesheet' href='style.css' type='text/css'/></head><body>" +
                        description + "</body></html>", "text/html", "utf-8",null);

        // The placeholder shows until the download finishes. onSuccess reads the bitmap Picasso
        // has just set on imageView and builds a Palette from it in the background.
        Picasso.get()
                .load(currentRecipe.getImageUrl())
                .placeholder(R.drawable.ic_thumbnail)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        Palette.from(((BitmapDrawable) imageView.getDrawable()).getBitmap())
                                .generate(palette -> { });
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }
}
