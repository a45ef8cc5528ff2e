/*
 * Follows the app's navigation under Robolectric. The launcher intent must resolve to
 * StartActivity, whose start button must open Main_Activity, and each of the home screen's three
 * entries must start its own screen. Every started intent is read back from the application's
 * shadow, and the target screen is built from that intent. Back on the home screen must start
 * StartActivity rather than finish, and the how-to screen must show its string.
 */
package com.zallario.setjiocallertune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

/**
 * The launcher, the home screen's entries and the how-to screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Clicks the view, checks that it started the given screen, and opens that screen. */
    private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        // getNextStartedActivity consumes the oldest recorded intent, so successive open calls
        // each see their own click's intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building the screen from that intent shows it can start with what it was actually given.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void launcherIsStartActivityAndStartOpensHome() {
        // Restricting the query to this package means only this app's launcher activity can match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        assertEquals(StartActivity.class.getName(), name);

        open(Robolectric.buildActivity(StartActivity.class).setup().get(), R.id.start, Main_Activity.class);
    }

    @Test
    public void homeEntriesOpenTheirScreensAndBackStartsStartActivity() {
        // The online list's loading task is held back: this test only opens the screen.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        Main_Activity home = Robolectric.buildActivity(Main_Activity.class).setup().get();
        open(home, R.id.start, RingtoneListActivity.class);
        open(home, R.id.create, OnlineRingtuneList.class);
        open(home, R.id.howto, HowToSet.class);

        // Back is expected to start StartActivity and leave the home screen running.
        home.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void howToShowsItsText() {
        HowToSet howTo = Robolectric.buildActivity(HowToSet.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view carrying the how_to string must exist, and it must be visible.
        howTo.getWindow().getDecorView().findViewsWithText(found, app.getString(R.string.how_to), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());
    }
}
