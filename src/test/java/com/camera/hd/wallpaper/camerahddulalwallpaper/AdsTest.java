/*
 * Checks how full-screen ads are spread over placements and counted, by pressing the rating
 * screen's panda button or paging the gallery strip. Screens come from App, and the assertions
 * read daily counters in App.prefs(), keyed as counter name + App.TODAY + placement, and static
 * fields of handbook. App.idle() runs after the presses so the work they queued on the main looper
 * is done before counts are read.
 */
package com.camera.hd.wallpaper.camerahddulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Placements of the bundled defaults: the gallery's gallery_first (AdMob); the rating screen's rating_first (AdMob,
 * first call blocked, then every second), rating_second (Audience Network) and rating_third (Unity). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private RatingActivity rating;

    /**
     * Today's impressions for a placement; "all_placements" is a running total that rises with a
     * show on any of the three rating placements.
     */
    private long shown(String placement) {
        return handbook.getDailyImpressions(rating, placement);
    }

    /**
     * Presets a daily counter in the key form the ad logic reads, so a placement can start at its
     * limit without showing any ads.
     */
    private void cap(String counter, String placement, long count) {
        App.prefs().edit().putLong(counter + App.TODAY + placement, count).apply();
    }

    private void pressPanda() {
        rating.findViewById(R.id.panda).performClick();
        App.idle();
    }

    @Test
    public void adMobPlacementFollowsTheFrequencyPatternAndCountsClicks() throws Exception {
        rating = App.openRating(0).get();
        // rating_first trace: press 1 is blocked and shows nothing, press 2 shows (1), press 3
        // skips, press 4 shows (2).
        pressPanda();
        assertEquals(0, shown("rating_first"));
        assertTrue(rating.isFinishing());
        rating.findViewById(R.id.panda).performClick();
        // Read before idling, so this is the callback of the interstitial this click shows,
        // whatever the field holds afterwards.
        FullScreenContentCallback ad = ReflectionHelpers.getField(handbook.admobInterstitial, "fullScreenContentCallback");
        App.idle();
        assertEquals(1, shown("rating_first"));
        assertEquals(1, shown("all_placements"));
        assertEquals("ad_shown", App.prefs().getString("padmesh", ""));
        // A click adds one to the "modules" counter of the placement and of all_placements.
        ad.onAdClicked();
        assertEquals(1, App.prefs().getLong("modules" + App.TODAY + "rating_first", 0));
        assertEquals(1, App.prefs().getLong("modules" + App.TODAY + "all_placements", 0));
        pressPanda();
        assertEquals(1, shown("rating_first"));
        pressPanda();
        assertEquals(2, shown("rating_first"));
        // The stored "breeze" value must fall in 1..90; forcing it to 100 stops presses 5 and 6
        // from showing, so the count stays at 2.
        long drawn = App.prefs().getLong("breeze" + "rating_first", 0);
        assertTrue(drawn >= 1 && drawn <= 90);
        App.prefs().edit().putLong("breeze" + "rating_first", 100).apply();
        pressPanda();
        pressPanda();
        assertEquals(2, shown("rating_first"));
    }

    @Test
    public void audienceNetworkServesOnceTheFirstReachesItsImpressions() throws Exception {
        rating = App.openRating(0).get();
        // Six impressions already on rating_first send the press to rating_second, and the screen
        // stays open.
        cap("marian", "rating_first", 6);
        pressPanda();
        assertEquals(1, shown("rating_second"));
        assertEquals(1, shown("all_placements"));
        assertFalse(rating.isFinishing());
    }

    @Test
    public void unityServesOnceTheSecondReachesItsClicksAndCountsOneImpression() throws Exception {
        rating = App.openRating(0).get();
        cap("marian", "rating_first", 6);
        // Two clicks on rating_second as well make the press skip it for rating_third.
        cap("modules", "rating_second", 2);
        pressPanda();
        assertEquals(0, shown("rating_second"));
        assertEquals(1, shown("rating_third"));
        assertEquals(1, shown("all_placements"));
        // The flag is cleared after a show, yet the next press still serves rating_third.
        assertFalse(ReflectionHelpers.<Boolean>getStaticField(handbook.class, "unityLoaded"));
        pressPanda();
        assertEquals(2, shown("rating_third"));
    }

    /**
     * Launches once so "processor" holds the stored SessionConfig JSON, then replaces its
     * moderators11, which acts as the gallery_first spec on later launches.
     */
    private static void firstGallerySpec(String spec) throws Exception {
        App.launchGallery();
        SessionConfig config = new Gson().fromJson(App.prefs().getString("processor", ""), SessionConfig.class);
        config.moderators11 = spec;
        App.prefs().edit().putString("processor", new Gson().toJson(config)).apply();
    }

    @Test
    public void brokenGallerySpecsLeaveTheRatingPlacementsLoading() throws Exception {
        App.launchGallery();
        String unity = App.prefs().getString("letras", "");
        // One spec has a non-numeric fourth field; the other names the network stored under
        // "letras" with a unit that lacks a '#'. Either way the rating screen must still load an
        // AdMob interstitial.
        for (String spec : new String[] {"10,3,0,x,1,100,admob,ca-app-pub-1/1", "10,3,0,0,1,100," + unity + ",no-separator"}) {
            firstGallerySpec(spec);
            App.openRating(0);
            assertNotNull(spec, handbook.admobInterstitial);
        }
    }

    @Test
    public void refusedAdMobUnitIdCapsThePlacementAndMovesOn() throws Exception {
        firstGallerySpec("10,3,0,0,1,100,admob,not-an-admob-unit");
        bookstores gallery = App.launchGallery().get();
        // A refused unit id leaves gallery_first at 9999 impressions today, so the triggering view
        // goes to gallery_second.
        assertEquals(9999, handbook.getDailyImpressions(gallery, "gallery_first"));
        // 32 makes the next view the 33rd, the point where the gallery first shows.
        gallery.adCounter = 32;
        Gallery strip = gallery.findViewById(R.id.conway);
        strip.getAdapter().getView(0, null, strip);
        App.idle();
        assertEquals(1, handbook.getDailyImpressions(gallery, "gallery_second"));
    }

    @Test
    public void galleryShowsAfter33ViewsThenEvery26AndPreloadsOnReturn() throws Exception {
        ActivityController<bookstores> controller = App.launchGallery();
        bookstores gallery = controller.get();
        Gallery strip = gallery.findViewById(R.id.conway);
        gallery.adCounter = 0;
        // Cumulative views 32, 33, 58, 59 give shows 0, 1, 1, 2: the first at view 33, then 26
        // views later at 59.
        int[] views = {32, 1, 25, 1};
        long[] shows = {0, 1, 1, 2};
        for (int step = 0; step < views.length; step++) {
            for (int view = 0; view < views[step]; view++) {
                strip.getAdapter().getView(view % 3, null, strip);
            }
            App.idle();
            assertEquals(shows[step], handbook.getDailyImpressions(gallery, "gallery_first"));
        }
        // The shown interstitial is used up; a pause and resume loads another.
        assertNull(handbook.admobInterstitial);
        controller.pause().resume();
        App.idle();
        assertNotNull(handbook.admobInterstitial);
    }
}
