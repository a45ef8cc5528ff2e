/*
 * Binds RingtoneItem rows to a list with play and download buttons. All rows share one
 * MediaPlayer, so at most one clip plays at a time. Playing state is kept in each item's flag and
 * redrawn through notifyDataSetChanged. Downloads are queued with DownloadManager from a
 * background task that stores the id in downloadId. The receiver registered in the constructor
 * matches completion broadcasts against that id, closes the dialog and finishes the activity, so
 * the owning activity has to unregister downloadReceiver when it is destroyed.
 */
package com.zallario.setjiocallertune;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

public class RingtoneAdapter extends BaseAdapter {

    /**
     * Set to 1 on the first play click and never reset here.
     */
    public static int play;
    MediaPlayer mediaPlayer;
    ProgressDialog progressDialog;
    ArrayList<RingtoneItem> items;
    Activity activity;
    /**
     * Only the most recent enqueued id is kept, so a second download replaces the id the receiver
     * is waiting for.
     */
    private long downloadId;
    BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(RingtoneAdapter.this);

    public RingtoneAdapter(OnlineRingtuneList activity, ArrayList<RingtoneItem> ringtones) {
        this.activity = activity;
        this.items = ringtones;
        activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * mediaPlayer is null until a clip is played, and this only stops the player without releasing
     * it.
     */
    public void stopPlayback() {
        mediaPlayer.stop();
    }

    /**
     * Clears every row's flag, then frees the player, playing or already stopped.
     */
    public void resetPlayback() {
        for (int x = 0; x < items.size(); x++) {
            items.get(x).setPlaying(false);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the RingtoneItem at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.online_ring_row, parent, false);
            // The holder is stored as the row's tag, so a recycled row hands back the same holder
            // in the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The views are looked up again on every bind, whether the row is new or recycled.
        viewHolder.downloadButton = convertView.findViewById(R.id.download);
        viewHolder.lvmusic = convertView.findViewById(R.id.lvmusic);
        viewHolder.playButton = convertView.findViewById(R.id.play_puase);
        viewHolder.songName = convertView.findViewById(R.id.song_name);
        viewHolder.songDuration = convertView.findViewById(R.id.song_duration);
        // The name shown is the url's last path segment; for example, a url ending in /robot.mp3
        // shows robot.mp3.
        viewHolder.songName.setText(items.get(position).getUrl().substring(items.get(position).getUrl().lastIndexOf("/") + 1));
        viewHolder.songDuration.setText(items.get(position).getDuration().toString());

        // A playing row spins the music icon with the clock animation, while a stopped row clears
        // the animation and resets the icon.
        if (items.get(position).isPlaying()) {
            viewHolder.playButton.setImageResource(R.drawable.gopause);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.clock);
            animation.setRepeatMode(Animation.INFINITE);
            viewHolder.lvmusic.startAnimation(animation);
        } else {
            viewHolder.playButton.setImageResource(R.drawable.goplay);
            viewHolder.lvmusic.clearAnimation();
            viewHolder.lvmusic.setImageResource(R.drawable.music_tune);
        }


        // Each bind installs new listeners that capture this row's position, which replaces the
        // listeners of a recycled view.
        viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = items.get(position).getUrl();
                new DownloadTask(RingtoneAdapter.this, url).execute();
            }
        });

        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the playing row releases the player. Clicking any other row first
                // releases the current player and then starts the new clip looping, so only one
                // clip ever plays. prepare() runs on the main thread here.
                if (items.get(position) != null) {
                    if (items.get(position).isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        items.get(position).setPlaying(false);
                        System.out.println("1" + items.get(position).isPlaying());
                    } else {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        try {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(items.get(position).getUrl());
                            mediaPlayer.prepare();
                            mediaPlayer.setLooping(true);
                            mediaPlayer.start();
                            items.get(position).setPlaying(true);
                        } catch (IOException e) {
                            e.printStackTrace();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                }
                // All flags are cleared first, and then the clicked row is marked again only if
                // the player is really playing, so the flags always match the player. For example,
                // clicking row 2 while row 0 plays releases row 0's player and starts row 2, and
                // only row 2 ends up flagged.
                for (int x = 0; x < items.size(); x++) {
                    items.get(x).setPlaying(false);
                }
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    items.get(position).setPlaying(true);
                }
                notifyDataSetChanged();

                if (play == 0) {
                    play = 1;
                }
            }
        });
        return convertView;
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        final RingtoneAdapter adapter;

        DownloadCompleteReceiver(RingtoneAdapter adapter) {
            this.adapter = adapter;
        }

        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra yields -1, and only the id of the last queued download
            // matches.
            if (this.adapter.downloadId == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)) {
                // This dismisses the dialog made by the most recent DownloadTask.
                this.adapter.progressDialog.dismiss();
                this.adapter.activity.finish();
                Toast.makeText(this.adapter.activity, "Download Completed", Toast.LENGTH_LONG).show();
            }
        }
    }

    class ViewHolder {
        TextView songName;
        TextView songDuration;
        ImageView downloadButton;
        ImageView playButton, lvmusic;
        final RingtoneAdapter adapter;

        ViewHolder(RingtoneAdapter adapter) {
            this.adapter = adapter;
        }
    }

    private class DownloadTask extends AsyncTask<Void, Void, Void> {
        final RingtoneAdapter adapter;
        String url;

        public DownloadTask(RingtoneAdapter adapter, String url) {
            this.adapter = adapter;
            this.url = url;
            // The dialog is built when the task is created, on the click's thread, and shown in
            // onPreExecute.
            this.adapter.progressDialog = new ProgressDialog(this.adapter.activity);
            Toast.makeText(this.adapter.activity, "Downloading...", Toast.LENGTH_LONG).show();
            this.adapter.progressDialog.setMessage("Ringtone Is Downloading...");
            this.adapter.progressDialog.setCancelable(false);
        }

        public Void doInBackground(Void... params) {
            DownloadManager mgr = (DownloadManager) this.adapter.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request httpRequest = new DownloadManager.Request(Uri.parse(this.url));
            // Downloads may use mobile data or Wi-Fi, but never while roaming.
            httpRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            httpRequest.setAllowedOverRoaming(false);
            httpRequest.setTitle("Ringtune Downloading " + "Ringtune.mp3");
            httpRequest.setDescription("Downloading " + "Ringtune.mp3");
            httpRequest.setVisibleInDownloadsUi(true);
            // The file is saved under Ringtones/DowRingTune in public external storage and named
            // after the url's last segment with its final extension replaced by .mp3; for example,
            // .../tit_bird.mp3 becomes DowRingTune/tit_bird.mp3.
            httpRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_RINGTONES, "/DowRingTune/" + this.url.substring(this.url.lastIndexOf('/') + 1, this.url.lastIndexOf('.')) + ".mp3");
            // enqueue returns at once; completion arrives later through the
            // ACTION_DOWNLOAD_COMPLETE broadcast handled by DownloadCompleteReceiver.
            this.adapter.downloadId = mgr.enqueue(httpRequest);
            Log.d("downloadId", "" + this.adapter.downloadId);
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        public void onPreExecute() {
            this.adapter.progressDialog.show();
            super.onPreExecute();
        }
    }


}
