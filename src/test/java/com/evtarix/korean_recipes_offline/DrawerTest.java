/*
 * Checks MainActivity's navigation drawer: each item puts its fragment in frame_container and
 * closes the drawer. About and the privacy policy show their resources, Rate and More apps start
 * view intents, and Back walks from an open drawer to Home and then to the exit prompt. choose
 * opens the drawer without animation, fires the menu item, then settles the closing slide so the
 * drawer state can be asserted.
 */
package com.evtarix.korean_recipes_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.evtarix.korean_recipes_offline.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import fragments.AboutFragment;
import fragments.AllRecipesFragment;
import fragments.CategoryFragment;
import fragments.FavoriteFragment;
import fragments.HomeFragment;
import fragments.PrivacyPolicyFragment;

public class DrawerTest extends AppTestBase {
    /**
     * Each test sets this through start, since every test builds its own activity.
     */
    private MainActivity main;

    private DrawerLayout drawerLayout() {
        return main.findViewById(R.id.drawer_layout);
    }

    private void choose(int item) {
        // Without animation the drawer opens at once, so the assertion below holds before any
        // clock moves.
        drawerLayout().openDrawer(Gravity.START, false);
        assertTrue(drawerLayout().isDrawerOpen(Gravity.START));
        ((NavigationView) main.findViewById(R.id.main_drawer)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /** Lets the drawer's slide end: Robolectric draws no frames, so its scroll is computed here. */
    private void settle() {
        // One second of clock lets the slide's scroller run past its end before computeScroll
        // reads it; the final idle runs whatever that step posts.
        idle(1000);
        drawerLayout().computeScroll();
        idle(0);
    }

    private Fragment shown() {
        // The fragment in frame_container is the screen on display.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void eachItemShowsItsScreenAndClosesTheDrawer() {
        main = start(MainActivity.class);
        // Home comes last, so each pass switches away from the previous screen, and the run ends
        // on the screen the activity started with.
        int[] items = {R.id.drawer_allrecicpe, R.id.drawer_category, R.id.drawer_favorite, R.id.drawer_policy,
                R.id.drawer_about, R.id.drawer_home};
        Class<?>[] screens = {AllRecipesFragment.class, CategoryFragment.class, FavoriteFragment.class,
                PrivacyPolicyFragment.class, AboutFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            choose(items[i]);
            assertEquals(screens[i], shown().getClass());
            assertFalse(drawerLayout().isDrawerOpen(Gravity.START));
        }
    }

    @Test
    public void aboutAndPrivacyPolicyShowTheirResources() {
        main = start(MainActivity.class);
        choose(R.id.drawer_about);
        ListView about = (ListView) shown().getView();
        assertEquals(2, about.getAdapter().getCount());
        // Row 1 is inflated afresh from the adapter, not read from the screen.
        TextView title = about.getAdapter().getView(1, null, about).findViewById(R.id.title);
        assertEquals("Version", title.getText().toString());

        choose(R.id.drawer_policy);
        // The policy screen's root is a ViewGroup whose first child is the text view.
        TextView policy = (TextView) ((android.view.ViewGroup) shown().getView()).getChildAt(0);
        assertEquals(main.getString(R.string.privacy_policy), policy.getText().toString());
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebPage() {
        main = start(MainActivity.class);
        // With this check on, startActivity throws when nothing resolves the intent, so only the
        // intents registered below can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.evtarix.korean_recipes_offline"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // Only the web intent resolves, so the market attempt fails and the http store page opens
        // instead.
        choose(R.id.drawer_rate);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evtarix.korean_recipes_offline"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        // Once the market URI resolves too, it is opened in place of the web page.
        choose(R.id.drawer_rate);
        assertEquals(market.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void moreAppsOpensTheStorePage() {
        main = start(MainActivity.class);
        choose(R.id.drawer_more);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(main.getString(R.string.play_more_apps), opened.getDataString());
    }

    @Test
    public void backClosesTheDrawerThenReturnsThenAsksTwiceToExit() {
        main = start(MainActivity.class);
        choose(R.id.drawer_category);
        // Reopened at once so that the first Back meets an open drawer.
        drawerLayout().openDrawer(Gravity.START, false);
        main.onBackPressed();
        settle();
        assertFalse(drawerLayout().isDrawerOpen(Gravity.START));
        // Back only closed the drawer; the Category screen stays.
        assertEquals(CategoryFragment.class, shown().getClass());

        main.onBackPressed();
        idle(0);
        // The second Back leaves Category for Home rather than leaving the activity.
        assertEquals(HomeFragment.class, shown().getClass());

        // On Home, Back asks first; a second Back only exits within 2 s, so after 2 s it asks again.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals("Click Again to exit App", ShadowToast.getTextOfLatestToast());
        idle(2000);
        // Clears the first toast so the next assertion sees a new one.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("Click Again to exit App", ShadowToast.getTextOfLatestToast());
        // The Back after 2 s counts as a first press again, so the activity keeps running.
        assertFalse(main.isFinishing());
    }
}
