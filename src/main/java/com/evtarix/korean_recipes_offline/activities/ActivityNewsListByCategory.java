/*
 * Lists the recipes of the category in AppState.categoryId from the GDPR.json asset in a
 * RecyclerView, with a title search and pull-to-refresh. loadRecipes adds each match to recipes
 * and also appends its fields to parallel lists. It then copies those lists into the parallel
 * String arrays that the search reads by index. Each search keystroke empties recipes, refills it
 * from the arrays and installs a new NewsAdapter. A refresh waits three seconds, then clearRecipes
 * empties recipes and the parallel lists before loadRecipes runs again. onCreate must create every
 * list and array before calling loadRecipes.
 */
package com.evtarix.korean_recipes_offline.activities;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.evtarix.korean_recipes_offline.R;

import app.news.NewsAdapter;
import config.AppState;
import models.NewsItem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNewsListByCategory extends AppCompatActivity {
    String[] extraArrayO;
    String[] extraArrayP;
    /**
     * cidArray, idArray, categoryNameArray, titleArray, imageArray and langkahArray are parallel.
     * Index i in each belongs to the same recipe, in the order loadRecipes found it.
     */
    String[] cidArray;
    String[]idArray;
    String[] extraArrayS;
    String[] categoryNameArray;
    String[] titleArray;
    String[] imageArray;
    String[] langkahArray;
    String[] extraArrayX;
    ArrayList extraListE;
    ArrayList extraListF;
    /**
     * The lists that feed the arrays. loadRecipes appends to them, and clearRecipes empties them
     * before a reload.
     */
    ArrayList cidList;
    ArrayList idList;
    ArrayList extraListI;
    ArrayList categoryNameList;
    ArrayList titleList;
    ArrayList imageList;
    ArrayList langkahList;
    ArrayList extraListN;
    /**
     * The list shown by the adapter. loadRecipes, the search filter and clearRecipes all change it
     * in place.
     */
    List recipes;
    NewsAdapter adapter;
    RecyclerView recyclerView;
    NewsItem currentRecipe;

    /**
     * Length of the last query. A title shorter than this cannot contain the query, so it is
     * skipped.
     */
    int queryLength = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);

        final MenuItem searchItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        String string_query = getResources().getString(R.string.search_query_text);
        searchView.setQueryHint(string_query);
        searchView.setOnQueryTextFocusChangeListener((view, hasFocus) -> onSearchFocusChanged(searchItem, searchView, view, hasFocus));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // For example, "kim" has length 3, so "Kimchi" (6) is checked and "kimchi"
                // contains "kim", while a 2-letter title is skipped. An empty query matches every
                // title, so the full list returns.
                queryLength = query.length();
                // Cleared before refilling, because the adapter holds this same list.
                recipes.clear();
                for (int i = 0; i < titleArray.length; ++i) {
                    if (queryLength <= titleArray[i].length()) {
                        if (titleArray[i].toLowerCase().contains(query.toLowerCase())) {
                            NewsItem recipeItem = new NewsItem();
                            recipeItem.setCategoryName(categoryNameArray[i]);
                            recipeItem.setRecipeId(idArray[i]);
                            recipeItem.setCategoryId(cidArray[i]);
                            recipeItem.setDescription(langkahArray[i]);
                            recipeItem.setTitle(titleArray[i]);
                            recipeItem.setImageUrl(imageArray[i]);
                            recipes.add(recipeItem);
                        }
                    }
                }
                // A new adapter is built over the refilled list on every keystroke.
                setupAdapter();
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks submit as handled, so the SearchView does not run its
                // default action. Filtering already happened while typing.
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        // The banner is paused before the activity pauses and resumed after it resumes.
        pauseBannerAd();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeBannerAd();
    }

    // Swipe Refresh
    SwipeRefreshLayout swipeRefreshLayout = null;
    ProgressBar progressBar;

    // Collapses the search field once it loses focus
    private static void onSearchFocusChanged(MenuItem searchItem, SearchView searchView, View view, boolean hasFocus) {
        if (!hasFocus) {
            searchItem.collapseActionView();
            searchView.setQuery("", false);
        }
    }

    // AdMob banner
    String admobBannerId;

    /**
     * Empty callback for MobileAds.initialize; nothing waits for it.
     */
    private static void onAdsInitialized(InitializationStatus initializationStatus) {
    }

    private void onRefresh() {
        // Stops the spinner first, then reloads the list from the asset.
        swipeRefreshLayout.setRefreshing(false);
        clearRecipes();
        loadRecipes();
    }

    // Handler for Refresh
    private void scheduleRefresh() {
        // The refresh runs 3000 ms after the swipe. It is posted on a Handler tied to the looper
        // of the calling thread.
        int SWIPE_TOTAL = 3000;
        new Handler().postDelayed(
                this::onRefresh
                , SWIPE_TOTAL);
    }

    // Banner Ad
    private AdView bannerAdView;
    /**
     * Adaptive AdMob banner in bannerContainer. On failure the container is emptied and
     * loadStartAppBanner fills it, and on success the container is shown.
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

    /**
     * Screen width in dp, truncated. For example, 1440 px at density 3.5 gives 411.4, so 411 dp.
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

    /**
     * readGdprJson returns null when the asset cannot be opened. A JSONException is only logged,
     * and whatever was collected before it is kept.
     */
    private void loadRecipes() {
        String jsonDataString = readGdprJson();
        try {
            JSONObject json = new JSONObject(jsonDataString);
            JSONArray formArray = json.getJSONArray("data");
            for (int i = 0; i < formArray.length(); ++i) {
                JSONObject formObject = formArray.getJSONObject(i);
                // The category is compared as an int here, although it is stored on the item with
                // getString.
                if (formObject.getInt("cid") == AppState.categoryId) {
                    NewsItem recipeItem = new NewsItem();
                    recipeItem.setCategoryId(formObject.getString("cid"));
                    recipeItem.setRecipeId(formObject.getString("id"));
                    recipeItem.setImageUrl(formObject.getString("image"));
                    recipeItem.setCategoryName(formObject.getString("category_name"));
                    recipeItem.setTitle(formObject.getString("judul"));
                    recipeItem.setDescription(formObject.getString("langkah"));
                    recipes.add(recipeItem);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // Each pass appends one recipe's fields and recopies the whole list into its array.
        // toArray reuses the array when it is long enough and otherwise allocates one of the
        // list's size. So the first pass turns a length-0 idArray into a length-1 array, and after
        // n recipes every array has length n.
        for (int i = 0; i<this.recipes.size(); ++i) {
            currentRecipe = (NewsItem) recipes.get(i);
            idList.add(currentRecipe.getRecipeId());
            idArray = (String[]) idList.toArray(idArray);
            categoryNameList.add(currentRecipe.getCategoryName());
            categoryNameArray = (String[]) categoryNameList.toArray(categoryNameArray);
            cidList.add(String.valueOf(currentRecipe.getCategoryId()));
            cidArray = (String[]) cidList.toArray(cidArray);
            imageList.add(String.valueOf(currentRecipe.getImageUrl()));
            imageArray = (String[]) imageList.toArray(imageArray);
            titleList.add(String.valueOf(currentRecipe.getTitle()));
            titleArray = (String[]) titleList.toArray(titleArray);
            langkahList.add(String.valueOf(currentRecipe.getDescription()));
            langkahArray = (String[]) langkahList.toArray(langkahArray);
            extraArrayX = (String[]) extraListN.toArray(extraArrayX);
        }
        // The new adapter shows the refreshed recipes.
        setupAdapter();
    }

    /**
     * Every banner lifecycle helper assumes loadBannerAd already set bannerAdView in onCreate.
     */
    private void destroyBannerAd() {
        bannerAdView.destroy();
    }

    @Override
    protected void onDestroy() {
        destroyBannerAd();
        super.onDestroy();
    }

    private void pauseBannerAd() {
        bannerAdView.pause();
    }

    private void resumeBannerAd() {
        bannerAdView.resume();
    }

    /**
     * Converts dp to whole pixels with rounding. For example, 3 dp at density 2.75 is 8.25 px,
     * which becomes 8.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return Math.round(px);
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. It returns
     * null on an IOException.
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

    /**
     * Creates a fresh NewsAdapter over the shared recipes list, replacing any earlier one.
     */
    public void setupAdapter() {
        this.adapter = new NewsAdapter(this, this.recipes);
        this.recyclerView.setAdapter(this.adapter);
    }

    FrameLayout bannerContainer, bannerContainer2;
    /**
     * With an empty StartApp id, the container stays as the AdMob failure left it, with its views
     * removed. Otherwise a full-width banner is pinned to the bottom, and the listener shows or
     * hides the container depending on whether an ad arrives.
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
        FrameLayout.LayoutParams bannerParameters = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.gravity = Gravity.BOTTOM;
        bannerContainer.removeAllViews();
        bannerContainer.addView(startAppBanner, bannerParameters);
    }

    // StartApp
    String startappAppId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list_by_category);

        // Ad SDK setup happens before loadBannerAd further down.
        MobileAds.initialize(this, ActivityNewsListByCategory::onAdsInitialized);
        Log.d("ActivityNewsList", "Working in Normal Mode, RTL Mode is Disabled");

        this.progressBar = findViewById(R.id.progressBar);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange,
                R.color.green,
                R.color.blue,
                R.color.red);

        this.recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // Grid Layout
        int spanCount = 1;
        int spacing = 3;
        boolean includeEdge = true;
        // With spanCount 1 and includeEdge true, each row gets the full 3 dp gap on its left,
        // right and bottom, and only the first row gets it on top.
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());

        admobBannerId = getString(R.string.admob_banner_id);
        startappAppId = getString(R.string.startapp_app_id);
        bannerContainer = findViewById(R.id.banner_main);
        bannerContainer2 = findViewById(R.id.banner_main2);

        loadBannerAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Guarded, because the action bar is only present once the toolbar has been installed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(AppState.categoryName);
        }

        // Recipe Item
        this.recipes = new ArrayList();

        // Menu Param
        extraListE = new ArrayList();
        extraListF = new ArrayList();
        cidList = new ArrayList();
        idList = new ArrayList();
        extraListI = new ArrayList();
        categoryNameList = new ArrayList();
        titleList = new ArrayList();
        imageList = new ArrayList();
        langkahList = new ArrayList();
        extraListN = new ArrayList();

        // params to Array
        extraArrayO = new String[extraListE.size()];
        extraArrayP = new String[extraListF.size()];
        cidArray = new String[cidList.size()];
        idArray = new String[idList.size()];
        extraArrayS = new String[extraListI.size()];
        categoryNameArray = new String[categoryNameList.size()];
        titleArray = new String[titleList.size()];
        imageArray = new String[imageList.size()];
        langkahArray = new String[langkahList.size()];
        extraArrayX = new String[extraListN.size()];
        // load
        loadRecipes();

        // A swipe only schedules the delayed refresh, and the spinner stays until onRefresh stops
        // it.
        swipeRefreshLayout.setOnRefreshListener(this::scheduleRefresh);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void clearRecipes() {
        // Removes the items through a subList view and tells the adapter which range went. This
        // uses the adapter set by the earlier loadRecipes.
        final int size = this.recipes.size();
        if (size > 0) {
            this.recipes.subList(0, size).clear();
            this.adapter.notifyItemRangeRemoved(0, size);
        }
        // loadRecipes appends to the search's lists, so they are emptied too, or a reload repeats them.
        for (List list : new List[]{idList, categoryNameList, cidList, imageList, titleList, langkahList}) {
            list.clear();
        }
    }

    /**
     * Splits the spacing between neighbouring columns so that every gap comes to one full spacing.
     * For example, with 3 columns and spacing 9 and includeEdge, column 0 gets 9/3, column 1 gets
     * 6/6 and column 2 gets 3/9. Adjacent sides then add up to 9, and the outer edges get 9.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;
        private final int spanCount;
        private final boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Column index of the item, assuming items fill rows left to right.
            int columns = position % spanCount;

            if (includeEdge) {
                // Integer division. A column's left inset shrinks and its right inset grows by
                // spacing/spanCount per column, so together each column takes exactly spacing
                // horizontally.
                outRect.left = spacing - columns * spacing / spanCount;
                outRect.right = (columns + 1) * spacing / spanCount;

                // Only the first row gets a top gap; every row gets a bottom gap.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges, the outer sides get 0 and the spacing goes only between columns.
                // Every row but the first gets a top gap instead of a bottom one.
                outRect.left = columns * spacing / spanCount;
                outRect.right = spacing - (columns + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
