package com.camera.hd.wallpaper.camerahddulalwallpaper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void galleryStartsWithDefaultsAndPreview() throws Exception {
        bookstores gallery = App.launchGallery();
        Gallery strip = gallery.findViewById(R.id.conway);
        Bitmap preview = ((BitmapDrawable) ((ImageView) gallery.findViewById(R.id.compiling)).getDrawable()).getBitmap();
        System.out.println("Gallery: " + strip.getCount() + " wallpapers, selected " + strip.getSelectedItemPosition()
                + "; preview " + preview.getWidth() + "x" + preview.getHeight() + " pixel " + Integer.toHexString(preview.getPixel(45, 80))
                + "; buttons " + ((Button) gallery.findViewById(R.id.jyotichandra)).getText() + " | "
                + ((Button) gallery.findViewById(R.id.mahesh)).getText() + " | " + ((Button) gallery.findViewById(R.id.connected)).getText());
        assertEquals(3, strip.getCount());
    }
}
