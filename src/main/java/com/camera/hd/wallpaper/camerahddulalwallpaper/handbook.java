/*
 * Chooses, loads and shows interstitial ads from AdMob, Facebook Audience Network or Unity, driven
 * by settings kept in one private SharedPreferences file. loadDefaults decodes a bundled raw
 * resource into that file, and startSession later parses several of those values as numbers, so
 * they must be present first. startSession resets per-session state, builds or reuses a JSON
 * session config, applies it, and when online compares a counter in Firebase Realtime Database
 * with the local one, either pushing the defaults or pulling a newer config. showAd and preloadAd
 * each take up to three placement key/spec pairs, pick the first still under its daily impression
 * and click limits, and then show the ready ad or start loading it. All state is static, so the
 * load, show and SDK callback code share fields such as adType, adUnitId, loadingAd and adShowing,
 * and only one load runs at a time.
 */
package com.camera.hd.wallpaper.camerahddulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class handbook {
	
	/**
	 * Master switch for this session. applySettings sets it from the percentage in the stored
	 * config, and showAd and preloadAd return false while it is false.
	 */
	public static boolean adsEnabled;
	
	/**
	 * The three key/spec pairs from the latest preloadAd call, with null specs replaced by "",
	 * kept so the load-failure callbacks can rerun preloadAd with the same arguments.
	 */
	private static String firstKey;
	private static String firstSpec;
	private static String secondKey;
	private static String secondSpec;
	private static String thirdKey;
	private static String thirdSpec;

	/**
	 * Value of "colombian", used as the default when "canon" or "browns" is missing, so it must
	 * itself parse as a number in that case.
	 */
	private static String fallbackValue;
	/**
	 * Placement key of the ad being loaded, set by loadSelectedAd; the load callbacks pass it to
	 * isBlocked and displayAd, and displayAd uses it in the impression counter key.
	 */
	private static String adKey;
	/**
	 * Placement key passed to the last displayAd call; the click callbacks count clicks under this
	 * key.
	 */
	private static String adPlacementId;
	private static FirebaseDatabase database;
	/**
	 * Counter read from the remote "asians" child; null until the Firebase read completes.
	 */
	private static Long remoteCount;
	/**
	 * Parsed from "canon"; used as the counter of every config built from defaults, both locally
	 * and remotely.
	 */
	private static long baseValue;
	private static Context appContext;
	private static Activity lastActivity;
	private static boolean refreshOnStart;
	/**
	 * Set by showAd just before displaying; isAdReady and displayAd use it for their error toasts.
	 */
	private static Context toastContext;
	/**
	 * Number of loads started since resetSession. isAdReady treats 0 as nothing loaded.
	 */
	private static int loadAttempts = 0;
	/**
	 * True only when applySettings finds the config's bellevue equal to the "radeon" value; it
	 * gates every error toast except the one in fetchRemote's onCancelled.
	 */
	private static boolean showToasts;
	/**
	 * Activity from the last loadSelectedAd; the loads use it and isAdReady requires it to be
	 * non-null.
	 */
	private static Activity adActivity;
	/**
	 * Activity from startSession; the Firebase callbacks use it for preferences, settings and
	 * toasts.
	 */
	private static Activity initActivity;
	/**
	 * Counter of the local session config, compared with remoteCount to decide whether to fetch.
	 */
	private static Long localCount;
	/**
	 * Unit id of the last load; preloadAd clears it with adType when nothing qualifies.
	 */
	private static String adUnitId;
	private static boolean adReady;
	/**
	 * Most recent activity passed to showAd, isAdReady or loadSelectedAd; the SDK callbacks read
	 * preferences through it and display with it.
	 */
	private static Activity currentActivity;
	private static long regiment;
	/**
	 * Read from "guild" and appended to logged error messages.
	 */
	private static String errorSuffix;
	/**
	 * Spec and key chosen by the last showAd; preloadAd also sets pickedConfig.
	 */
	private static comm pickedConfig;
	private static String chosenKey;
	/**
	 * Whether the load-success callbacks should try to display at once, subject to isBlocked.
	 */
	private static boolean showOnLoad;
	/**
	 * Network name of the last load; null means nothing is loaded, and isAdReady returns false at
	 * once.
	 */
	private static String adType;
	/**
	 * Spec and key chosen by the last preloadAd; " " marks no choice.
	 */
	private static comm lastPickedConfig;
	private static String selectedKey;
	/**
	 * Set true just before an ad is shown, and displayAd shows nothing while it is true; the
	 * network callbacks clear it on dismiss, click, failure and similar events.
	 */
	private static boolean adShowing;

	/**
	 * Empty string used as the default for preference reads; it is assigned in resetSession.
	 */
	private static String blank;
	/**
	 * Guard allowing one load at a time; set by loadSelectedAd and cleared by each load success or
	 * failure callback and by its early exits.
	 */
	private static boolean loadingAd;
	/**
	 * AdMob ad handed over by the load callback; set back to null once it is shown or fails to
	 * load.
	 */
	public static InterstitialAd admobInterstitial;
	/**
	 * Facebook ad created per load; set to null on dismiss, click and error.
	 */
	private static com.facebook.ads.InterstitialAd facebookInterstitial;
	private static String separator;
	/**
	 * Created only when a Unity unit id parses; isAdReady treats null as not loaded.
	 */
	private static IUnityAdsShowListener unityShowListener;
	/**
	 * Game and placement ids split from a Unity unit id of the form "gameId#placementId".
	 */
	private static String unityGameId = "";
	private static String unityPlacementId = "";


	private static SharedPreferences prefs;
	/**
	 * Readiness flags set by the AdMob and Unity load callbacks and cleared when a load starts;
	 * unityLoaded is also cleared when the ad is shown.
	 */
	private static boolean admobLoaded;
	private static boolean unityLoaded;
	/**
	 * Network names read from preferences; a spec's network string is compared with these to
	 * choose which SDK path runs.
	 */
	private static String facebookKey;
	private static String admobKey;
	private static String unityKey;
	private static int adLimit;


	/**
	 * Spec of the current load; the load callbacks read its frequency limits for isBlocked.
	 */
	private static comm activeConfig;
	private static AdRequest adRequest;

	/**
	 * Initializes AdMob and Audience Network, reads the setting keys, clears session flags and
	 * draws a fresh random value for each placement key. Each of the eighteen keys read into x
	 * through bb becomes the suffix of a "breeze" key holding a number from 1 to limit, where
	 * limit is parsed from "canon"; isBlocked refuses a show once that number is at least the
	 * spec's drawLimit. Example: limit 10 and drawLimit 4 let a key whose draw is 1, 2 or 3 pass,
	 * three chances in ten.
	 */
	public static void resetSession(Activity activity){
		// Initialize Google AdMob
		MobileAds.initialize(activity, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		
		
		// Initialize Facebook Audience Network
		AudienceNetworkAds.initialize(activity);

		
		// Must be set before the reads below, which pass it as their default.
		blank = "";
		separator = "-";
		SharedPreferences settingsPrefs = activity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
		fallbackValue = settingsPrefs.getString("colombian", blank);
		// Throws NumberFormatException when neither "canon" nor "colombian" holds a number, and
		// limit must be positive or nextInt below throws.
		int limit = Integer.parseInt(settingsPrefs.getString("canon", fallbackValue));
		
		baseValue = Long.parseLong(settingsPrefs.getString("canon", fallbackValue));
		String x = settingsPrefs.getString("resin", blank);
		String y = settingsPrefs.getString("labor", blank);
		String z = settingsPrefs.getString("actually", blank);
		String ab = settingsPrefs.getString("elsevier", blank);
		String cd = settingsPrefs.getString("champaign", blank);
		String ef = settingsPrefs.getString("hurricane", blank);
		String gh = settingsPrefs.getString("flavour", blank);
		String ij = settingsPrefs.getString("fares", blank);
		String kl = settingsPrefs.getString("displays", blank);
		String mn = settingsPrefs.getString("dosage", blank);
		String op = settingsPrefs.getString("badal", blank);
		String qr = settingsPrefs.getString("spirits", blank);
		String st = settingsPrefs.getString("minded", blank);
		String uv = settingsPrefs.getString("avkash", blank);
		String wx = settingsPrefs.getString("births", blank);
		String yz = settingsPrefs.getString("daytona", blank);
		String aa = settingsPrefs.getString("megapixel", blank);
		String bb = settingsPrefs.getString("puranjay", blank);
		
		// adsEnabled starts true here; applySettings redraws it from the config percentage.
		adShowing = false;
		showToasts = false;
		adsEnabled = true;
		loadingAd = false;
		SharedPreferences.Editor editor = settingsPrefs.edit();
		editor.putLong("vague", 0);
		editor.putLong("exercising", 0);
		editor.putLong("bayer", 0);
		
		Random ran = new Random();

		// nextInt(limit) returns 0 to limit-1, so adding 1 stores a value from 1 to limit.
		int rand1 = ran.nextInt(limit);
		editor.putLong("breeze" + uv, rand1+1);

		int rand2 = ran.nextInt(limit);
		editor.putLong("breeze" + st, rand2+1);

		int rand3 = ran.nextInt(limit);
		editor.putLong("breeze" + kl, rand3+1);

		int rand4 = ran.nextInt(limit);
		editor.putLong("breeze" + y, rand4+1);

		int rand5 = ran.nextInt(limit);
		editor.putLong("breeze" + bb, rand5+1);

		int rand6 = ran.nextInt(limit);
		editor.putLong("breeze" + gh, rand6+1);

		int rand8 = ran.nextInt(limit);
		editor.putLong("breeze" + aa, rand8+1);

		int rand9 = ran.nextInt(limit);
		editor.putLong("breeze" + qr, rand9+1);

		int rand13 = ran.nextInt(limit);
		editor.putLong("breeze" + wx, rand13+1);

		int rand10 = ran.nextInt(limit);
		editor.putLong("breeze" + op, rand10+1);

		int rand11 = ran.nextInt(limit);
		editor.putLong("breeze" + z, rand11+1);

		int rand12 = ran.nextInt(limit);
		editor.putLong("breeze" + yz, rand12+1);

		int rand16 = ran.nextInt(limit);
		editor.putLong("breeze" + ab, rand16+1);

		int rand14 = ran.nextInt(limit);
		editor.putLong("breeze" + ef, rand14+1);

		int rand15 = ran.nextInt(limit);
		editor.putLong("breeze" + cd, rand15+1);

		int rand17 = ran.nextInt(limit);
		editor.putLong("breeze" + x, rand17+1);

		int rand18 = ran.nextInt(limit);
		editor.putLong("breeze" + ij, rand18+1);

		int rand19 = ran.nextInt(limit);
		editor.putLong("breeze" + mn, rand19+1);
		// All draws are committed together in one asynchronous apply.
		editor.apply();

	
	
		// With loadAttempts at 0, isAdReady reports nothing ready until loadSelectedAd runs again.
		loadAttempts = 0;
		
		errorSuffix = settingsPrefs.getString("guild", blank);
		
		fallbackValue = settingsPrefs.getString("colombian", blank);
		facebookKey = settingsPrefs.getString("reviewed", blank);
		admobKey = settingsPrefs.getString("burgess", blank);
		unityKey = settingsPrefs.getString("letras", blank);

		
		
		// Parsed the same way as limit, with the same failure when the value is not numeric.
		adLimit = Integer.parseInt(settingsPrefs.getString("browns", fallbackValue));
		
		localCount = 0L;
		
		// The stored counter only counts when a config JSON exists; otherwise localCount stays 0
		// and a config is built from the defaults.
		String localData = settingsPrefs.getString("processor", blank);
		
		if(!localData.equals(blank))
			localCount = settingsPrefs.getLong("mandar", 0);
		
		// No stored session config yet: build one from the defaults
		if(localCount == 0){

			storeSessionConfig(activity);
			localCount = baseValue;
		}
	}
	
	/**
	 * XORs each character code with the key character at the same index and appends the result as
	 * lowercase hex, padded to at least two digits. The key is doubled until it is at least as
	 * long as the input. Example: 'A' (0x41) with key character 'B' (0x42) gives 0x03, written as
	 * "03".
	 */
	private static String xorEncode(String input, String key){
		String output = "";
		String newKey = key;
		
		while(newKey.length() < input.length())
			newKey += newKey;
		
		for(int i=0;i<input.length();i++){
			String sIn = Integer.toHexString(Integer.valueOf(input.charAt(i)));
			String sOut = Integer.toHexString(Integer.valueOf(sIn, 16) ^ Integer.valueOf(newKey.charAt(i)));
			
			if(sOut.length() < 2)
				sOut = "0" + sOut;
			
			if(i==0)
				output = sOut;
			else
				output += sOut;
			
		}
		return output;
	}
	
	// Decodes the bundled defaults resource and stores its key/value pairs in the preferences
	public static void loadDefaults(Activity activity){
		
		SharedPreferences settingsPrefs = activity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
		
		BufferedReader reader = null;
		try 
		{
			// The resource is read in one call into a buffer sized by available(); its text is a
			// hex string that xorDecode turns back into characters.
			InputStream raw = activity.getResources().openRawResource(R.raw.pesos);	
			reader = new BufferedReader(new InputStreamReader(raw));
			
			int b = raw.available();
			char[] input = new char[b];
			reader.read(input);
			reader.close();
			
			String text = new String(input);
			// The decode key is the hex output of xorEncode over two literals, so it consists only
			// of hex digit characters.
			text = xorDecode(text, xorEncode("com.camera.hd.wallpaper.camerahddulalwallpapergoogle", "repapllawlaluddharemac.repapllaw.dh.aremac.moc"));
	
			SharedPreferences.Editor editor = settingsPrefs.edit();
			// A line stores a pair only when splitting on double quotes gives more than three
			// parts: the text inside the first quotes is the key and inside the second is the
			// value. Example: "a" : "b" splits into "", a, " : ", b and stores a as b.
			String[] lines = text.split("\n");
			for(int i=0;i<lines.length;i++){
				String[] section = lines[i].split("\"");
				if(section.length > 3)
					editor.putString(section[1], section[3]);
			}
			editor.apply();
			
		} 
		catch(IOException e)
		{
			Log.e("ContentValues", e.getMessage());
		}
		finally
		{
			// Closing again after the close inside the try has no further effect on a
			// BufferedReader.
			if(reader != null){
				try{
					reader.close();
				}
				catch(IOException e){
					Log.e("ContentValues", e.getMessage());
				}
			}
		}
		
	}
	
	/**
	 * Returns the placement key of the last displayAd call, or null if displayAd has not run.
	 */
	public static String lastShownPlacement(){
		return adPlacementId;
	}
	
	/**
	 * Reads the full remote record, replaces the local session config and its counter, then
	 * reapplies settings. The callbacks use initActivity and the database instance, both set by
	 * startSession before it can trigger this.
	 */
	private static void fetchRemote(Activity activity){
		
		SharedPreferences settingsPrefs = activity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
		
		String dbpath = settingsPrefs.getString("brandy", blank);
		String dbconf = settingsPrefs.getString("peak", blank);
		// The database path is the "brandy" value followed by the "peak" value, the same path
		// pushRemote writes and startSession reads.
		DatabaseReference ref = database.getReference(dbpath + dbconf);
		 ref.addListenerForSingleValueEvent(
	 			new ValueEventListener() {
	 				@Override
	 				public void onDataChange(DataSnapshot dataSnapshot) {
	 					// The record holds the config in condosaver and its counter in asians; a
	 					// missing node yields null and nothing changes.
	 					declared record = dataSnapshot.getValue(declared.class);
	 					if(record != null) {
	 						
		 					SharedPreferences.Editor editor = initActivity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE).edit();
							// Storing the counter with the config makes the next startSession
							// compare against the fetched counter; applySettings then redraws
							// adsEnabled and preloads with the new specs.
							editor.putString("processor", new Gson().toJson(record.condosaver));
							editor.putLong("mandar", record.asians);
							editor.apply();
							applySettings(initActivity);
	 					}
	 				}
	 				@Override
	 				public void onCancelled(DatabaseError databaseError) {
	 					Toast.makeText(initActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
	 				}
	 		});
			
	}

	/**
	 * Counts today's clicks for a placement under "modules" + yyyymmdd + placement key, the key
	 * the click callbacks write to.
	 */
	private static long getDailyClicks(Activity activity, String placementId) {
		SharedPreferences settingsPrefs = activity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
		Date myDate = new Date(System.currentTimeMillis());
		// java.sql.Date.toString gives yyyy-mm-dd, so removing the dashes leaves an eight-digit
		// date and the key changes each day, restarting the count at 0.
		String dateKey = myDate.toString();
		if(dateKey == null){
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		    dateKey = dateFormat.format(new java.util.Date());
		}
			
		String key = "modules" + dateKey.replace("-", "") + placementId;
		return settingsPrefs.getLong(key, 0);
	}
	
	/**
	 * Reverses xorEncode: reads two hex digits at a time and XORs them with key character i/2. The
	 * input must be an even-length hex string, or substring or parseInt throws. Example: "03" with
	 * key character 'B' gives 'A'.
	 */
	private static String xorDecode(String input, String key){
		StringBuilder sb = new StringBuilder();
		String newKey = key;
		// The key only needs one character per decoded character, half the input length.
		while(newKey.length() < input.length() / 2)
			newKey += newKey;
		int i=0;
		while(i<input.length()){
			int firstLetter = Integer.parseInt(input.substring(i, i+2), 16);
			int xorKey = newKey.charAt(i / 2);
			int decodedInt = firstLetter ^ xorKey;
			sb.append(Character.toString ((char) decodedInt));
			i+=2;
		}
		
		return sb.toString();
	}

	/**
	 * Builds a SessionConfig from the default preference values, stores it as JSON under
	 * "processor" and sets the counter "mandar" to baseValue, which marks a local config as
	 * present. Long.parseLong throws if "jerome", "lifestyle", "banned" or "nudist" is missing or
	 * not numeric.
	 */
	private static void storeSessionConfig(Activity activity){

		SharedPreferences settingsPrefs = activity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
		
		SessionConfig config = new SessionConfig();
		// moderators11, 12 and 13 are the three specs applySettings passes to preloadAd.
		config.moderators16 = settingsPrefs.getString("yajnarup16", "");
		config.moderators34 = settingsPrefs.getString("yajnarup34", "");
		config.moderators13 = settingsPrefs.getString("yajnarup13", "");
		config.moderators33 = settingsPrefs.getString("yajnarup33", "");
		config.moderators14 = settingsPrefs.getString("yajnarup14", "");
		config.thangarajan = Long.parseLong(settingsPrefs.getString("jerome", blank));
		config.leaning = settingsPrefs.getString("bridgeport", blank);
		config.moderators32= settingsPrefs.getString("yajnarup32", "");
		config.listen = 0;
		config.moderators15 = settingsPrefs.getString("yajnarup15", "");
		config.moderators12 = settingsPrefs.getString("yajnarup12", "");
		config.moderators21 = settingsPrefs.getString("yajnarup21", "");
		config.moderators11 = settingsPrefs.getString("yajnarup11", "");
		config.moderators24 = settingsPrefs.getString("yajnarup24", "");
		config.moderators35 = settingsPrefs.getString("yajnarup35", "");
		config.framing = Long.parseLong(settingsPrefs.getString("lifestyle", blank));
		config.moderators25 = settingsPrefs.getString("yajnarup25", "");
		config.espn = settingsPrefs.getString("turbulence", blank);
		// torso is the percentage applySettings uses to decide adsEnabled.
		config.torso = Long.parseLong(settingsPrefs.getString("banned", blank));
		config.moderators26 = settingsPrefs.getString("yajnarup26", "");
		// bellevue is compared with the "radeon" value to turn on error toasts.
		config.bellevue = settingsPrefs.getString("asnblock", blank);
		config.chase = Long.parseLong(settingsPrefs.getString("nudist", blank));
		config.moderators31 = settingsPrefs.getString("yajnarup31", "");
		config.moderators36 = settingsPrefs.getString("yajnarup36", "");
		config.moderators23 = settingsPrefs.getString("yajnarup23", "");
		config.moderators22 = settingsPrefs.getString("yajnarup22", "");
		config.nickname = settingsPrefs.getString("renamed", blank);

		
		
		Gson gson = new Gson();
		String json = gson.toJson(config);
		
		SharedPreferences.Editor editor = settingsPrefs.edit();
		editor.putLong("mandar", baseValue);
		editor.putString("processor", json);
		editor.apply();
	}
	
	/**
	 * Shows an ad now if one is ready. It picks the first of three placements whose spec has a
	 * non-empty unit id, whose impressions today are below impressionsPerDay, and whose clicks today
	 * are below clicksPerDay. Returns true when it shows an ad or starts loading the picked one.
	 * Returns false when adsEnabled is off, no placement qualifies, isBlocked refuses, or showing
	 * throws.
	 */
	public static boolean showAd(Activity activity1, String configKey1, String configValue1, String configKey2, String configValue2, String configKey3, String configValue3){
		// Saved for the SDK callbacks, which read preferences and display through it.
		currentActivity = activity1;
		
		// Each null spec becomes "" so comm always gets a non-null string.
		if(configValue1 == null)
			configValue1 = "";

		comm config1 = new comm(configValue1);
		
		if(configValue2 == null)
			configValue2 = "";

		comm config2 = new comm(configValue2);
		
		if(configValue3 == null)
			configValue3 = "";

		comm config3 = new comm(configValue3);
		
		
		if(!adsEnabled) 
			return false;

		long api1 = getDailyImpressions(activity1, configKey1);
		long click1 = getDailyClicks(activity1, configKey1);


		// Cleared first so a call where nothing qualifies leaves no earlier choice behind.
		pickedConfig = null;
		chosenKey = " ";
		
		// Both daily counts must be strictly below their limits. Example: impressionsPerDay 3 and
		// two impressions today qualify; after the third impression the second placement is tried.
		if(!config1.unitId.equals("") && (api1 < config1.impressionsPerDay) && (click1 < config1.clicksPerDay))
		{
			pickedConfig = config1;
			chosenKey = configKey1;
		}
		else
		{
			
			long api2= getDailyImpressions(activity1, configKey2);
			long click2 = getDailyClicks(activity1, configKey2);

			if(!config2.unitId.equals("") && (api2 < config2.impressionsPerDay) && (click2 < config2.clicksPerDay))
			{
				pickedConfig = config2;
				chosenKey = configKey2;
			}
			else
			{
				
				long api3 = getDailyImpressions(activity1, configKey3);
				long click3 = getDailyClicks(activity1, configKey3);

				if(!config3.unitId.equals("") && (api3 < config3.impressionsPerDay) && (click3 < config3.clicksPerDay))
				{

					pickedConfig = config3;
					chosenKey = configKey3;
				}
			}

		}

		// A picked placement with no ready ad (another network or unit loaded, or not finished)
		// starts a load with show-on-load set, so it shows on arrival if isBlocked allows; true is
		// returned at once.
		if(pickedConfig != null)
			if(!isAdReady(activity1, pickedConfig.network, pickedConfig.unitId)){
				
				loadSelectedAd(pickedConfig, activity1, chosenKey, true);
				return true;
			} else {
				// isBlocked raises the call counter even when it refuses, so each showAd that
				// reaches here counts toward the showEvery rhythm.
				if(!isBlocked(activity1, chosenKey, pickedConfig.blockedCalls, pickedConfig.showEvery, pickedConfig.drawLimit))
				{
					try{
						lastActivity = activity1;
						// Error toasts in isAdReady and displayAd use this context.
						toastContext = activity1.getApplicationContext();
						
						displayAd(activity1, pickedConfig.network, chosenKey);
						return true;
					}
					catch(Exception e){
						Log.e("settings", e.getMessage() + errorSuffix);
						if(showToasts)
							Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
						return false;
					}
				}
			}
		
		return false;
	}
	
	/**
	 * Writes the local defaults to the remote path with counter baseValue. startSession calls it when
	 * the remote counter is missing. Same parse preconditions as storeSessionConfig.
	 */
	private static void pushRemote(Activity activity){

		// Reads the same defaults as storeSessionConfig, so the remote and local configs built
		// from defaults match.
		SharedPreferences settingsPrefs = activity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
		SessionConfig remote = new SessionConfig();
		remote.moderators13 = settingsPrefs.getString("yajnarup13", "");
		remote.moderators12 = settingsPrefs.getString("yajnarup12", "");
		remote.moderators14 = settingsPrefs.getString("yajnarup14", "");
		remote.listen = 0;
		remote.moderators32 = settingsPrefs.getString("yajnarup32", "");
		remote.moderators15 = settingsPrefs.getString("yajnarup15", "");
		remote.moderators22 = settingsPrefs.getString("yajnarup22", "");
		remote.moderators16 = settingsPrefs.getString("yajnarup16", "");
		remote.moderators26 = settingsPrefs.getString("yajnarup26", "");
		remote.moderators23 = settingsPrefs.getString("yajnarup23", "");
		remote.moderators11 = settingsPrefs.getString("yajnarup11", "");
		remote.moderators24 = settingsPrefs.getString("yajnarup24", "");
		remote.framing = Long.parseLong(settingsPrefs.getString("lifestyle", blank));
		remote.moderators21 = settingsPrefs.getString("yajnarup21", "");
		remote.espn = settingsPrefs.getString("turbulence", blank);
		remote.leaning = settingsPrefs.getString("bridgeport", blank);
		remote.moderators34 = settingsPrefs.getString("yajnarup34", "");
		remote.chase = Long.parseLong(settingsPrefs.getString("nudist", blank));
		remote.moderators33 = settingsPrefs.getString("yajnarup33", "");
		remote.torso = Long.parseLong(settingsPrefs.getString("banned", blank));
		remote.moderators36 = settingsPrefs.getString("yajnarup36", "");
		remote.thangarajan = Long.parseLong(settingsPrefs.getString("jerome", blank));
		remote.moderators25 = settingsPrefs.getString("yajnarup25", "");
		remote.bellevue = settingsPrefs.getString("asnblock", blank);
		remote.moderators35 = settingsPrefs.getString("yajnarup35", "");
		remote.moderators31 = settingsPrefs.getString("yajnarup31", "");
		remote.nickname = settingsPrefs.getString("renamed", blank);
		
		
		// Wraps the config with counter baseValue, the same shape fetchRemote reads back.
		declared record = new declared();
		record.asians = baseValue;
		record.condosaver = remote;

		String dbpath = settingsPrefs.getString("brandy", blank);
		String dbconf = settingsPrefs.getString("peak", blank);
		DatabaseReference ref = database.getReference(dbpath + dbconf);
		// Replaces whatever is stored at that path.
		ref.setValue(record);
	}
	
	/**
	 * Makes the same placement choice as showAd but never shows directly: it keeps the three pairs
	 * for retries and starts loading the chosen placement, with showWhenLoaded as the show-on-load
	 * flag. Returns true when a load was requested, even if loadSelectedAd returns early because
	 * another load is pending, and false when ads are disabled or nothing qualifies.
	 */
	public static boolean preloadAd(Activity activity, String configKey1, String configValue1, String configKey2, String configValue2, String configKey3, String configValue3, boolean showWhenLoaded){
		
		// Stored before the adsEnabled check, so a retry from a failure callback uses the latest
		// arguments.
		handbook.firstKey = configKey1;
		handbook.firstSpec = configValue1;
		handbook.secondKey = configKey2;
		handbook.secondSpec = configValue2;
		handbook.thirdKey = configKey3;
		handbook.thirdSpec = configValue3;

		if(firstSpec == null)
			firstSpec = "";
		comm config1 = new comm(firstSpec);
		
		if(secondSpec == null)
			secondSpec = "";
		comm config2 = new comm(secondSpec);
		
		if(thirdSpec == null)
			thirdSpec = "";

		comm config3 = new comm(thirdSpec);

		
		
		if(!adsEnabled) 
			return false;

		long api1 = getDailyImpressions(activity, configKey1);
		long click1 = getDailyClicks(activity, configKey1);

		lastPickedConfig = null;
		selectedKey = " ";
		
		if(!config1.unitId.equals("") && (api1 < config1.impressionsPerDay) && (click1 < config1.clicksPerDay))
		{
			lastPickedConfig = config1;
			selectedKey = configKey1;
		}
		else
		{
			
			long api2= getDailyImpressions(activity, configKey2);
			long click2 = getDailyClicks(activity, configKey2);

			if(!config2.unitId.equals("") && (api2 < config2.impressionsPerDay) && (click2 < config2.clicksPerDay))
			{
				lastPickedConfig = config2;
				selectedKey = configKey2;
			}
			else
			{
				long api3 = getDailyImpressions(activity, configKey3);
				long click3 = getDailyClicks(activity, configKey3);

				if(!config3.unitId.equals("") && (api3 < config3.impressionsPerDay) && (click3 < config3.clicksPerDay))
				{
					lastPickedConfig = config3;
					selectedKey = configKey3;
				}
				
			}
		}
		
		if(lastPickedConfig != null){
			// pickedConfig is also updated, so it matches the placement being loaded.
			pickedConfig = lastPickedConfig;
			loadSelectedAd(lastPickedConfig, activity, selectedKey, showWhenLoaded);

			return true;
		}
		else
		{
			// Clearing the network and unit id makes isAdReady return false for any request until
			// the next load.
			adType = null;
			adUnitId = null;
		}
		
		return false;
	}
	
	/**
	 * True only when all of these hold: the loaded ad matches both the requested network and the
	 * unit id, a load has started since resetSession, and that network's handle reports loaded.
	 */
	private static boolean isAdReady(Activity activity, String adType, String adId){
		currentActivity = activity;
		if(handbook.adType == null)
			return false;
		if(!(handbook.adType.equals(adType)))
			return false;
		// adUnitId is non-null here, because it is set and cleared together with adType.
		if(!(adUnitId.equals(adId)))
			return false;
		if(adActivity == null)
			return false;
		if(activity == null)
			return false;
		
		try
		{

			// Reports nothing ready before the first load of the session.
			if(loadAttempts == 0)
				return false;

			// adType here is the parameter, which the check above has made equal to the field.
			if(adType.equals(admobKey)){
				if(admobInterstitial == null)
					return false;
				return admobLoaded;
			}
			
			if(adType.equals(facebookKey)){
				if(facebookInterstitial == null)
					return false;
				return facebookInterstitial.isAdLoaded();
			}
			
			if(adType.equals(unityKey)){
				if(unityShowListener == null)
					return false;
				
				// Unity readiness comes only from the load callback flag, which displayAd clears
				// when it shows.
				return unityLoaded;
			}

		}
		catch(Exception e){
			Log.e("settings", e.getMessage() + errorSuffix);
			if(showToasts)
				Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
			
			return false;
		}
		
		// A network name matching none of the three keys is never ready.
		return false;
	}
	
	
	/**
	 * Frequency gate; true means do not show. Every call increments the "trina" counter for the
	 * key, and that counter is not keyed by date. Calls 1..blockedCalls are blocked; after that
	 * only every showEvery-th call passes. Example: blockedCalls 2, showEvery 3 lets calls 3, 6, 9
	 * through. A passing call is still blocked when the "breeze" value for the key is at least
	 * drawLimit. showEvery must be non-zero and all three Longs non-null, or the remainder or
	 * unboxing throws.
	 */
	private static Boolean isBlocked(Activity activity, String adKey, Long blockedCalls, Long showEvery, Long drawLimit){
		SharedPreferences settingsPrefs = activity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settingsPrefs.edit();
		
		String internalKey = "trina" + adKey;
		
		// The counter is not reset by resetSession, so the rhythm carries over between sessions.
		Long internalCounter = settingsPrefs.getLong(internalKey, 0);
		internalCounter++;
		editor.putLong(internalKey, internalCounter);
		editor.apply();
		
		
		String savedApiKey = "breeze" + adKey;
		settingsPrefs = activity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
		Long sessionDraw = settingsPrefs.getLong(savedApiKey, 0);
		
		
		if(internalCounter > blockedCalls){
			// temp counts calls after the blocked ones from 0, so the first such call always
			// passes the remainder test.
			Long temp = (internalCounter - blockedCalls - 1);
			if(!((temp % showEvery) == 0))
				return true;
			
			if(sessionDraw >= drawLimit)
				return true;
		}
		else
			return true;
		
		return false;
	}
	
	/**
	 * True only when there is an active network and it reports connected.
	 */
	private static boolean isOnline(Activity activity){
	    ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
	    return (netInfo != null && netInfo.isConnected());
	}

	/**
	 * Shows the loaded ad for the given network after bumping today's impression counts; while
	 * adShowing is true it returns without showing or counting. For AdMob and Facebook nothing
	 * happens when the ad handle is null, and an unknown network only toasts the "jogaraja" text
	 * when toasts are on. Exceptions are logged and swallowed, so callers see no failure.
	 */
	private static void displayAd(Activity activity, String adType, String adId){

		SharedPreferences settingsPrefs = activity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);

		// Recorded before any check, so lastShownPlacement and the click counters use this key
		// even when nothing is shown.
		adPlacementId = adId;
		
		try{

			String padmesh = settingsPrefs.getString("ishwar", blank);

			if(adType.equals(admobKey))
			{
				if(admobInterstitial != null)
				{


					// The "ishwar" value is copied to "padmesh" on every attempt, before the
					// adShowing check.
					settingsPrefs.edit().putString("padmesh", padmesh).apply();
					if(adShowing)
						return;
					
					adShowing = true;

						SharedPreferences.Editor editor = settingsPrefs.edit();
						Date myDate = new Date(System.currentTimeMillis());
						String dateKey = myDate.toString();
						if(dateKey == null){
							DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
						    dateKey = dateFormat.format(new java.util.Date());
						}
						
						
						// Two impression counters for today are bumped: one for the placement,
						// read back by getDailyImpressions, and one under the key stored in "pledged".
						String internalKey = "marian" + dateKey.replace("-", "") + adKey;
						// The placement counter key uses the field adKey set by loadSelectedAd,
						// while adPlacementId above uses the adId argument.
						Long counter = settingsPrefs.getLong(internalKey, 0);
						counter++;
						editor.putLong(internalKey, counter);
						
						String profileKey = "marian" + dateKey.replace("-", "") + settingsPrefs.getString("pledged", blank);
						counter = settingsPrefs.getLong(profileKey, 0);
						counter++;
						editor.putLong(profileKey, counter);
						
						editor.apply();
						
						// Once the ad appears, onAdShowedFullScreenContent sets admobInterstitial
						// to null, so it cannot be shown twice.
						admobInterstitial.show(activity);
					
				}
			}
			else if(adType.equals(facebookKey))
			{
				if(facebookInterstitial != null)
				{


					settingsPrefs.edit().putString("padmesh", padmesh).apply();
					
					if(adShowing)
						return;
					adShowing = true;

					SharedPreferences.Editor editor = settingsPrefs.edit();
					Date myDate = new Date(System.currentTimeMillis());
					String dateKey = myDate.toString();
					if(dateKey == null){
						DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					    dateKey = dateFormat.format(new java.util.Date());
					}
					
					
					String internalKey = "marian" + dateKey.replace("-", "") + adKey;
					Long counter = settingsPrefs.getLong(internalKey, 0);
					counter++;
					editor.putLong(internalKey, counter);
					
					String profileKey = "marian" + dateKey.replace("-", "") + settingsPrefs.getString("pledged", blank);
					counter = settingsPrefs.getLong(profileKey, 0);
					counter++;
					editor.putLong(profileKey, counter);
					
					editor.apply();

					// The Facebook listener clears adShowing as soon as the ad is displayed.
					facebookInterstitial.show();
						
				}
			}
			else if(adType.equals(unityKey))
			{


					settingsPrefs.edit().putString("padmesh", padmesh).apply();
					
					
					if(adShowing)
						return;
					adShowing = true;

					SharedPreferences.Editor editor = settingsPrefs.edit();
					Date myDate = new Date(System.currentTimeMillis());
					String dateKey = myDate.toString();
					if(dateKey == null){
						DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					    dateKey = dateFormat.format(new java.util.Date());
					}
					
					
					String internalKey = "marian" + dateKey.replace("-", "") + adKey;
					Long counter = settingsPrefs.getLong(internalKey, 0);
					counter++;
					editor.putLong(internalKey, counter);
					
					String profileKey = "marian" + dateKey.replace("-", "") + settingsPrefs.getString("pledged", blank);
					counter = settingsPrefs.getLong(profileKey, 0);
					counter++;
					editor.putLong(profileKey, counter);
					
					editor.apply();
					
					// Unity shows by the placement id that loadSelectedAd parsed from the unit id. A
					// loaded placement shows once, so isAdReady reports not ready until the next load.
					unityLoaded = false;
					UnityAds.show(activity, unityPlacementId, new UnityAdsShowOptions(), unityShowListener);
			}
			else
			{
				if(showToasts)
					Toast.makeText(toastContext, settingsPrefs.getString("jogaraja", blank), Toast.LENGTH_LONG).show();
			}
			
		}
		catch(Exception e){
			Log.e("settings", e.getMessage());
			if(showToasts)
				Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	

	/**
	 * Impressions counted today for a placement under "marian" + yyyymmdd + placementId; 0 on a
	 * new day. showAd and preloadAd compare it with the spec's impressionsPerDay limit.
	 */
	public static long getDailyImpressions(Activity main, String placementId) {
		 SharedPreferences settingsPrefs = main.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
		Date myDate = new Date(System.currentTimeMillis());
		String dateKey = myDate.toString();
		if(dateKey == null){
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		    dateKey = dateFormat.format(new java.util.Date());
		}
		// Load failures on certain error codes write 9999 under this same key to exclude the
		// placement for the rest of the day.
		String key = "marian" + dateKey.replace("-", "") + placementId;
		return settingsPrefs.getLong(key, 0);
	}

	
	/**
	 * Applies the stored session config. Precondition: "processor" holds the JSON, since Gson
	 * returns null for an empty string. startSession ensures this by calling storeSessionConfig when
	 * the counter is 0.
	 */
	private static void applySettings(Activity activity){

		SharedPreferences settingsPrefs = activity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);

		String local = settingsPrefs.getString("processor", blank);
		SessionConfig config = new Gson().fromJson(local, SessionConfig.class);
		
		// r runs from 1 to 100 and ads stay on when r is at most torso. Example: torso 70 enables
		// ads in 70 of 100 draws; torso 0 always disables them and torso 100 always enables them.
		int r = new Random().nextInt(100) + 1;
		if(r > config.torso)
			adsEnabled = false;
		else
			adsEnabled = true;
		
		String debugVar = settingsPrefs.getString("radeon", blank);
		if(config.bellevue.equals(debugVar))
			showToasts = true;
		else
			showToasts = false;

		// The keys read from "fares", "champaign" and "avkash" are among those that got a "breeze"
		// draw in resetSession, so isBlocked finds a draw for each.
		preloadAd(activity, 
				settingsPrefs.getString("fares", blank), 
				config.moderators11,
				settingsPrefs.getString("champaign", blank),
				config.moderators12,
				settingsPrefs.getString("avkash", blank),
				config.moderators13,
				refreshOnStart);

	}

	/**
	 * Starts loading the ad described by config for the given placement key and records it in the
	 * shared fields that isAdReady and the callbacks read. It returns at once while another load
	 * is pending. load becomes showOnLoad: when true, the success callback asks isBlocked and, if
	 * not blocked, calls displayAd. Each path has to clear loadingAd on every outcome, or later
	 * loads are refused.
	 */
	private static void loadSelectedAd(comm config, Activity main, String placementId, boolean load) {
		if(loadingAd)
			return;
		loadingAd = true;
		
		prefs = main.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
		adKey = placementId;
		adUnitId = config.unitId;
		adType = config.network;
		adActivity = main;
		activeConfig = config;
		appContext = main.getApplicationContext();
		currentActivity = main;
		regiment = config.regiment;
		// Counted only after the guard, so isAdReady sees a non-zero count only once a load has
		// actually started.
		loadAttempts++;
		showOnLoad = load;
		
		try {

			// All network handles and flags are cleared so isAdReady cannot report an ad from an
			// earlier load as ready.
			admobLoaded = false;
			unityShowListener = null;
			admobInterstitial = null;
			adReady = false;
			facebookInterstitial = null;
			unityLoaded = false;
			

			if (adType.equals(admobKey)) 
			{
				RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
		                .setTestDeviceIds(Arrays.asList("your device id should go here"))
		                .build();

				MobileAds.setRequestConfiguration(requestConfiguration);
				adRequest = new AdRequest.Builder().build();
				
				FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback(){
					
			        @Override
			        public void onAdClicked() {
			        	SharedPreferences settingsPrefs = currentActivity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
			        	SharedPreferences.Editor editor = settingsPrefs.edit();
						
						Date myDate = new Date(System.currentTimeMillis());
						String dateKey = myDate.toString();
						if(dateKey == null){
							DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
						    dateKey = dateFormat.format(new java.util.Date());
						}
						
						
						// Clicks are counted under the placement displayAd showed, for today and
						// for the "pledged" key.
						String internalKey = "modules" + dateKey.replace("-", "") + adPlacementId;
						Long counter = settingsPrefs.getLong(internalKey, 0);
						counter++;
						editor.putLong(internalKey, counter);
						
						String profileKey = "modules" + dateKey.replace("-", "") + settingsPrefs.getString("pledged", blank);
						counter = settingsPrefs.getLong(profileKey, 0);
						counter++;
						editor.putLong(profileKey, counter);
						editor.apply();
			        	adShowing = false;
			            // Code to be executed when the user clicks on an ad.
			        }

			        @Override
			        public void onAdDismissedFullScreenContent() {
			        	// loadingAd is also cleared here, releasing the guard if it was set again
			        	// before the dismissal.
			        	loadingAd = false;
			        	adShowing = false;
			            // Code to be executed when the full-screen content is dismissed.
			        }

			        @Override
			        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
			        	loadingAd = false;
			        	adShowing = false;
			            // Code to be executed when the ad failed to show full-screen content.
			        }

			        @Override
			        public void onAdShowedFullScreenContent() {
			        	// Dropping the handle after the ad shows makes isAdReady false until the
			        	// next load.
			        	admobInterstitial = null;
			            // Code to be executed when the ad showed full-screen content.
			        }
			    };


				InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback(){

					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						// The guard is released before a possible display, so a later preload is
						// not refused.
						loadingAd = false;
		                admobInterstitial = interstitialAd;
		                admobLoaded = true;
		                admobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
		                if(showOnLoad){
							if(!isBlocked(currentActivity, adKey, activeConfig.blockedCalls, activeConfig.showEvery, activeConfig.drawLimit))
							{
								displayAd(currentActivity, activeConfig.network, adKey);
							}
		                	
		                }
					}
					
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						loadingAd = false;
						admobInterstitial = null;
						Log.i("organizing", loadAdError.getMessage());
		                // On these codes the placement's impression count for today is set to
		                // 9999. That fails the api < impressionsPerDay test for any limit up to 9999, so the
		                // rerun of preloadAd moves on to the next placement. loadingAd is cleared
		                // above first; otherwise loadSelectedAd would return at once.
		                if(loadAdError.getCode() == 3 || loadAdError.getCode() == 1){
		                	SharedPreferences.Editor editor = currentActivity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE).edit();
							Date myDate = new Date(System.currentTimeMillis());
							String dateKey = myDate.toString();
							if(dateKey == null){
								DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
							    dateKey = dateFormat.format(new java.util.Date());
							}
							String internalKey = "marian" + dateKey.replace("-", "") + adKey;
							editor.putLong(internalKey, 9999);
							editor.apply();
							// Other error codes only release the guard, with no retry.
							preloadAd(currentActivity, firstKey, firstSpec, secondKey, secondSpec, thirdKey, thirdSpec, showOnLoad);
		                }
					}
					
				};

				InterstitialAd.load(adActivity, adUnitId, adRequest, interstitialAdLoadCallback);
			} 
			else if (adType.equals(facebookKey)) 
			{

				// A new Facebook ad object is made for each load; readiness is then read from its
				// isAdLoaded.
				facebookInterstitial = new com.facebook.ads.InterstitialAd(adActivity, adUnitId);
				
				InterstitialAdListener facebookInterstitialAdListener = new InterstitialAdListener() {

					@Override
				    public void onInterstitialDismissed(Ad ad) {
				        // Dropping the handle on dismiss makes isAdReady false until the next
				        // load.
				        adShowing = false;
						facebookInterstitial = null;

				    }

				    @Override
				    public void onInterstitialDisplayed(Ad ad) {
				        adShowing = false;
				    }

					@Override
					public void onLoggingImpression(Ad arg0) {
				        adShowing = false;

					}

					@Override
					public void onAdLoaded(Ad arg0) {
						loadingAd = false;
				        if(showOnLoad){
								if(!isBlocked(currentActivity, adKey, activeConfig.blockedCalls, activeConfig.showEvery, activeConfig.drawLimit))
								{									
									displayAd(currentActivity, activeConfig.network, adKey);
								}
		                	
		                }
					}

					@Override
					public void onAdClicked(Ad arg0) {
						SharedPreferences settingsPrefs = currentActivity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
			        	SharedPreferences.Editor editor = settingsPrefs.edit();
						
						Date myDate = new Date(System.currentTimeMillis());
						String dateKey = myDate.toString();
						if(dateKey == null){
							DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
						    dateKey = dateFormat.format(new java.util.Date());
						}
						
						
						String internalKey = "modules" + dateKey.replace("-", "") + adPlacementId;
						Long counter = settingsPrefs.getLong(internalKey, 0);
						counter++;
						editor.putLong(internalKey, counter);
						
						String profileKey = "modules" + dateKey.replace("-", "") + settingsPrefs.getString("pledged", blank);
						counter = settingsPrefs.getLong(profileKey, 0);
						counter++;
						editor.putLong(profileKey, counter);
						editor.apply();
			        	// After a click the handle is dropped, so the same ad is not reported
			        	// ready again.
			        	facebookInterstitial = null;
			        	adShowing = false;
					}

					@Override
					public void onError(Ad arg0, AdError arg1) {
				        adShowing = false;
					    facebookInterstitial = null;
						loadingAd = false;
	                	System.out.println(arg1.getErrorMessage());
	                	if(showToasts)
	                		Toast.makeText(currentActivity, arg1.getErrorMessage(), Toast.LENGTH_LONG).show();
				        	// On these codes the placement is marked with 9999 impressions for
				        	// today and preloadAd is rerun, as in the AdMob failure path.
				        	if(arg1.getErrorCode() == 1001 || arg1.getErrorCode() == 1002 || arg1.getErrorCode() == 1011 || arg1.getErrorCode() == 1012 || arg1.getErrorCode() == 1203){
				        		SharedPreferences.Editor editor = currentActivity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE).edit();
								Date myDate = new Date(System.currentTimeMillis());
								String dateKey = myDate.toString();
								if(dateKey == null){
									DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
								    dateKey = dateFormat.format(new java.util.Date());
								}
								String internalKey = "marian" + dateKey.replace("-", "") + adKey;
								editor.putLong(internalKey, 9999);
								editor.apply();
								preloadAd(currentActivity, firstKey, firstSpec, secondKey, secondSpec, thirdKey, thirdSpec, showOnLoad);
				        	}
					}
					
				};
				
				facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(facebookInterstitialAdListener).build());
			}
			else if(adType.equals(unityKey))
			{
				// Unity ad unit ids have the form "gameId#placementId"
				String[] parts = adUnitId.split("#");
				// Cleared first, so a unit id without exactly one '#' leaves no old ids behind; in
				// that case nothing is loaded and the load guard is released.
				unityGameId = "";
				unityPlacementId = "";
				
				if(parts.length == 2)
				{
					unityGameId = parts[0];
					unityPlacementId = parts[1];
					
                	// Built only for a well-formed unit id; a non-null listener is one of
                	// isAdReady's conditions for Unity.
                	unityShowListener = new IUnityAdsShowListener() {

						@Override
						public void onUnityAdsShowClick(String arg0) {
							adShowing = false;
							SharedPreferences settingsPrefs = currentActivity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
				        	SharedPreferences.Editor editor = settingsPrefs.edit();
							
							Date myDate = new Date(System.currentTimeMillis());
							String dateKey = myDate.toString();
							if(dateKey == null){
								DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
							    dateKey = dateFormat.format(new java.util.Date());
							}
							
							
							String internalKey = "modules" + dateKey.replace("-", "") + adPlacementId;
							Long counter = settingsPrefs.getLong(internalKey, 0);
							counter++;
							editor.putLong(internalKey, counter);
							
							String profileKey = "modules" + dateKey.replace("-", "") + settingsPrefs.getString("pledged", blank);
							counter = settingsPrefs.getLong(profileKey, 0);
							counter++;
							editor.putLong(profileKey, counter);
							editor.apply();
						}

						@Override
						public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
							adShowing = false;
						}

						@Override
						public void onUnityAdsShowFailure(String arg0, UnityAds.UnityAdsShowError arg1, String arg2) {
							adShowing = false;
						}

						@Override
						public void onUnityAdsShowStart(String arg0) {
							adShowing = false;
						}
                	};
                	
                	IUnityAdsLoadListener unityLoadListener = new IUnityAdsLoadListener() {

    					@Override
    					public void onUnityAdsAdLoaded(String placementId) {
    						// Marks the placement ready before the optional immediate display.
    						unityLoaded = true;
    						loadingAd = false;
        					if(showOnLoad){
        						if(!isBlocked(currentActivity, adKey, activeConfig.blockedCalls, activeConfig.showEvery, activeConfig.drawLimit))
        						{
									displayAd(currentActivity, activeConfig.network, adKey);
									
        						}
        					}
    					}

    					@Override
    					public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
    						// Unity load failures only release the guard; the placement is not
    						// marked and no retry runs.
    						loadingAd = false;
    						Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: ["
    								+ error + "] " + message);
    					}
                	};
                	
                	
                	// The load starts only once initialization completes; a failed initialization
                	// just releases the guard.
                	IUnityAdsInitializationListener unityInitListener = new IUnityAdsInitializationListener() {

						@Override
						public void onInitializationComplete() {
	                		UnityAds.load(unityPlacementId, unityLoadListener);
						}

						@Override
						public void onInitializationFailed(UnityAds.UnityAdsInitializationError arg0, String arg1) {
							loadingAd = false;
						}
                	};
                	
				    // The third argument turns off test mode.
				    UnityAds.initialize(adActivity, unityGameId, false, unityInitListener);
				}
				else
					loadingAd = false;

			}
			else
			{
				// A network name matching none of the three keys releases the guard without
				// loading.
				loadingAd = false;
				if(showToasts)
					Toast.makeText(appContext, appContext.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE).getString("jogaraja", blank), Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception e){
			// Releasing the guard here keeps an exception from blocking all later loads.
			loadingAd = false;
			System.out.println(e.getMessage());
			Log.e("settings", e.getMessage() + errorSuffix);
			if(showToasts)
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Entry point. Resets state through resetSession, makes sure a local session config exists and
	 * applies it. When online, it then compares the remote counter with the local one. reload
	 * becomes the show-on-load flag for the preload.
	 */
	public static void startSession(Activity activity, boolean reload){
		resetSession(activity);
		SharedPreferences settingsPrefs = activity.getSharedPreferences("ascertainculinary", Context.MODE_PRIVATE);
		// Reset here and recomputed below from the stored config, as in resetSession.
		localCount = 0L;
		
		initActivity = activity;
		
		String localData = settingsPrefs.getString("processor", blank);
		
		// Must be set before applySettings, which passes it to preloadAd.
		refreshOnStart = reload;
		
		if(!localData.equals(blank))
			localCount = settingsPrefs.getLong("mandar", 0);
		
		// No stored session config yet: build one from the defaults
		if(localCount == 0){

			storeSessionConfig(activity);
			localCount = baseValue;
		}
		
		// Runs before the remote check, so the first preload uses the local config; a newer remote
		// config leads to a second applySettings through fetchRemote.
		applySettings(activity);
		
		//Initialize Online Variables
		if(isOnline(activity)){
			try{
				remoteCount = null;
				FirebaseApp.initializeApp(activity);
				
				// database must be set before fetchRemote or pushRemote run, which only happens
				// from the listener below.
				database = FirebaseDatabase.getInstance();
				
				String dbpath = settingsPrefs.getString("brandy", blank);
				String dbconf = settingsPrefs.getString("peak", blank);
				// Only the counter child is read here; fetchRemote reads the whole record when it
				// is needed.
				DatabaseReference ref = database.getReference(dbpath + dbconf).child("asians");
				ref.addListenerForSingleValueEvent(
			 			new ValueEventListener() {
			 				@Override
			 				public void onDataChange(DataSnapshot dataSnapshot) {
			 					remoteCount = dataSnapshot.getValue(Long.class);
			 					// A missing remote counter means no remote record: the defaults
			 					// are pushed and the counter is taken as baseValue.
			 					if(remoteCount == null){
			 						pushRemote(initActivity);
			 						remoteCount = baseValue;
			 					}
			 					
			 					// Fetches only when the remote counter is strictly higher.
			 					// Example: local 3 and remote 5 fetch; local 5 and remote 5 keep
			 					// the local config.
			 					if(remoteCount > localCount)
			 						fetchRemote(initActivity);
			 				}
			 				@Override
			 				public void onCancelled(DatabaseError databaseError) {
			 					if(showToasts)
			 						Toast.makeText(initActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
			 				}
			 		});
			}
			catch(Exception e){
				// Any exception from Firebase setup is shown only when toasts are on and otherwise
				// ignored.
				if(showToasts)
					Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

}
