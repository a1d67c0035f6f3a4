/*
 * Exercises the recipe lists: Home and All recipes list the nine recipes, and the category grid
 * opens a per-category screen. That screen's search filters titles, and its pull-to-refresh swaps
 * in a fresh adapter after three seconds. The tests also bind an ad row after the network drops,
 * and tap eight Home rows to check the intents and the interstitial cycle. Robolectric does not
 * launch started activities, so openCategory rebuilds the category screen from the intent the tap
 * recorded.
 */
package com.evtarix.korean_recipes_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtarix.korean_recipes_offline.activities.ActivityNewsDetail;
import com.evtarix.korean_recipes_offline.activities.ActivityNewsListByCategory;
import com.evtarix.korean_recipes_offline.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.news.NewsAdapter2;
import config.AppState;

public class RecipeListsTest extends AppTestBase {
    private static void drawer(MainActivity main, int item) {
        NavigationView drawer = main.findViewById(R.id.main_drawer);
        drawer.getMenu().performIdentifierAction(item, 0);
        // Lets the swapped-in screen lay out before its list is read.
        idle(0);
    }

    private static ActivityNewsListByCategory openCategory(MainActivity main, int position) {
        drawer(main, R.id.drawer_category);
        tap(list(main), position);
        Intent opened = shadowOf(main).getNextStartedActivity();
        ActivityNewsListByCategory category = Robolectric.buildActivity(ActivityNewsListByCategory.class, opened).setup().get();
        idle(0);
        return category;
    }

    private static SearchView search(ActivityNewsListByCategory category) {
        // The search box is the action view of the toolbar's search item.
        return (SearchView) ((Toolbar) category.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
    }

    @Test
    public void homeAndAllRecipesListEveryRecipe() {
        MainActivity main = start(MainActivity.class);
        assertEquals(9, list(main).getAdapter().getItemCount());
        assertEquals("Kimchi Stew", title(list(main), 0));
        assertEquals("Spicy Cucumber Salad", title(list(main), 8));

        drawer(main, R.id.drawer_allrecicpe);
        assertEquals(9, list(main).getAdapter().getItemCount());
        assertEquals("Bibimbap", title(list(main), 4));
    }

    @Test
    public void aCategoryTileOpensThatCategorysRecipes() {
        MainActivity main = start(MainActivity.class);
        drawer(main, R.id.drawer_category);
        assertEquals(3, list(main).getAdapter().getItemCount());

        ActivityNewsListByCategory category = openCategory(main, 1);
        assertEquals("Rice and Noodles", ((Toolbar) category.findViewById(R.id.toolbar)).getTitle());
        RecyclerView recipes = list(category);
        assertEquals(3, recipes.getAdapter().getItemCount());
        assertEquals("Kimchi Fried Rice", title(recipes, 0));
        assertEquals("Glass Noodles with Vegetables", title(recipes, 2));
    }

    @Test
    public void searchKeepsTheTitlesThatHoldTheText() {
        ActivityNewsListByCategory category = openCategory(start(MainActivity.class), 0);
        SearchView search = search(category);

        // Upper-case "KIMCHI" still matches Kimchi Stew, so the match ignores case; an empty query
        // gives all three back.
        search.setQuery("KIMCHI", false);
        assertEquals(1, list(category).getAdapter().getItemCount());
        assertEquals("Kimchi Stew", title(list(category), 0));
        search.setQuery("", false);
        assertEquals(3, list(category).getAdapter().getItemCount());
        search.setQuery("pizza", false);
        assertEquals(0, list(category).getAdapter().getItemCount());
    }

    @Test
    public void aPullReloadsTheListAfterThreeSeconds() {
        ActivityNewsListByCategory category = openCategory(start(MainActivity.class), 2);
        SwipeRefreshLayout swipe = category.findViewById(R.id.swipeRefreshLayout);
        RecyclerView.Adapter before = list(category).getAdapter();
        // setRefreshing(true) alone does not call the listener, so the listener is fetched from
        // the mListener field and called as a pull would call it.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(swipe, "mListener")).onRefresh();

        // 2900 ms is just short of the three-second delay, so the adapter is still the same
        // object; 100 ms more reaches the delay and a new adapter is set.
        idle(2900);
        assertSame(before, list(category).getAdapter());
        idle(100);
        assertNotSame(before, list(category).getAdapter());
        assertEquals(3, list(category).getAdapter().getItemCount());
        assertEquals(false, swipe.isRefreshing());
        // The search still finds each recipe once.
        search(category).setQuery("omelette", false);
        assertEquals(1, list(category).getAdapter().getItemCount());
    }

    @Test
    public void anAdRowStillBindsWhenTheNetworkDropsAfterItsHolderWasMade() {
        MainActivity main = start(MainActivity.class);
        RecyclerView list = list(main);
        ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The Home adapter's recipes are read by reflection so that NewsAdapter2 gets the same
        // list.
        List<?> recipes = ReflectionHelpers.getField(list.getAdapter(), "items");
        RecyclerView.Adapter<?> home = list.getAdapter();
        for (RecyclerView.Adapter adapter : List.of(home, new NewsAdapter2(main, recipes))) {
            // The ad row sits at position 3 on Home and at position 2 in NewsAdapter2.
            int adRow = adapter == home ? 3 : 2;
            // Each pass restores the saved network, since the previous pass left it null.
            shadowOf(network).setActiveNetworkInfo(online);
            // Created while online, the holder is of view type 3.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(adRow));
            assertEquals(3, holder.getItemViewType());
            // A null active network is how the manager reports being offline.
            shadowOf(network).setActiveNetworkInfo(null);
            adapter.bindViewHolder(holder, adRow);
            // Bound offline, the row still shows the same recipe title as the Home list at that
            // position.
            assertEquals(title(list, adRow), ((TextView) holder.itemView.findViewById(R.id.news_title)).getText().toString());
        }
    }

    @Test
    public void tapsOpenTheRecipeAndGoThroughTheAdCycle() {
        MainActivity main = start(MainActivity.class);
        for (int tap = 1; tap <= 8; tap++) {
            // Row n starts the detail screen with newsId and the POSITION extra both set to n + 1;
            // for example, row 1 gives "2" and 2.
            tap(list(main), tap);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(ActivityNewsDetail.class.getName(), opened.getComponent().getClassName());
            assertEquals(String.valueOf(tap + 1), AppState.newsId);
            assertEquals(tap + 1, opened.getIntExtra("POSITION", -1));
            // Runs the work each tap posted before the next tap.
            idle(0);
        }
        // 2nd: an interstitial was asked for (and none came), 3rd: StartApp instead, 7th: the count starts over.
        assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
        // The eighth tap is the first of the new cycle, hence 1.
        assertEquals(1, app.styleables.ClickCounter.count);
    }
}
