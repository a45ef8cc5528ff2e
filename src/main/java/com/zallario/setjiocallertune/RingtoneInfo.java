/*
 * Holds a ringtone's name, url, duration text and playing flag. After construction, only the
 * playing flag can change, through setPlaying.
 */
package com.zallario.setjiocallertune;

public class RingtoneInfo {
    boolean playing;
    String duration;
    String url;
    String name;

    public RingtoneInfo(String name, String url, String duration, boolean playing) {
        this.playing = playing;
        this.duration = duration;
        this.url = url;
        this.name = name;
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

    public String getName() {
        return name;
    }

}
