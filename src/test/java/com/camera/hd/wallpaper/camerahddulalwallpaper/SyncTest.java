/*
 * Checks the start-up sync between the local config and REMOTE, decided by comparing the record's
 * counter (asians) with the local one stored under "mandar". Each test begins online with the
 * record cleared and clears it again afterwards. A missing remote counter makes the launch push
 * the local defaults, a larger one replaces the local SessionConfig, and an equal one keeps it.
 */
package com.camera.hd.wallpaper.camerahddulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private final Gson gson = new Gson();

    @Before
    public void onlineWithNoRecord() {
        App.network(true);
        App.REMOTE.setValue(null);
    }

    @After
    public void dropRecord() {
        App.REMOTE.setValue(null);
    }

    /** Seeds a record like the local one, with ads off and another first gallery placement. */
    private declared seedChangedRecord(long counter) throws Exception {
        // This first launch finds no record and pushes the defaults; the seeded record then
        // overwrites them before the tested launch.
        App.launchGallery();
        declared remote = new declared();
        remote.asians = counter;
        remote.condosaver = gson.fromJson(App.prefs().getString("processor", ""), SessionConfig.class);
        remote.condosaver.torso = 0;
        remote.condosaver.moderators11 = "5,1,0,0,1,100,unity,3000099#remote";
        App.REMOTE.setValue(remote);
        return remote;
    }

    @Test
    public void missingRemoteCounterPushesTheLocalDefaults() throws Exception {
        App.launchGallery();
        declared pushed = App.remoteRecord();
        // 90 is the defaults' counter, so the seeded records use 90 for an equal counter and 91
        // for a newer one.
        assertEquals(90, pushed.asians);
        assertEquals(App.prefs().getString("processor", ""), gson.toJson(pushed.condosaver));
        assertEquals(90, App.prefs().getLong("mandar", 0));
        assertTrue(handbook.adsEnabled);
    }

    @Test
    public void newerRemoteRecordReplacesTheLocalConfig() throws Exception {
        declared remote = seedChangedRecord(91);
        App.launchGallery();
        assertEquals(gson.toJson(remote.condosaver), App.prefs().getString("processor", ""));
        assertEquals(91, App.prefs().getLong("mandar", 0));
        assertFalse(handbook.adsEnabled);
    }

    @Test
    public void equalRemoteCounterKeepsTheLocalConfig() throws Exception {
        seedChangedRecord(90);
        String local = App.prefs().getString("processor", "");
        App.launchGallery();
        assertEquals(local, App.prefs().getString("processor", ""));
        assertTrue(handbook.adsEnabled);
    }
}
