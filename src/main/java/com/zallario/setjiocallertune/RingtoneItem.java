/*
 * Holds one list row's url, duration text and playing flag. RingtoneAdapter reads the url and
 * duration to draw the row and toggles the flag to mark the single clip that is playing.
 */
package com.zallario.setjiocallertune;

public class RingtoneItem {
    String duration;
    String url;
    boolean playing;

    public RingtoneItem(String url, String duration, boolean playing) {
        this.url = url;
        this.duration = duration;
        this.playing = playing;
    }

    public String getUrl() {
        return url;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getDuration() {
        return this.duration;
    }

    public boolean isPlaying() {
        return this.playing;
    }

}
