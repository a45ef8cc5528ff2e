/*
 * Holds one ringtone's title, id, duration text, optional background value, url and playing flag
 * as a plain data object with getters and setters. Both constructors set only title, id, time and,
 * in the second, bg, so url stays null and isPlaying stays false until their setters are called.
 */
package com.zallario.setjiocallertune;

public class MyRing {

  int id;
  String name;
  boolean isPlaying;
  String url;
  String time;
  String bg;


  public MyRing(String title, int id, String time) {
    this.name = title;
    this.id = id;
    this.time = time;

  }

  public MyRing(String title, int id, String time, String bg) {
    this.time = time;
    this.name = title;
    this.id = id;
    this.bg = bg;

  }

  public String getBg() {
    return bg;
  }


  public int getId() {
    return this.id;
  }

  public String getName() {
    return this.name;
  }

  public String getTime() {


    // A time of exactly "00:00" is rewritten to "00:01" in the field itself, so every later read
    // also returns "00:01"; a null time throws here.
    if (time.equals("00:00")) {
      time = "00:01";

    }
    return this.time;
  }

  public String getUrl() {
    return this.url;
  }

  public boolean isPlaying() {
    return this.isPlaying;
  }

  public void setBg(String bg) {
    this.bg = bg;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPlaying(boolean isPlaying) {
    this.isPlaying = isPlaying;
  }

  public void setTime(String time) {

    this.time = time;
  }

  public void setUrl(String url) {
    this.url = url;
  }

}
