/*
 * Exercises the rating screen reached after setting a wallpaper. Its mode depends on the stored
 * set_or_save_count, on whether ads are on, and on whether an earlier rating attempt was recorded
 * under "urjita". Each test opens it through App.openRating, presses its buttons, and reads the
 * outcome from view text and visibility, the "padmesh" preference, and the intents the screen
 * started. Counts 0, 1 and 3 give the rating, store-URL and links modes.
 */
package com.camera.hd.wallpaper.camerahddulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    /**
     * Web store page prefix; URL mode instead opens a market: URI for the app's own package.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * Pops the next started activity, so each call consumes one start.
     */
    private static String opened(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getDataString();
    }

    @Test
    public void urlModeOpensTheStoreId() throws Exception {
        // Count 1 selects the mode whose message points to the store, with R.id.active hidden.
        RatingActivity rating = App.openRating(1).get();
        assertEquals("Enjoying the wallpapers?", text(rating, R.id.tired));
        assertEquals("Find this app in the store.", text(rating, R.id.farmhouse));
        assertEquals(View.GONE, shown(rating, R.id.active));
        rating.findViewById(R.id.taxation).performClick();
        // The store button records "store_left" before leaving the app.
        assertEquals("store_left", App.prefs().getString("padmesh", ""));
        assertEquals("market://details?id=" + rating.getPackageName(), opened(rating));
        rating.findViewById(R.id.inner).performClick();
        assertTrue(rating.isFinishing());
    }

    @Test
    public void ratingModeFallsBackToTheStoreAndLeavesOnlyBack() throws Exception {
        // Count 0 is the five-star mode; the store button counts one attempt under "urjita" and
        // then opens the web page.
        RatingActivity rating = App.openRating(0).get();
        assertEquals("Please rate us with five stars.", text(rating, R.id.farmhouse));
        assertEquals(View.VISIBLE, shown(rating, R.id.active));
        rating.findViewById(R.id.taxation).performClick();
        App.idle();
        assertEquals(1, App.prefs().getLong("urjita", 0));
        assertEquals("store_left", App.prefs().getString("padmesh", ""));
        assertEquals(STORE_PAGE + rating.getPackageName(), opened(rating));
        // Only one activity is started, and the screen collapses to a single BACK button that
        // finishes it.
        assertNull(shadowOf(rating).getNextStartedActivity());
        assertEquals("BACK", text(rating, R.id.panda));
        assertEquals(View.VISIBLE, shown(rating, R.id.panda));
        assertEquals(View.GONE, shown(rating, R.id.taxation) | shown(rating, R.id.active) | shown(rating, R.id.farmhouse));
        rating.findViewById(R.id.panda).performClick();
        assertTrue(rating.isFinishing());
    }

    @Test
    public void adsOffOrAnEarlierAttemptChangeTheMode() throws Exception {
        bookstores gallery = App.launchGallery().get();
        // With ads off, a count of 1 hides panda and shows R.id.active, unlike the store mode that
        // count gives with ads on.
        handbook.adsEnabled = false;
        App.prefs().edit().putLong("set_or_save_count", 1).apply();
        App.setWallpaper(gallery, R.id.arrival);
        RatingActivity adsOff = App.next(gallery, RatingActivity.class).get();
        assertEquals(View.GONE, shown(adsOff, R.id.panda));
        assertEquals(View.VISIBLE, shown(adsOff, R.id.active));

        // A recorded earlier attempt turns count 2 into the store-URL message.
        App.prefs().edit().putLong("urjita", 1).apply();
        assertEquals("Find this app in the store.", text(App.openRating(2).get(), R.id.farmhouse));
    }

    @Test
    public void returnClosesOnAStateTokenAndOtherwisePreloadsAgain() throws Exception {
        ActivityController<RatingActivity> rating = App.openRating(0);
        // Cleared so the assertion proves that the resume itself loaded a new interstitial.
        handbook.admobInterstitial = null;
        rating.pause().resume();
        App.idle();
        assertNotNull(handbook.admobInterstitial);
        assertFalse(rating.get().isFinishing());
        // With "ad_shown" stored, returning to the screen finishes it at once, with no idle
        // needed.
        App.prefs().edit().putString("padmesh", "ad_shown").apply();
        rating.pause().resume();
        assertTrue(rating.get().isFinishing());
    }

    @Test
    public void launchPreferredAppStartsTheMatchingStoreApp() throws Exception {
        RatingActivity rating = App.openRating(0).get();
        // Registers one resolver for the market URI; the launched intent must name that app's
        // package and activity as an explicit component while keeping the URI.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.notes"));
        shadowOf(rating.getPackageManager()).addResolveInfoForIntent(page, store);
        rating.launchPreferredApp(rating, "com.example.notes");
        Intent started = shadowOf(rating).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.vending", "StoreActivity"), started.getComponent());
        assertEquals(page.getData(), started.getData());
    }

    @Test
    public void linksModeOpensTheLinksScreen() throws Exception {
        // Count 3: the store button opens LinksActivity instead of a store page.
        ActivityController<RatingActivity> rating = App.openRating(3);
        assertEquals("See our other apps.", text(rating.get(), R.id.farmhouse));
        rating.get().findViewById(R.id.taxation).performClick();
        LinksActivity links = App.next(rating.get(), LinksActivity.class).get();
        assertEquals("More apps", text(links, R.id.sincerely));
        int[] titles = {R.id.umaprasad, R.id.concierge, R.id.sailing, R.id.flawed, R.id.zarir, R.id.moti, R.id.shivendra, R.id.mystery};
        int[] captions = {R.id.laughs, R.id.achieves, R.id.obvious, R.id.councillor, R.id.cheap, R.id.agreed, R.id.sins, R.id.davidson};
        // Each title shows the preference at the same index; all eight captions share one fixed
        // text.
        String[] keys = {"bashir", "savannah", "armani", "ntsc", "deploy", "seller", "pathways", "qualify"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(App.prefs().getString(keys[i], "-"), text(links, titles[i]));
            assertEquals("Free on the store", text(links, captions[i]));
        }
        links.findViewById(R.id.paradise).performClick();
        assertEquals(STORE_PAGE + "com.example.compass", opened(links));
        links.findViewById(R.id.exits).performClick();
        assertTrue(links.isFinishing());
        // Built with no intent, the links screen still closes through its other button.
        LinksActivity again = Robolectric.buildActivity(LinksActivity.class).setup().get();
        again.findViewById(R.id.creative).performClick();
        assertTrue(again.isFinishing());

        // After the links flow, returning to the rating screen finishes it.
        rating.pause().resume();
        assertTrue(rating.get().isFinishing());
    }
}
