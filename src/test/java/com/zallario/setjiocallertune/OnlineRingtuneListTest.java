/*
 * Drives OnlineRingtuneList under Robolectric with its AsyncTask work held on a paused executor.
 * Each test opens the screen, registers fake clip lengths or failures for the activity's URLs, and
 * only then lets the loading run. Helpers build rows straight from the adapter and read back their
 * text and image resources. The tests cover measuring clips and storing their lengths in default
 * preferences, reusing stored lengths, the offline toast, looping playback of one row at a time,
 * leaving with Back, and download enqueueing where completion is matched by id.
 */
package com.zallario.setjiocallertune;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

/**
 * The online list, playing a row, and downloading a row.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineRingtuneListTest {
    /**
     * The application context; preferences, system services and broadcasts in these tests all go
     * through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Queues AsyncTask background work instead of running it, until runAll releases it.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private ActivityController<OnlineRingtuneList> controller;

    @Before
    public void setUp() {
        // Routing every AsyncTask through the paused executor keeps loading from starting during
        // setup(), which open() relies on.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Opens the list as the home screen does, before it loads, with "robot" 65 s long and every other clip 83.5 s. */
    private OnlineRingtuneList open() {
        // setup() takes the activity through create, start and resume; its loading task is queued
        // but has not run yet.
        controller = Robolectric.buildActivity(OnlineRingtuneList.class).setup();
        // Media info must be registered for each URL before runAll, because measuring reads it
        // from the shadow player.
        for (String url : controller.get().urls) {
            // 65000 ms shows as 01:05 and 83500 ms as 01:23, with the half second dropped.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(url.endsWith("/robot.mp3") ? 65000 : 83500, 0));
        }
        return controller.get();
    }

    /**
     * Opens the screen and lets loading finish, for tests that only need the filled list.
     */
    private OnlineRingtuneList load() {
        OnlineRingtuneList activity = open();
        runAll();
        return activity;
    }

    private void runAll() {
        // Background work runs first, then the main looper is idled so results posted back to the
        // UI thread, such as the adapter being set and the dialog dismissed, take effect.
        background.runAll();
        shadowOf(getMainLooper()).idle();
    }

    private View row(OnlineRingtuneList activity, int position) {
        // Passing no recycled view makes the adapter build a new row, so each call reflects the
        // item's current state.
        return activity.listView.getAdapter().getView(position, null, activity.listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int image(View row, int id) {
        // Yields the resource id the drawable was built from, for comparison with R.drawable
        // constants.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void onlineMeasuresStoresAndListsTheClips() {
        // The wait dialog must already be showing before any background work has run.
        OnlineRingtuneList activity = open();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("Wait..", ((ShadowProgressDialog) shadowOf(wait)).getMessage().toString());

        runAll();
        assertFalse(wait.isShowing());
        // All 29 URLs become rows; row 19 is the robot clip, the only one measured at 65 s.
        assertEquals(29, activity.listView.getCount());
        assertEquals("alexander_atention.mp3", text(row(activity, 0), R.id.song_name));
        assertEquals("01:23", text(row(activity, 0), R.id.song_duration));
        assertEquals("robot.mp3", text(row(activity, 19), R.id.song_name));
        assertEquals("01:05", text(row(activity, 19), R.id.song_duration));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // Lengths are stored as a count under Status_size plus one formatted string per index
        // under Status_ followed by the index.
        assertEquals(29, preferences.getInt("Status_size", 0));
        assertEquals("01:05", preferences.getString("Status_19", null));
    }

    @Test
    public void aClipThatCannotBeFetchedIsNeitherStoredNorPlayed() {
        OnlineRingtuneList activity = open();
        // Registering an exception for row 19's URL makes its measurement fail while every other
        // clip still succeeds.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity.urls.get(19)), new IOException("unreachable"));
        runAll();
        // A failed clip shows an empty length and does not disturb its neighbours.
        assertEquals("", text(row(activity, 19), R.id.song_duration));
        assertEquals("01:23", text(row(activity, 0), R.id.song_duration));
        // Nothing is stored, so the next opening measures again.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("Status_size", 0));

        // Pressing play on the unreachable row must leave no player behind and keep the play icon.
        row(activity, 19).findViewById(R.id.play_puase).performClick();
        assertNull(activity.adapter.mediaPlayer);
        assertEquals(R.drawable.goplay, image(row(activity, 19), R.id.play_puase));
    }

    @Test
    public void laterOpeningShowsStoredLengthsAndMeasuresNothing() {
        // Stores lengths 00:10 to 00:38 for indexes 0 to 28, so row 19 should read 00:29.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("Status_size", 29);
        for (int i = 0; i < 29; i++) {
            editor.putString("Status_" + i, "00:" + (10 + i));
        }
        editor.commit();
        // No media info is given: measuring any clip would fail.
        controller = Robolectric.buildActivity(OnlineRingtuneList.class).setup();
        runAll();
        OnlineRingtuneList activity = controller.get();
        assertEquals(29, activity.listView.getCount());
        assertEquals("00:29", text(row(activity, 19), R.id.song_duration));
    }

    @Test
    public void offlineToastsAndLeavesTheListEmpty() {
        // A disconnected Wi-Fi network is made the active one before the activity is built, so the
        // screen finds no connection when it loads.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        OnlineRingtuneList activity = load();
        assertEquals("Please Connect Internet..", ShadowToast.getTextOfLatestToast());
        // Offline, no adapter is ever attached to the list.
        assertNull(activity.listView.getAdapter());
    }

    @Test
    public void playLoopsOneRowSwitchesAndStops() {
        OnlineRingtuneList activity = load();
        RingtoneAdapter adapter = activity.adapter;
        // The first click creates the adapter's shared player for row 0.
        row(activity, 0).findViewById(R.id.play_puase).performClick();
        MediaPlayer first = adapter.mediaPlayer;
        assertTrue(first.isPlaying());
        // Playback loops, and the player's source is row 0's URL.
        assertTrue(first.isLooping());
        assertEquals(DataSource.toDataSource(activity.urls.get(0)), shadowOf(first).getDataSource());
        View playing = row(activity, 0);
        View other = row(activity, 1);
        // Only the playing row shows the pause icon and an animated music image; other rows keep
        // the play icon, the static image and no animation.
        assertEquals(R.drawable.gopause, image(playing, R.id.play_puase));
        assertNotNull(playing.findViewById(R.id.lvmusic).getAnimation());
        assertEquals(R.drawable.goplay, image(other, R.id.play_puase));
        assertEquals(R.drawable.music_tune, image(other, R.id.lvmusic));
        assertNull(other.findViewById(R.id.lvmusic).getAnimation());

        // Playing another row must release the first player, which reaches END, and move the
        // playing flag from item 0 to item 1.
        other.findViewById(R.id.play_puase).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(adapter.mediaPlayer.isPlaying());
        assertFalse(adapter.items.get(0).isPlaying());
        assertTrue(adapter.items.get(1).isPlaying());

        // Clicking the playing row again stops it and sets the player reference back to null.
        row(activity, 1).findViewById(R.id.play_puase).performClick();
        assertNull(adapter.mediaPlayer);
        assertFalse(adapter.items.get(1).isPlaying());
    }

    @Test
    public void backStopsPlaybackLeavesAndClearsTheFlags() {
        OnlineRingtuneList activity = load();
        row(activity, 0).findViewById(R.id.play_puase).performClick();
        MediaPlayer player = activity.adapter.mediaPlayer;
        // The on-screen back view stops playback and finishes the activity.
        activity.findViewById(R.id.iv_Back).performClick();
        assertFalse(player.isPlaying());
        assertTrue(activity.isFinishing());
        // The playing flag of item 0 is checked only after destroy, by which point it must be
        // cleared.
        controller.destroy();
        assertFalse(activity.adapter.items.get(0).isPlaying());

        // With nothing played there is no player to stop; Back still leaves.
        OnlineRingtuneList idle = load();
        idle.onBackPressed();
        assertTrue(idle.isFinishing());
    }

    @Test
    public void downloadEnqueuesTheRowAndOnlyItsCompletionFinishes() {
        OnlineRingtuneList activity = load();
        // Tapping download on row 1 toasts and shows a progress dialog that cannot be cancelled,
        // before any background work runs.
        row(activity, 1).findViewById(R.id.download).performClick();
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Ringtone Is Downloading...", ((ShadowProgressDialog) shadowOf(dialog)).getMessage().toString());
        // Running the queued work is what enqueues the request with the download manager.
        runAll();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request, for row 1's URL, is queued.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(activity.urls.get(1), request.getUri().toString());
        // The folder that the saved ringtone list reads.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "DowRingTune/Allah Mujhe Tere Dard Ke O Saathi.lite.mp3"),
                new File(request.getDestination().getPath()));

        // A completion broadcast carrying a different download id must leave the dialog up and the
        // activity open.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Id 0 is the one the test expects for its single request; only this completion dismisses
        // the dialog, finishes the screen and shows the completion toast.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
    }
}
