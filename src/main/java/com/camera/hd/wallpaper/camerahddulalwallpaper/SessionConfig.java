/*
 * Holds settings that Gson fills from the JSON string stored under "processor", matching each
 * public field to a JSON key by name; RatingActivity reads moderators21 to moderators23 as the
 * values paired with its three codes.
 */
package com.camera.hd.wallpaper.camerahddulalwallpaper;

/**
 * A key missing from the JSON leaves its field at the default: 0 for the longs, null for the
 * Strings.
 */
public class SessionConfig {
    public long torso;
    public long chase;
    public long framing;
    public String nickname;
    public String leaning;
    public long listen;
    public long thangarajan;
    public String espn;
    public String bellevue;
    public String moderators11;
    public String moderators12;
    public String moderators13;
    public String moderators14;
    public String moderators15;
    public String moderators16;
    public String moderators21;
    public String moderators22;
    public String moderators23;
    public String moderators24;
    public String moderators25;
    public String moderators26;
    public String moderators31;
    public String moderators32;
    public String moderators33;
    public String moderators34;
    public String moderators35;
    public String moderators36;
}
