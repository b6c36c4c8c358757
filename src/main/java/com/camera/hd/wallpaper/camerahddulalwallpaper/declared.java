package com.camera.hd.wallpaper.camerahddulalwallpaper;

/**
 * Public holder for a long and a SessionConfig object.
 */
public class declared {

    public long asians;
    public SessionConfig condosaver;

}
