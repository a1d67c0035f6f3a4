/*
 * Runs as a JUnit test under the Robolectric runner on a tall 411x1400 dp screen. Nothing is
 * asserted: the output is the printed trace of screens. start drives the loop, and print writes
 * one header plus one line per list row. findList and collectTexts walk the view tree depth first
 * to find the rows and their texts.
 */
package com.evtarix.korean_recipes_offline;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app with Robolectric as its host (the README's start command): sets up the content
 * providers that the manifest declares, starts the launcher activity, lets time pass, follows each
 * activity that is started and prints each screen that it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class AppLauncher {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // Provider classes are loaded by name from the manifest, so each must be on the test
        // classpath. They are set up before any activity starts, so activities can use them.
        for (ProviderInfo provider : packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        // Null if the manifest has no launcher activity, in which case the loop never runs.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        // Robolectric's clock moves only as the looper is idled, so the printed times are
        // simulated milliseconds.
        long start = SystemClock.uptimeMillis();
        Activity previous = null;
        while (intent != null) {
            Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start, post-create, resume and visible
            // before it is printed.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs the tasks already due, so work posted during setup is done before printing.
            shadowOf(getMainLooper()).idle();
            print(activity, SystemClock.uptimeMillis() - start, previous);
            intent = null;
            // Polls in 100 ms steps for at most 10000 ms, which is 100 checks. If nothing has
            // started by then, intent stays null and the run ends.
            for (int waited = 0; intent == null && waited < 10000; waited += 100) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                // Only the first started intent is followed, and getNextStartedActivity removes it
                // from the queue.
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // Kept so that the next header can say whether this screen finished or stayed open
            // beneath the new one.
            previous = activity;
        }
    }

    private static void print(Activity activity, long at, Activity previous) {
        // Uses the support action bar's title when there is an action bar, and the window title
        // otherwise.
        CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        // Prints a header of the form == Name "title" at N ms, followed by the previous screen and
        // whether it finished or is still open.
        System.out.println("== " + activity.getClass().getSimpleName() + " \"" + title + "\" at " + at + " ms"
                + (previous == null ? "" : ", " + previous.getClass().getSimpleName()
                + (previous.isFinishing() ? " finished" : " still open")));
        ViewGroup list = findList(activity.getWindow().getDecorView());
        // One line per attached child. A RecyclerView only has children for the rows laid out, so
        // the tall screen lets more rows print.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            System.out.println("   " + String.join(" | ", texts));
        }
    }

    private static ViewGroup findList(View view) {
        // Returns the first shown RecyclerView or AbsListView found depth first. A hidden one is
        // passed over, and its children are searched instead.
        if ((view instanceof RecyclerView || view instanceof AbsListView) && view.isShown()) {
            return (ViewGroup) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewGroup found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Keeps only shown, non-empty texts, in tree order, and goes on into the children of every
        // view group.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
