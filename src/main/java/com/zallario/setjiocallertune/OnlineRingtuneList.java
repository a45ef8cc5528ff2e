/*
 * Lists online ringtones. On creation it shows ads, builds 29 mp3 urls from a fixed name list and,
 * if a network is available, runs LoadRingtonesTask. That task measures each clip's length once,
 * caches the lengths in the default SharedPreferences and reads them back on later openings, then
 * fills ringtones and, on the main thread, creates the RingtoneAdapter. The adapter owns playback
 * and a download receiver, so back stops playback and onDestroy resets the adapter and unregisters
 * its receiver.
 */
package com.zallario.setjiocallertune;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zallario.setjiocallertune.Ad.FastFullScreenAd;
import com.zallario.setjiocallertune.Ad.SmallNativeCommon;
import com.zallario.setjiocallertune.Ad.TemplateView;

import java.io.IOException;
import java.util.ArrayList;

public class OnlineRingtuneList extends AppCompatActivity {
    ImageView backButton;
    RingtoneAdapter adapter;
    ListView listView;
    ArrayList<RingtoneItem> ringtones = new ArrayList<>();
    String baseUrl = "http://media.example/webix/Ringtone/";
    ArrayList<String> urls;


    /**
     * Uses a temporary MediaPlayer only to read the clip length in ms, then formats it as
     * minutes:seconds. For example, 83500 ms becomes "01:23". A "0" is always put before the
     * minutes. A clip that can't be read gives "".
     */
    static String getDurationText(String url) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            // prepare() fetches the remote clip synchronously, so this has to run off the main
            // thread, as it does inside doInBackground.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            return "";
        }
        long timetotalInMs = mediaPlayer.getDuration();
        Log.v("time", String.valueOf(timetotalInMs));

        String seconds = String.valueOf((timetotalInMs % 60000 / 1000));

        Log.v("seconds", seconds);

        String minutes = String.valueOf((timetotalInMs / (1000 * 60)));
        String duration = minutes + ":" + seconds;

        // Only the seconds are padded to two digits: 605000 ms gives minutes 10 and seconds 5, so
        // the result is "010:05".
        if (seconds.length() == 1) {

            duration = "0" + minutes + ":0" + seconds;

        } else {
            duration = "0" + minutes + ":" + seconds;
        }
        mediaPlayer.release();


        return duration;
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The adapter is null until loading finishes, and stopPlayback throws while no clip has
        // been played, so any exception is swallowed here to keep back working.
        try {
            adapter.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_ringtune_list);
        FastFullScreenAd.FullScreenAdShow(this);
        FrameLayout nativeAdView = findViewById(R.id.native_ad_container);
        ImageView imageView = findViewById(R.id.banner);
        TemplateView simpleTemplateView = findViewById(R.id.templeView_ad);
        new SmallNativeCommon(this, nativeAdView, imageView, simpleTemplateView);

        // Each name becomes baseUrl + name + ".mp3", with spaces left as they are; for example,
        // "robot" gives baseUrl + "robot.mp3". The loop bound of 29 matches the 29 names.
        String[] clipNames = {"alexander_atention",
                "Allah Mujhe Tere Dard Ke O Saathi.lite",
                "Antonio_Vivaldi-Winter_freetone.at.ua",
                "beautiful_evening",
                "bells_cute_ringtone.lite",
                "Coca Cola Tu.lite",
                "Droid_Kills_Iphone",
                "Ek Ladki Ko Dekha Toh Aisa Laga.lite",
                "htc_tone",
                "Jag Ghoomeya.lite",
                "jingle_bells_sms.lite",
                "kgf maa theme.lite",
                "Lovely_RingTone_freetone.at.ua.lite",
                "Luka Chuppi  Duniyaa Ringtone.lite",
                "Namo Namo Kedarnath Ringtone.lite",
                "nokia_low_baterry",
                "novogodniy_budilnik.lite",
                "Poster Lagwa Do.lite",
                "Rajaji",
                "robot",
                "romantic_ringtone.lite",
                "Simmba Tere Bin Ringtone.lite",
                "super_sound_sms",
                "Tere Jaisa Yaar Kahan.lite",
                "tere sang yaara",
                "Teri Pyari Pyari Do Akhiyan.lite",
                "tit_bird",
                "Vijayi Bhava.lite",
                "windows_new"};
        urls = new ArrayList<>();
        for (int i = 0; i < 29; i++) {
            Log.d("url", baseUrl + clipNames[i] + ".mp3");
            urls.add(baseUrl + clipNames[i] + ".mp3");
        }

        // When offline only the toast is shown, the adapter stays null and the list stays empty.
        if (isNetworkAvailable()) {
            new LoadRingtonesTask(OnlineRingtuneList.this).execute();
        } else {
            Toast.makeText(this, "Please Connect Internet..", Toast.LENGTH_SHORT).show();
        }

        // listView is found after execute(), but onPostExecute, which uses it, is posted to the
        // main thread, so it cannot run before onCreate returns.
        listView = findViewById(R.id.onlineList);
        backButton = findViewById(R.id.iv_Back);

        backButton.setOnClickListener(new OnlineRingtuneList.BackClickListener(this));

    }

    @Override
    public void onDestroy() {
        // The adapter exists, and its receiver is registered, only if loading finished, so both
        // cleanups are done only in that case.
        if (adapter != null) {
            adapter.resetPlayback();
            unregisterReceiver(adapter.downloadReceiver);
        }
        super.onDestroy();
    }

    /**
     * Fills the activity's ringtones in the background behind a non-cancelable dialog, then builds
     * the adapter on the main thread in onPostExecute.
     */
    private class LoadRingtonesTask extends AsyncTask<String, String, String> {
        final OnlineRingtuneList activity;
        ProgressDialog progressDialog;


        private LoadRingtonesTask(OnlineRingtuneList activity) {
            this.activity = activity;
            this.progressDialog = new ProgressDialog(this.activity);
        }

        public String doInBackground(String... strings) {

            // Durations are measured once and then cached in the default preferences
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
            // Status_size holds the number of cached durations, and Status_0 to Status_28 hold the
            // duration texts.
            int size = sharedPreferences.getInt("Status_size", 0);
            // The second test never changes the outcome, so this branch runs only when no count is
            // stored; any stored count, such as 29, takes the cache branch.
            if (size == 0 && size < 29) {

                SharedPreferences.Editor editor = sharedPreferences.edit();
                boolean measured = true;
                for (int i = 0; i < this.activity.urls.size(); i++) {
                    String time = getDurationText(this.activity.urls.get(i));
                    // One clip that gives "" turns measured false for the rest of the loop, but
                    // every item is still added with whatever text it got.
                    measured = measured && !time.isEmpty();
                    RingtoneItem ringtoneItem = new RingtoneItem(this.activity.urls.get(i), time, false);
                    editor.putString("Status_" + i, time);
                    this.activity.ringtones.add(ringtoneItem);

                }
                editor.putInt("Status_size", this.activity.ringtones.size());
                // commit() writes synchronously, which is acceptable here because this runs on the
                // background thread. Nothing is stored if a clip couldn't be measured, so the next
                // opening measures again.
                if (measured) {
                    editor.commit();
                }
            } else {
                // Clearing first keeps the list from gaining duplicates if it already holds
                // entries.
                this.activity.ringtones.clear();
                for (int s = 0; s < size; s++) {
                    // Index s pairs the url at position s with the cached Status_s text, so the
                    // order of the url list has to match the order in which the texts were stored.
                    RingtoneItem ringtoneItem = new RingtoneItem(this.activity.urls.get(s), sharedPreferences.getString("Status_" + s, null), false);
                    this.activity.ringtones.add(ringtoneItem);

                }


            }
            return null;
        }

        public void onPostExecute(String result) {
            this.progressDialog.dismiss();
            // The adapter is created only here, and its constructor registers the download
            // receiver that onDestroy later unregisters.
            this.activity.adapter = new RingtoneAdapter(this.activity, this.activity.ringtones);
            this.activity.listView.setAdapter(this.activity.adapter);
            super.onPostExecute(result);
        }

        public void onPreExecute() {
            this.progressDialog.setMessage("Wait..");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            super.onPreExecute();
        }
    }


    /**
     * Sends the back icon's click through onBackPressed, so playback is stopped the same way as
     * with the system back.
     */
    class BackClickListener implements View.OnClickListener {
        final OnlineRingtuneList activity;

        BackClickListener(OnlineRingtuneList activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            this.activity.onBackPressed();
        }
    }

}
