/*
 * Covers the gallery's three actions on the selected wallpaper: setting it on the lock screen, the
 * home screen or both from a bottom dialog, saving it as a JPEG in Downloads, and sharing it
 * through a chooser. Each test starts with the second item, forest, selected. Results are read
 * back from Robolectric's wallpaper manager, the saved file or content URI, the storage permission
 * flow, and the message on the rating screen that each successful action opens.
 */
package com.camera.hd.wallpaper.camerahddulalwallpaper;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Gallery;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private bookstores gallery;
    /**
     * Where a granted save is expected to write; the refused test checks that it stays absent.
     */
    private final java.io.File saved = new java.io.File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "HDWallpapers_forest.jpg");

    @Before
    public void selectSecondWallpaper() throws Exception {
        gallery = App.launchGallery().get();
        ((Gallery) gallery.findViewById(R.id.conway)).setSelection(1);
        App.idle();
    }

    private Bitmap image(int id) {
        return BitmapFactory.decodeResource(gallery.getResources(), id);
    }

    /**
     * JPEG output is lossy, so instead of an exact pixel match this checks the height and that the
     * pixel at (45, 80) is clearly green: with red at 40, green must exceed 100.
     */
    private static boolean isForest(Bitmap jpeg) {
        int centre = jpeg.getPixel(45, 80);
        return jpeg.getHeight() == 160 && Color.green(centre) > 2 * Color.red(centre) + 20;
    }

    /**
     * Pops the started rating screen, builds it and returns its R.id.manure text.
     */
    private String ratingLine() {
        return ((TextView) App.next(gallery, RatingActivity.class).get().findViewById(R.id.manure)).getText().toString();
    }

    private void grant() {
        shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    @Test
    public void setsLockHomeOrBothFromTheBottomDialog() {
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(gallery));
        gallery.findViewById(R.id.mahesh).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        // Cancelling closes the dialog without setting anything or opening the rating screen.
        dialog.findViewById(R.id.momentum).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // insists sets the lock screen only, arrival the home screen, and tion both.
        App.setWallpaper(gallery, R.id.insists);
        assertTrue(wallpapers.getBitmap(FLAG_LOCK).sameAs(image(R.drawable.forest)));
        assertNull(wallpapers.getBitmap(FLAG_SYSTEM));
        assertEquals("Wallpaper set.", ratingLine());
        App.setWallpaper(gallery, R.id.arrival);
        assertTrue(wallpapers.getBitmap(FLAG_SYSTEM).sameAs(image(R.drawable.forest)));
        ((Gallery) gallery.findViewById(R.id.conway)).setSelection(2);
        App.setWallpaper(gallery, R.id.tion);
        assertTrue(wallpapers.getBitmap(FLAG_SYSTEM).sameAs(image(R.drawable.ocean)));
        assertTrue(wallpapers.getBitmap(FLAG_LOCK).sameAs(image(R.drawable.ocean)));
        // Three sets so far, and both counters show three.
        assertEquals(3, App.prefs().getLong("vague", 0));
        assertEquals(3, App.prefs().getLong("clayton", 0));
    }

    @Test
    public void saveWritesTheJpegToDownloads() {
        grant();
        gallery.findViewById(R.id.jyotichandra).performClick();
        assertTrue(isForest(BitmapFactory.decodeFile(saved.getPath())));
        assertEquals("Saved to Downloads as HDWallpapers_forest.jpg", ratingLine());
    }

    @Test
    public void saveRefusedWritesNothing() {
        // Without grant(), saving first starts Dexter's permission screen, which is built here and
        // answered with two refusals.
        gallery.findViewById(R.id.jyotichandra).performClick();
        Intent request = shadowOf(gallery).getNextStartedActivity();
        DexterActivity system = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        PermissionsRequest asked = shadowOf(system).getLastRequestedPermission();
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        system.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        App.idle();
        assertFalse(saved.exists());
        // The only further start is that screen's permission request, so no rating screen follows
        // a refused save.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void shareOffersTheJpegRowToAChooser() throws Exception {
        grant();
        gallery.findViewById(R.id.connected).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        // The chooser wraps an ACTION_SEND intent whose stream URI must open, through the content
        // resolver, to the forest JPEG.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri row = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(isForest(BitmapFactory.decodeStream(gallery.getContentResolver().openInputStream(row))));
    }
}
