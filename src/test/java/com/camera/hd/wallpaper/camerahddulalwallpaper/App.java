/*
 * Test helpers that start the app the way the launcher does and step from screen to screen.
 * launchGallery resolves the manifest's launcher activity. The other helpers build on it:
 * openRating launches, stores a count, sets a wallpaper, then follows with next. idle() drains the
 * main looper after each step so posted work has run before a test reads state. prefs() and REMOTE
 * are the two stores the tests inspect.
 */
package com.camera.hd.wallpaper.camerahddulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The tests' one way in: the app starts as Android starts it, from the manifest's MAIN/LAUNCHER entry. */
final class App {
    /** The remote settings record: "brandy" + "peak" of the defaults. */
    static final DatabaseReference REMOTE = FirebaseDatabase.getInstance().getReference("settings/wallpapers");
    /**
     * Today as eight digits, year then month then day in the default time zone: java.sql.Date
     * prints yyyy-mm-dd and the dashes are dropped. Daily counter keys embed it.
     */
    static final String TODAY = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");

    @SuppressWarnings("unchecked")
    static ActivityController<bookstores> launchGallery() throws Exception {
        // Runs AsyncTask work inline on the calling thread, so a launch returns with its
        // background work finished.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ActivityInfo launcher = context.getPackageManager().resolveActivity(main, 0).activityInfo;
        main.setClassName(launcher.packageName, launcher.name);
        Class<? extends Activity> type = Class.forName(launcher.name).asSubclass(Activity.class);
        // Unchecked: the launcher activity is taken to be bookstores, and a different class would
        // only fail where a caller reads get().
        ActivityController<bookstores> gallery = (ActivityController<bookstores>) Robolectric.buildActivity(type, main).setup();
        idle();
        return gallery;
    }

    /** Sets the gallery's selected wallpaper through the dialog button given. */
    static void setWallpaper(bookstores gallery, int button) {
        gallery.findViewById(R.id.mahesh).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Opens the rating screen as the gallery does after a wallpaper is set, at the given stored count. */
    static ActivityController<RatingActivity> openRating(long setOrSaveCount) throws Exception {
        bookstores gallery = launchGallery().get();
        // Stored before the wallpaper is set, since the count picks the rating screen's mode;
        // RatingTest uses 0, 1, 2 and 3.
        prefs().edit().putLong("set_or_save_count", setOrSaveCount).apply();
        setWallpaper(gallery, R.id.arrival);
        return next(gallery, RatingActivity.class);
    }

    /** Starts the screen that the given one asked for last, after checking that it is of that type. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Pops the latest recorded start, so a second next call for the same start gets null and
        // fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        idle();
        return screen;
    }

    static void network(boolean connected) {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is how offline is modelled.
        shadowOf(network).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static declared remoteRecord() {
        // A one-element array lets the anonymous listener hand back its value. It stays null if no
        // record exists, if the read is cancelled, or if the callback has not run by the time
        // idle() returns.
        declared[] found = new declared[1];
        REMOTE.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot.getValue(declared.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return found[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
    }
}
