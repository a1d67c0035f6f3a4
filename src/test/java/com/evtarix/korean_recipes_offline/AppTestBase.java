/*
 * Gives every Robolectric screen test the same start. Before each test it registers Picasso's
 * provider and sets back the static fields and captured logs that would otherwise carry over from
 * an earlier test in the same JVM. The helpers build on each other: start launches a screen and
 * drains the main looper, and list finds the visible RecyclerView under that screen's decor view.
 * row, tap and title first idle the looper so the row's holder exists, then read or click it.
 */
package com.evtarix.korean_recipes_offline;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import app.news.NewsAdapter;
import app.news.NewsListAdapter;
import app.styleables.ClickCounter;

/** The host's part for every test (Picasso's provider) and the static state the app keeps between screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public abstract class AppTestBase {
    @Before
    public void resetApp() {
        // Robolectric creates no content providers by itself, and Picasso obtains its context
        // through this one.
        Robolectric.setupContentProvider(PicassoProvider.class);
        MobileAds.adsAvailable = false;
        ConsentInformation.formPending = false;
        ClickCounter.count = ClickCounter.newsClicks = ClickCounter.categoryClicks = 0;
        ReflectionHelpers.setStaticField(NewsAdapter.class, "interstitialAd", null);
        ReflectionHelpers.setStaticField(NewsListAdapter.class, "interstitialAd", null);
        // Keeps log assertions, such as the count of "StartAppAd" entries, limited to this test's
        // own output.
        ShadowLog.clear();
    }

    /**
     * The main looper is paused, so posted work runs only here: tasks due within millis of the
     * clock run, and idle(0) runs only those already due.
     */
    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle(0);
        return activity;
    }

    /** The list that is on screen. */
    static RecyclerView list(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static RecyclerView find(View view) {
        // Pre-order depth-first search: the first shown RecyclerView wins, so a hidden one
        // belonging to another screen is skipped; the result is null when none is shown.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View row(RecyclerView list, int position) {
        idle(0);
        // A row that is not laid out has no holder and throws here; the tall w411dp-h1400dp screen
        // keeps rows such as position 8 laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.linearLayout).performClick();
    }

    static String title(RecyclerView list, int position) {
        return ((android.widget.TextView) row(list, position).findViewById(R.id.news_title)).getText().toString();
    }
}
