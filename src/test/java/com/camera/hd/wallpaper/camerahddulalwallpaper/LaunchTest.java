/*
 * Starts the gallery offline with no remote record and prints a one-line summary of the first
 * screen: item count, selected name, preview size and three button labels. It then checks that the
 * launch stored its defaults locally and pushed nothing.
 */
package com.camera.hd.wallpaper.camerahddulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Also the README's start command: it prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void galleryStartsOnTheDecodedDefaults() throws Exception {
        // Offline and with the record cleared, the launch must not push anything, which
        // remoteRecord() returning null confirms.
        App.network(false);
        App.REMOTE.setValue(null);
        bookstores gallery = App.launchGallery().get();
        Gallery strip = gallery.findViewById(R.id.conway);
        // Names are indexed by the strip's selected position, so this array must cover every strip
        // position.
        String[] names = gallery.getResources().getStringArray(R.array.mock);
        Bitmap preview = ((BitmapDrawable) ((ImageView) gallery.findViewById(R.id.compiling)).getDrawable()).getBitmap();
        System.out.println("Gallery: " + strip.getCount() + " wallpapers, selected " + names[strip.getSelectedItemPosition()]
                + " shown in the " + preview.getWidth() + "x" + preview.getHeight() + " preview; buttons "
                + ((Button) gallery.findViewById(R.id.jyotichandra)).getText() + " | "
                + ((Button) gallery.findViewById(R.id.mahesh)).getText() + " | "
                + ((Button) gallery.findViewById(R.id.connected)).getText());

        assertEquals("drawable", App.prefs().getString("cater", ""));
        SessionConfig config = new Gson().fromJson(App.prefs().getString("processor", ""), SessionConfig.class);
        // moderators11 in the stored SessionConfig JSON must equal the default string kept under
        // "yajnarup11".
        assertEquals(App.prefs().getString("yajnarup11", "-"), config.moderators11);
        assertEquals(gallery.getResources().getStringArray(R.array.greene).length, strip.getCount());
        assertNull(App.remoteRecord());
        assertTrue(preview.sameAs(BitmapFactory.decodeResource(gallery.getResources(), R.drawable.sunset)));
    }
}
