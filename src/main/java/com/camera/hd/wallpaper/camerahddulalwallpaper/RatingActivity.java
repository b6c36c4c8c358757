/*
 * Runs a prompt screen whose texts come from the "ascertainculinary" preferences and whose second
 * button does one of three things: opens a store link (urlMode), opens LinksActivity (linksMode)
 * or starts an in-app review (ratingMode). onCreate counts launches in "set_or_save_count" and
 * uses that count, handbook.getDailyImpressions and the stored rate-attempt count to pick exactly
 * one mode. The "padmesh" preference carries state between screens: each path that leaves writes a
 * value, and onResume closes this screen when it finds one of three known values.
 * handbook.preloadAd and handbook.showAd receive three codes from preferences, each paired with a
 * value from the parsed SessionConfig.
 */
package com.camera.hd.wallpaper.camerahddulalwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class RatingActivity extends AppCompatActivity {
    /**
     * Holds this, so listeners and lambdas can reach the activity.
     */
    Activity activity;
    SharedPreferences prefs;
    /**
     * stateOne, stateTwo and stateThree are the values onResume compares "padmesh" against;
     * savedState is the "patakin" value this screen writes there itself.
     */
    String adCodeFirst, adCodeSecond, adCodeThird, savedState, stateOne, stateTwo, stateThree, totalsKey;
    /**
     * launchCount is this launch's number, counting from 1; rateAttempts is the number of
     * rating-mode taps stored under "urjita"; resumeCount counts onResume calls since onCreate.
     */
    long launchCount, rateAttempts, resumeCount;
    /**
     * After onCreate exactly one of these is true, and the second button acts on it.
     */
    boolean ratingMode, linksMode, urlMode;

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount = resumeCount + 1;
        // The first onResume follows onCreate directly and is skipped; only later ones, after
        // returning from a screen this one started, check "padmesh".
        if (resumeCount > 1) {
            boolean showExit = false;
            SharedPreferences prefs = getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
            String state = prefs.getString("padmesh", "");
            // "padmesh" holds the value written in onCreate, by the action button or by
            // LinksActivity. If it equals any of the three states the screen closes; otherwise
            // handbook.preloadAd runs again.
            if (state.equals(stateOne) || state.equals(stateTwo) || state.equals(stateThree)) {
                showExit = false;
            } else {
                showExit = true;
            }
            if (showExit) {
                // Parses the same "processor" JSON as onCreate, so the codes and their moderators
                // values match the first call.
                SessionConfig config = new Gson().fromJson(prefs.getString("processor", ""), SessionConfig.class);
                handbook.preloadAd(activity, adCodeFirst, config.moderators21, adCodeSecond, config.moderators22, adCodeThird, config.moderators23, false);
            }
            if (!showExit) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // On leaving, "padmesh" goes back to the "patakin" value that onCreate also writes.
        getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE).edit().putString("padmesh", savedState).apply();
        super.onDestroy();
    }

    /**
     * Set once the rating-mode action has run; from then on the first button only closes the
     * screen.
     */
    boolean reviewDone = false;

    /**
     * requestReviewFlow finishes later on its listener, so this method returns before any review
     * UI appears; the package name is used only on the failure path.
     */
    private void launchReview(String applicationPackageName) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(RatingActivity.this.activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // Nothing to do once the review flow ends
                });
            } else {
                // Show the error and fall back to opening the store page
                Toast.makeText(activity, (Objects.requireNonNull(task.getException())).getMessage(), Toast.LENGTH_SHORT).show();
                launchPreferredApp(RatingActivity.this.activity, applicationPackageName);
            }
        });
    }

    /**
     * The prefix depends on the argument's form: an argument of digits only, e.g. "12345", gets
     * the "rajanikanta" prefix, and any other gets the "bore" prefix.
     */
    private void openMarket(String string) {
        SharedPreferences prefs = getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
        String marketUrl;
        if (TextUtils.isDigitsOnly(string)) {
            marketUrl = prefs.getString("rajanikanta", "") + string;
        } else {
            marketUrl = prefs.getString("bore", "") + string;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here so the onResume that follows creation is skipped.
        resumeCount = 0;
        activity = this;
        prefs = getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
        stateTwo = prefs.getString("ishwar", "");
        adCodeSecond = prefs.getString("elsevier", "");
        savedState = prefs.getString("patakin", "");
        long setCount = prefs.getLong("set_or_save_count", 0);
        adCodeThird = prefs.getString("dosage", "");
        stateOne = prefs.getString("gavin", "");
        stateThree = prefs.getString("avis", "");
        rateAttempts = prefs.getLong("urjita", 0);
        adCodeFirst = prefs.getString("badal", "");
        totalsKey = prefs.getString("pledged","");
        // Each creation adds one: a stored 5 gives launchCount 6, which is saved back before the
        // mode is chosen.
        launchCount = setCount + 1;
        prefs.edit().putLong("set_or_save_count", launchCount).apply();
        // Each session starts with "padmesh" holding this screen's own value, not whatever another
        // screen left there.
        getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE).edit().putString("padmesh", savedState).apply();
        setContentView(R.layout.vessel);
        final Button button = (Button) findViewById(R.id.panda);
        final RatingBar ratingBar = (RatingBar) findViewById(R.id.active);
        ratingBar.setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.tired);
        textView.setText(prefs.getString("hail", ""));
        textView = (TextView) findViewById(R.id.manure);
        textView.setText(prefs.getString("monty", ""));
        linksMode = false;
        ratingMode = false;
        urlMode = false;
        // With fewer than 4 daily impressions and no rating attempt yet, launchCount modulo 4
        // cycles through rating, url, rating and links for remainders 1, 2, 3 and 0; e.g.
        // launchCount 6 gives remainder 2, so urlMode. Otherwise odd counts give urlMode and even
        // counts give linksMode, e.g. 7 gives urlMode.
        if (handbook.getDailyImpressions(RatingActivity.this, totalsKey) < 4 && rateAttempts == 0) {
            if (launchCount % 4 == 1) {
                ratingMode = true;
            }
            if (launchCount % 4 == 2) {
                urlMode = true;
            }
            if (launchCount % 4 == 3) {
                ratingMode = true;
            }
            if (launchCount % 4 == 0) {
                linksMode = true;
            }
        } else {
            if (launchCount % 2 == 1) {
                urlMode = true;
            } else {
                linksMode = true;
            }
        }
        // When handbook.adsEnabled is false and no rating has been attempted, rating mode replaces
        // whichever mode was picked and the first button is hidden.
        if (!handbook.adsEnabled && rateAttempts == 0) {
            ratingMode = true;
            linksMode = false;
            urlMode = false;
            button.setVisibility(View.GONE);
        }
        if (ratingMode) {
            ratingBar.setVisibility(View.VISIBLE);
            // From the fifth launch on, rating mode shows without the first button; e.g.
            // launchCount 5 (5 % 4 = 1) hides it, while launches 1 and 3 keep it.
            if (launchCount > 4) {
                button.setVisibility(View.GONE);
            }
        }
        TextView textView2 = (TextView) findViewById(R.id.farmhouse);
        // Only one mode is true, so only one of these three texts is set.
        if (urlMode) {
            textView2.setText(prefs.getString("violet", ""));
        }
        if (linksMode) {
            textView2.setText(prefs.getString("images", ""));
        }
        if (ratingMode) {
            textView2.setText(prefs.getString("vance", ""));
        }
        SessionConfig config = new Gson().fromJson(prefs.getString("processor", ""), SessionConfig.class);
        handbook.preloadAd(activity, adCodeFirst, config.moderators21, adCodeSecond, config.moderators22, adCodeThird, config.moderators23, false);
        ((Button) findViewById(R.id.inner)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.finish();
            }
        });
        button.setText(prefs.getString("haraksa", ""));
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // After a review attempt here, the button only closes. Before one, the screen
                // closes only when handbook.showAd returns false.
                if (reviewDone) {
                    activity.finish();
                } else {
                    SessionConfig config = new Gson().fromJson(prefs.getString("processor", ""), SessionConfig.class);
                    if (!handbook.showAd(activity, adCodeFirst, config.moderators21, adCodeSecond, config.moderators22, adCodeThird, config.moderators23)) {
                        activity.finish();
                    }
                }
            }
        });
        final Button button2 = (Button) findViewById(R.id.taxation);
        button2.setText(prefs.getString("onto", ""));
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (urlMode) {
                    // Written before leaving, so when the user comes back onResume finds
                    // stateThree and closes the screen.
                    getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE).edit().putString("padmesh", stateThree).apply();
                    String url = prefs.getString("turbulence", "");
                    openMarket(url);
                }
                // Nothing is written here; LinksActivity itself puts the "gavin" value, equal to
                // stateOne, into "padmesh", and that closes this screen on return.
                if (linksMode) {
                    Intent links = new Intent(activity, LinksActivity.class);
                    activity.startActivity(links);
                }
                if (ratingMode) {
                    getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE).edit().putString("padmesh", stateThree).apply();
                    // Once "urjita" is above 0, later launches skip the four-step cycle and the
                    // adsEnabled override.
                    getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE).edit().putLong("urjita", rateAttempts + 1).apply();
                    String applicationPackageName = getPackageName();
                    // Below Lollipop the review API is not used, and the app's page opens through
                    // launchPreferredApp directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        launchReview(applicationPackageName);
                    } else {
                        launchPreferredApp(activity, applicationPackageName);
                    }
                    // Only the first button stays visible, labelled BACK, and reviewDone makes a
                    // tap on it close the screen.
                    button.setVisibility(View.VISIBLE);
                    button.setText("BACK");
                    button.setBackgroundResource(R.drawable.neoplasms);
                    ratingBar.setVisibility(View.GONE);
                    textView2.setVisibility(View.GONE);
                    button2.setVisibility(View.GONE);
                    reviewDone = true;
                }
            }
        });
    }

    /**
     * Matches in the same way as LinksActivity.launchPreferredApp, but reads "sofas", "priority"
     * and "abhra" on each call, not from fields.
     */
    public void launchPreferredApp(Context context, String applicationPackageName) {
        boolean applicationFound = false;
        SharedPreferences prefs = getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
        String uriPrefix = prefs.getString("sofas", "");
        String uriPackage = prefs.getString("priority", "");
        String uriLaunch = prefs.getString("abhra", "");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uriPrefix + applicationPackageName));
        List resInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        for (int i = 0; i < resInfos.size(); i++) {
            ResolveInfo resInfo = (ResolveInfo) resInfos.get(i);
            if (resInfo.activityInfo.applicationInfo.packageName.equals(uriPackage)) {
                ComponentName name = new ComponentName(resInfo.activityInfo.applicationInfo.packageName, resInfo.activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                context.startActivity(intent);
                applicationFound = true;
                break;
            }
        }
        if (!applicationFound) {
            // No component is set, so the system chooses the handler for this intent.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriLaunch + applicationPackageName));
            context.startActivity(intent);
        }
    }
}
