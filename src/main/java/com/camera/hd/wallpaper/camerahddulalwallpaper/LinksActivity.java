/*
 * Shows a list of entries whose texts come from the "ascertainculinary" preferences, and opens a
 * link when one of the seven images is tapped. onCreate reads the URI prefixes and the preferred
 * package once into fields, fills the text views, and wires each image to launchPreferredApp with
 * its own stored value. The value stored under "gavin" is written to "padmesh" on create and again
 * on destroy, so the screen that started this one finds it when it resumes.
 */
package com.camera.hd.wallpaper.camerahddulalwallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class LinksActivity extends AppCompatActivity {
    /**
     * Closes the screen; its (View) parameter is the signature a layout android:onClick attribute
     * needs.
     */
    public void exits(View view) {
        finish();
    }

    SharedPreferences prefs;
    /**
     * All of these are filled once in onCreate, and launchPreferredApp reads preferredPackage,
     * uriPrefix and fallbackPrefix from them, so it depends on onCreate having run; empty is the
     * default for every later lookup.
     */
    String savedState, empty, preferredPackage, fallbackPrefix, uriPrefix;

    @Override
    protected void onDestroy() {
        // Writes the "gavin" value to "padmesh" once more as the screen goes away, so
        // RatingActivity still finds it there.
        getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE).edit().putString("padmesh", savedState).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nripendra);
        ((Button) findViewById(R.id.creative)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        prefs = getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
        empty = "";
        preferredPackage = prefs.getString("priority", "");
        fallbackPrefix = prefs.getString("abhra", empty);
        // This is the same key RatingActivity reads into stateOne, one of the values that makes it
        // close in onResume.
        savedState = prefs.getString("gavin", empty);
        uriPrefix = prefs.getString("sofas", empty);
        // Written at creation and not only in onDestroy, because the starting activity resumes
        // before this one is destroyed; by then "padmesh" must already hold the "gavin" value for
        // RatingActivity's onResume check to close it.
        getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE).edit().putString("padmesh", savedState).apply();
        ((TextView) findViewById(R.id.sincerely)).setText(prefs.getString("instead", empty));
        ((TextView) findViewById(R.id.umaprasad)).setText(prefs.getString("bashir", empty));
        ((TextView) findViewById(R.id.laughs)).setText(prefs.getString("pontiac", empty));
        ((ImageView) findViewById(R.id.pentagon)).setOnClickListener(new View.OnClickListener() {
            // All seven entries repeat this pattern: a title from its own key, the shared
            // "pontiac" text, and an image whose click passes its own key's value to
            // launchPreferredApp.
            public void onClick(View v) {
                // The key is read at click time, so a value changed in preferences while the
                // screen is open is the one used.
                launchPreferredApp(LinksActivity.this, prefs.getString("troll", empty));
            }
        });
        ((TextView) findViewById(R.id.concierge)).setText(prefs.getString("savannah", empty));
        ((TextView) findViewById(R.id.achieves)).setText(prefs.getString("pontiac", empty));
        ((ImageView) findViewById(R.id.hardcore)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchPreferredApp(LinksActivity.this, prefs.getString("introduces", empty));
            }
        });
        ((TextView) findViewById(R.id.sailing)).setText(prefs.getString("armani", empty));
        ((TextView) findViewById(R.id.obvious)).setText(prefs.getString("pontiac", empty));
        ((ImageView) findViewById(R.id.everest)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchPreferredApp(LinksActivity.this, prefs.getString("putting", empty));
            }
        });
        ((TextView) findViewById(R.id.flawed)).setText(prefs.getString("ntsc", empty));
        ((TextView) findViewById(R.id.councillor)).setText(prefs.getString("pontiac", empty));
        ((ImageView) findViewById(R.id.exec)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchPreferredApp(LinksActivity.this, prefs.getString("expectancy", empty));
            }
        });
        ((TextView) findViewById(R.id.zarir)).setText(prefs.getString("deploy", empty));
        ((TextView) findViewById(R.id.cheap)).setText(prefs.getString("pontiac", empty));
        ((ImageView) findViewById(R.id.damn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchPreferredApp(LinksActivity.this, prefs.getString("money", empty));
            }
        });
        ((TextView) findViewById(R.id.moti)).setText(prefs.getString("seller", empty));
        ((TextView) findViewById(R.id.agreed)).setText(prefs.getString("pontiac", empty));
        ((ImageView) findViewById(R.id.campground)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchPreferredApp(LinksActivity.this, prefs.getString("milk", empty));
            }
        });
        ((TextView) findViewById(R.id.shivendra)).setText(prefs.getString("pathways", empty));
        ((TextView) findViewById(R.id.sins)).setText(prefs.getString("pontiac", empty));
        ((ImageView) findViewById(R.id.frequently)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchPreferredApp(LinksActivity.this, prefs.getString("traverse", empty));
            }
        });
        ((TextView) findViewById(R.id.mystery)).setText(prefs.getString("qualify", empty));
        ((TextView) findViewById(R.id.davidson)).setText(prefs.getString("pontiac", empty));
        ((ImageView) findViewById(R.id.paradise)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchPreferredApp(LinksActivity.this, prefs.getString("mastercard", empty));
            }
        });
        ((RelativeLayout) findViewById(R.id.operation)).setBackgroundColor(Color.rgb(0, 0, 0));
    }

    /**
     * Builds a VIEW intent for uriPrefix plus the given value and asks the package manager which
     * activities can handle it. The first match whose app package equals preferredPackage gets its
     * component set directly, so no chooser is shown. If none matches, a second VIEW intent built
     * from fallbackPrefix plus the value is started instead.
     */
    public void launchPreferredApp(Context context, String applicationPackageName) {
        boolean applicationFound = false;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uriPrefix + applicationPackageName));
        // Flags 0 lists every matching activity, not only those with the default category.
        List resInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        for (int i = 0; i < resInfos.size(); i++) {
            ResolveInfo resInfo = (ResolveInfo) resInfos.get(i);
            if (resInfo.activityInfo.applicationInfo.packageName.equals(preferredPackage)) {
                ComponentName name = new ComponentName(resInfo.activityInfo.applicationInfo.packageName, resInfo.activityInfo.name);
                // These flags start the target in its own task and clear any activities above it
                // there.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                context.startActivity(intent);
                applicationFound = true;
                // Stops after the first match, so at most one activity is started by this loop.
                break;
            }
        }
        if (!applicationFound) {
            // The fallback intent has no component, so the system chooses its handler.
            intent = new Intent("android.intent.action.VIEW", Uri.parse(fallbackPrefix + applicationPackageName));
            context.startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
