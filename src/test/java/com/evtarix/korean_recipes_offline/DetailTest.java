/*
 * Drives the recipe detail screen, which takes its recipe from the static AppState.newsId: open
 * sets that id and then starts the activity. The tests check the toolbar title, the image loaded
 * off the main thread, the HTML steps given to the WebView and the share intent. They also check
 * the favorite toggle, whose state outlives the activity and feeds the favorites list of
 * MainActivity.
 */
package com.evtarix.korean_recipes_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.evtarix.korean_recipes_offline.activities.ActivityNewsDetail;
import com.evtarix.korean_recipes_offline.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import config.AppState;

public class DetailTest extends AppTestBase {
    private static ActivityNewsDetail open(String recipeId) {
        AppState.newsId = recipeId;
        return start(ActivityNewsDetail.class);
    }

    private static Menu menu(ActivityNewsDetail detail) {
        return ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
    }

    private static int icon(ActivityNewsDetail detail) {
        // getCreatedFromResId tells which drawable resource the icon came from, so the outline and
        // filled hearts can be told apart.
        return shadowOf(menu(detail).findItem(R.id.menu_favorite).getIcon()).getCreatedFromResId();
    }

    private static void favorite(ActivityNewsDetail detail) {
        // Sends the item through the menu's callback, as a tap on it would.
        menu(detail).performIdentifierAction(R.id.menu_favorite, 0);
    }

    @Test
    public void showsTheChosenRecipe() {
        ActivityNewsDetail detail = open("4");
        assertEquals("Kimchi Fried Rice", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle());
        ImageView image = detail.findViewById(R.id.image);
        // Polls up to 250 times, sleeping 20 ms each, so at most about 5 s, while the image still
        // shows the ic_thumbnail placeholder; idle(0) then runs the result posted back to the main
        // looper.
        for (int wait = 0; wait < 250 && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.ic_thumbnail; wait++) {
            SystemClock.sleep(20); // Picasso reads the asset on its own thread
            idle(0);
        }
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()); // the asset, not the placeholder
        WebView steps = detail.findViewById(R.id.desc);
        String page = shadowOf(steps).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("href='style.css'"));
        assertTrue(page.contains("<li>Top with a fried egg and sesame seeds.</li>"));
        // The asset base URL lets the relative href 'style.css' resolve to the bundled stylesheet.
        assertEquals("file:///android_asset/", shadowOf(steps).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void withNoSuchRecipeTheScreenCloses() {
        AppState.newsId = null; // as after the process was restarted
        // Only create() is run: the screen finishes itself in onCreate, which isFinishing reports.
        assertTrue(Robolectric.buildActivity(ActivityNewsDetail.class).create().get().isFinishing());
    }

    @Test
    public void shareSendsTheRecipeAsPlainText() {
        ActivityNewsDetail detail = open("7");
        menu(detail).performIdentifierAction(R.id.menu_share, 0);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the title, a newline, then the steps with their HTML tags removed.
        assertTrue(text.startsWith("Seasoned Spinach\nBlanch a bunch of spinach"));
        assertTrue(!text.contains("<li>"));
        assertTrue(text.endsWith("\n" + detail.getString(R.string.share_text)
                + "https://play.google.com/store/apps/details?id=com.evtarix.korean_recipes_offline"));
        // The send intent was started directly, not inside a chooser, and nothing else was
        // started.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void favoriteTogglesAndIsRemembered() {
        ActivityNewsDetail detail = open("2");
        assertEquals(R.drawable.ic_favorite_outline_white, icon(detail));

        favorite(detail);
        assertEquals(detail.getString(R.string.favorite_added), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_white, icon(detail));
        // A fresh screen for recipe 2 shows the filled heart, so the favorite is stored outside
        // the activity; recipe 3 stays outline, so favorites are kept per recipe.
        assertEquals(R.drawable.ic_favorite_white, icon(open("2")));
        assertEquals(R.drawable.ic_favorite_outline_white, icon(open("3")));

        favorite(detail);
        assertEquals(detail.getString(R.string.favorite_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_outline_white, icon(detail));
        assertEquals(R.drawable.ic_favorite_outline_white, icon(open("2")));
    }

    @Test
    public void theFavoriteScreenListsAndOpensTheFavorites() {
        // Recipes 5 and 8 are favorited in that order, and the list below shows them in the same
        // order, with recipe 8 (Rolled Omelette) at position 1.
        favorite(open("5"));
        ActivityNewsDetail removed = open("8");
        favorite(removed);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((NavigationView) main.findViewById(R.id.main_drawer)).getMenu().performIdentifierAction(R.id.drawer_favorite, 0);
        idle(0);
        assertEquals(2, list(main).getAdapter().getItemCount());
        assertEquals("Rolled Omelette", title(list(main), 1));

        tap(list(main), 1);
        assertEquals(ActivityNewsDetail.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tapping the row sets AppState.newsId before it starts the detail screen, the same path
        // that open uses.
        assertEquals("8", AppState.newsId);
        // The favorite is removed while MainActivity is stopped; after restart and resume the list
        // holds only recipe 5, Bibimbap, so the favorites screen reloads on return.
        controller.pause().stop();
        favorite(removed);
        controller.restart().resume();
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("Bibimbap", title(list(main), 0));
    }
}
