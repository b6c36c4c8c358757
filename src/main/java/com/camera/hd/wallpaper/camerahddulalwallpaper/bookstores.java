/*
 * Shows a horizontal Gallery of image thumbnails with a large preview of the selected image, and
 * lets the user share it, save it to Downloads or set it as wallpaper. onCreate reads settings
 * from the "ascertainculinary" preferences, fills two id lists from two string arrays, and wires
 * the gallery and three buttons. Each selection starts a PreviewLoader that decodes the chosen raw
 * image in the background. Share, save and wallpaper all index rawIds by the gallery's selected
 * position, so rawIds needs an entry for every position the adapter (sized by drawableIds) can
 * show. After a save or wallpaper set, preference counters are bumped and RatingActivity is
 * started; the adapter and onResume call into handbook for ads.
 */
package com.camera.hd.wallpaper.camerahddulalwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class bookstores extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
	/**
	 * Set to this in onCreate; the permission listeners and the ad calls use it.
	 */
	AppCompatActivity context;
	private Bitmap previewBitmap;
	private ImageView previewView;
	/**
	 * JPEG quality passed to Bitmap.compress by both share and save, parsed in onCreate from the
	 * "canon" preference, which falls back to the "colombian" string.
	 */
	int jpegQuality;
	private Gallery gallery;
	/**
	 * The in-flight preview decode, if any; replaced on each selection and cleared by
	 * onPostExecute once its bitmap is shown.
	 */
	private PreviewLoader previewTask;
	/**
	 * Full-size raw images by gallery position, used for the preview, share, save and wallpaper.
	 */
	private ArrayList<Integer> rawIds;
	/**
	 * Thumbnail drawables shown by ImageAdapter; its size is the gallery's item count.
	 */
	private ArrayList<Integer> drawableIds;
	String fares, patakin, champaign, champaignAlt, canonDefault;
	String empty; String resourceType;
	String filePrefix, appName, gatewayKey, exchangeTag;


	SharedPreferences prefs;
	/**
	 * Counts getView calls since the last ad; reset after each ad and on each onResume.
	 */
	int  adCounter;
	SharedPreferences.Editor editor;
	Activity activity;
	/**
	 * resumeCount lets onResume skip ad preloading on the first resume; adsShown lowers the
	 * getView threshold once any ad has been shown.
	 */
	long resumeCount, adsShown;
	boolean paused;


	/**
	 * Supplies one thumbnail ImageView per drawableIds entry, reusing convertView when given; each
	 * getView call also counts toward the ad threshold.
	 */
	private class ImageAdapter extends BaseAdapter {
		bookstores host;

		ImageAdapter(bookstores appContext) {
			host = appContext;
			inflater = appContext.getLayoutInflater();
		}

		@Override
		public int getCount() {
			return host.drawableIds.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The first ad comes when the counter passes 32, later ones when it passes 25.
			// Example: with adsShown at 1, the 26th call makes adCounter 26 > 25, so an ad is
			// shown and the counter resets to 0.
			adCounter++;
			if ((adsShown == 0 && host.adCounter > 32) || (adsShown != 0 && host.adCounter > 25)) {
				// Ad settings are read as JSON from the "processor" preference on every trigger
				// and parsed with Gson into SessionConfig.
				SharedPreferences prefs = getSharedPreferences("ascertainculinary", MODE_PRIVATE);
				String json = prefs.getString("processor", "");
				SessionConfig sessions = new Gson().fromJson(json, SessionConfig.class);

				handbook.showAd(context, fares, sessions.moderators11, champaignAlt, sessions.moderators12, champaign, sessions.moderators13);
				host.adCounter = 0;
				adsShown++;
			}
			int drawableId = host.drawableIds.get(position);
			ImageView image;
			// With no view to reuse, a new one is inflated from R.layout.helps.
			if (convertView == null) {
				image = (ImageView) inflater.inflate(R.layout.helps, parent, false);
			}
			else {
				image = (ImageView) convertView;
			}
			image.setImageResource(drawableId);
			Drawable d = image.getDrawable();
			// Dithering is enabled only when the resource produced a drawable; otherwise an error
			// is logged and the empty view is still returned.
			if (d != null) {
				d.setDither(true);
			}
			else {
				Log.e("sampled", String.format("medicinal", drawableId, position));
			}
			return image;
		}

		private LayoutInflater inflater;

	}

	/**
	 * Decodes the raw image at the selected position and sets it on the surfaces named by
	 * wallpaperTarget ("home", "lock" or "home_and_lock"; any other value sets nothing). Each
	 * matched case then adds 1 to "vague" and "clayton", copies "proposal" into "monty" and starts
	 * RatingActivity. An IOException from setBitmap skips that bookkeeping and shows its message
	 * in a Toast.
	 */
	private void applyWallpaper(String wallpaperTarget) {
		Resources resources = getResources();
		WallpaperManager manager = WallpaperManager.getInstance(this);
		int curPicture = gallery.getSelectedItemPosition();
		InputStream picture = resources.openRawResource(rawIds.get(curPicture));
		Bitmap b = BitmapFactory.decodeStream(picture);

		// try-with-resources on the already opened stream closes it once the switch ends or
		// throws.
		try (picture) {
			switch (wallpaperTarget) {
				case "home":
					manager.setBitmap(b, null, false, WallpaperManager.FLAG_SYSTEM);
					editor = prefs.edit();
					editor.putLong("vague", prefs.getLong("vague", 0) + 1);
					editor.putLong("clayton", prefs.getLong("clayton", 0) + 1);
					editor.putString("monty", prefs.getString("proposal", empty));
					editor.apply();
					prefs = getSharedPreferences("ascertainculinary", MODE_PRIVATE);
					startActivity(new Intent(this, RatingActivity.class));
					break;
				case "lock":
					manager.setBitmap(b, null, false, WallpaperManager.FLAG_LOCK);
					editor = prefs.edit();
					editor.putLong("clayton", prefs.getLong("clayton", 0) + 1);
					editor.putLong("vague", prefs.getLong("vague", 0) + 1);
					editor.putString("monty", prefs.getString("proposal", empty));
					editor.apply();
					prefs = getSharedPreferences("ascertainculinary", MODE_PRIVATE);
					startActivity(new Intent(this, RatingActivity.class));
					break;
				case "home_and_lock":
					manager.setBitmap(b, null, false, WallpaperManager.FLAG_SYSTEM);
					manager.setBitmap(b, null, false, WallpaperManager.FLAG_LOCK);
					editor = prefs.edit();
					editor.putLong("clayton", prefs.getLong("clayton", 0) + 1);
					editor.putLong("vague", prefs.getLong("vague", 0) + 1);
					editor.putString("monty", prefs.getString("proposal", empty));
					editor.apply();
					prefs = getSharedPreferences("ascertainculinary", MODE_PRIVATE);
					startActivity(new Intent(this, RatingActivity.class));
					break;
			}
		}
		catch (IOException exc) {
			Toast.makeText(this, exc.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Resolves each name in the two string arrays to a resource id of type resourceType (the
	 * "cater" preference) in packageName. Names that resolve to 0 are skipped, so a missing
	 * resource shortens its list and shifts every later position by one.
	 */
	private void collectResourceIds(Resources resources, String packageName, int rawResourceId, int drawableArrayResId) {
		String[] names = resources.getStringArray(drawableArrayResId);
		for (String name: names) {
			int id = resources.getIdentifier(name, resourceType, packageName);
			if (id != 0) {
				drawableIds.add(id);
			}
		}
		names = resources.getStringArray(rawResourceId);
		for (String name: names) {
			int id = resources.getIdentifier(name, resourceType, packageName);
			if (id != 0) {
				rawIds.add(id);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// Counters start at zero for this instance so the adapter's thresholds and onResume's
		// first-resume check begin fresh.
		resumeCount = 0;
		adsShown = 0;
		handbook.loadDefaults(this);
		handbook.resetSession(this);
		handbook.startSession(this, false);

		prefs = getSharedPreferences("ascertainculinary", MODE_PRIVATE);
		editor = prefs.edit();
		empty = "" ;

		canonDefault = prefs.getString("colombian", "");
		fares = prefs.getString("fares", empty);
		patakin = prefs.getString("patakin", empty);

		champaign = prefs.getString("champaign", empty);
		champaignAlt = prefs.getString("champaign", empty);
		jpegQuality = Integer.parseInt( prefs.getString("canon", canonDefault));
		gatewayKey = prefs.getString("ishwar", empty);
		appName = prefs.getString("dimm",  empty);
		// The app name with its spaces removed starts every saved file name.
		filePrefix = appName.replace(" ", "");
		exchangeTag = prefs.getString("exchanges", empty);
		resourceType = prefs.getString("cater", empty);
		adCounter = 0;

		editor = prefs.edit();
		// Copies "exchanges" into "padmesh" and counts each onCreate in "communion".
		editor.putString("padmesh", exchangeTag);
		editor.putLong("communion", prefs.getLong("communion", 0) + 1);
		editor.apply();
		prefs = getSharedPreferences("ascertainculinary", MODE_PRIVATE);

		// Both lists must exist before collectResourceIds fills them, and that call needs
		// resourceType, which is read from preferences above.
		rawIds = new ArrayList<>(24);
		drawableIds = new ArrayList<>(24);
		Resources resources = getResources();
		String packageName = getApplication().getPackageName();
		setContentView(R.layout.bloglines);

		AdView mAdView = (AdView) findViewById(R.id.hanover);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		collectResourceIds(resources, packageName, R.array.mock, R.array.greene);
		gallery = findViewById(R.id.conway);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
		findViewById(R.id.jyotichandra).setOnClickListener(this);
		findViewById(R.id.mahesh).setOnClickListener(this);
		findViewById(R.id.connected).setOnClickListener(this);
		previewView = findViewById(R.id.compiling);
	}

	/**
	 * Cancels an unfinished preview decode; AsyncTask does not run onPostExecute for a cancelled
	 * task, so nothing is posted to the destroyed views.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (previewTask != null && previewTask.getStatus() != AsyncTask.Status.FINISHED) {
			previewTask.cancel(true);
			previewTask = null;
		}
	}

	/**
	 * Handles the three buttons: share (connected), wallpaper (mahesh) and save (jyotichandra).
	 * Share and save decode the full image first, then ask Dexter for both storage permissions and
	 * act only if all of them are granted.
	 */
	@Override
	public void onClick(View v) {
		int curPicture;
		switch (v.getId()) {
			case R.id.connected:

				curPicture = gallery.getSelectedItemPosition();
				int pictId = rawIds.get(curPicture);
				Bitmap b = BitmapFactory.decodeStream(context.getResources().openRawResource(pictId));
				Dexter.withContext(context)
						.withPermissions(
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE
						).withListener(new MultiplePermissionsListener() {
					@Override public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

						if (multiplePermissionsReport.areAllPermissionsGranted()) {
							shareBitmap(b);
						}
					}
					// Continuing lets the system permission dialog appear without a rationale
					// being shown first.
					@Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
						permissionToken.continuePermissionRequest();
					}
				}).check();



				break;

			case R.id.mahesh:
				// On API 24 and up a dialog offers home, lock or both; older versions set the
				// wallpaper through Context.setWallpaper. Unlike applyWallpaper, this path updates
				// the counters and starts RatingActivity even when setWallpaper throws.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					showWallpaperDialog();
				}
				else {
					curPicture = gallery.getSelectedItemPosition();
					try (InputStream picture = getResources().openRawResource(rawIds.get(curPicture))) {
						setWallpaper(picture);
						setResult(RESULT_OK);
					} catch (IOException exc) {
						Log.e("isaivalan", exc.getMessage());
					}
					editor = prefs.edit();
					editor.putLong("vague", prefs.getLong("vague", 0) + 1);
					editor.putLong("clayton", prefs.getLong("clayton", 0) + 1);
					editor.putString("monty", prefs.getString("proposal", empty));
					editor.apply();
					prefs = getSharedPreferences("ascertainculinary", MODE_PRIVATE);
					startActivity(new Intent(this, RatingActivity.class));
				}
				break;

			case R.id.jyotichandra:
				curPicture = gallery.getSelectedItemPosition();
				String separator = prefs.getString("lime", empty);
				String extension = prefs.getString("heck", empty);

				int pictId1 = rawIds.get(curPicture);
				Bitmap b1 = BitmapFactory.decodeStream(context.getResources().openRawResource(pictId1));

				String[] imageNames = getResources().getStringArray(R.array.mock);
				// Example: filePrefix "MyApp", separator "_", array name "img3" and extension
				// ".jpg" give "MyApp_img3.jpg". imageNames comes from the same array as rawIds, so
				// indexes match only while no name was skipped in collectResourceIds.
				final String fileName = filePrefix + separator + imageNames[curPicture] + extension;

				Dexter.withContext(context)
						.withPermissions(
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE
						).withListener(new MultiplePermissionsListener() {
					@Override public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
						// saveBitmap runs only once the permissions are granted; on success
						// "monty" becomes the "accession" string followed by the file name.
						if (multiplePermissionsReport.areAllPermissionsGranted() && saveBitmap(b1, fileName, "")) {
							SharedPreferences settings = context.getSharedPreferences("ascertainculinary", MODE_PRIVATE);
							settings.edit().putString("monty", prefs.getString("accession", empty) + fileName).apply();
							context.startActivity(new Intent(context, RatingActivity.class));
						}
					}
					@Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
						permissionToken.continuePermissionRequest();
					}
				}).check();

				break;
		}
	}

	/**
	 * Inserts a new MediaStore image row, writes the bitmap into it as JPEG at jpegQuality, and
	 * then offers the row's Uri in a share chooser. Any failure while writing is printed and
	 * returns before the chooser opens.
	 */
	private void shareBitmap(Bitmap b) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "title");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream outstream = context.getContentResolver().openOutputStream(uri)) {
			b.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstream);
		} catch (Exception e) {
			System.err.println(e.toString());
			return;
		}

		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(shareIntent, "Share Image"));
	}

	/**
	 * Saves into the public Downloads folder, or into a subfolder when subFile is not blank. An
	 * existing file with the same name is replaced. Returns false, after logging, when writing fails.
	 */
	private boolean saveBitmap(Bitmap b,String strFileName, String subFile) {
		String baseFolder = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();


		String fullPath=baseFolder;

		if(subFile != null)
		{
			if(!(subFile.equals("") || subFile.trim().equals("")))
			{
				fullPath = baseFolder + "/" + subFile;
			}
		}
		File sd = new File(fullPath);

		try
		{
			if(!sd.exists())
			{
				// The mkdirs result is not checked; if the folder is still missing,
				// FileOutputStream throws below and false is returned.
				sd.mkdirs();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			File dest = new File(sd, strFileName);
			if (dest.exists()) {
				dest.delete();
			}
			try (FileOutputStream out = new FileOutputStream(dest)) {
				b.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
				out.flush();
			}
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}


	}

	/**
	 * Stops the previous decode before starting a PreviewLoader for the new position, so after
	 * quick scrolling only the latest selection reaches the preview.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
		if (previewTask != null && previewTask.getStatus() != AsyncTask.Status.FINISHED) {
			previewTask.cancelDecode();
		}
		if (!paused) {
			previewTask = (PreviewLoader) new PreviewLoader(this).execute(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// No-op
	}

	private void showWallpaperDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.discover);
		dialog.setCanceledOnTouchOutside(true);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();


		Button btn_wallpaper_both = dialog.findViewById(R.id.tion);
		Button btn_wallpaper_home = dialog.findViewById(R.id.arrival);
		Button btn_wallpaper_lock = dialog.findViewById(R.id.insists);

		ImageView iv_cancel = dialog.findViewById(R.id.momentum);

		btn_wallpaper_both.setOnClickListener(v -> {
			applyWallpaper("home_and_lock");
			dialog.dismiss();
		});
		iv_cancel.setOnClickListener(v -> dialog.dismiss());
		btn_wallpaper_home.setOnClickListener(v -> {
			applyWallpaper("home");
			dialog.dismiss();
		});

        btn_wallpaper_lock.setOnClickListener(v -> {
            applyWallpaper("lock");
            dialog.dismiss();
        });
	}

	/**
	 * Decodes rawIds at the given position as ARGB_8888 off the UI thread, then on the UI thread
	 * swaps the result into previewView and recycles the bitmap it replaces.
	 */
	class PreviewLoader extends AsyncTask<Integer, Void, Bitmap> {
		bookstores host;

		PreviewLoader(bookstores context) {
			host = context;
			options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		BitmapFactory.Options options;

		/**
		 * requestCancelDecode aborts a decode already running inside BitmapFactory, and
		 * cancel(true) stops a task that has not yet started decoding.
		 */
		void cancelDecode() {
			options.requestCancelDecode();
			super.cancel(true);
		}

		@Override
		protected Bitmap doInBackground(Integer... pos) {
			if (isCancelled()) {
				return null;
			}
			Bitmap bmapPreview;
			try {
				bmapPreview = BitmapFactory.decodeResource(host.getResources(), rawIds.get(pos[0]), options);
			}
			catch (java.lang.OutOfMemoryError exc) {
				bmapPreview = null;
			}
			return bmapPreview;
		}

		@Override
		protected void onPostExecute(Bitmap bmapPreview) {
			if (bmapPreview == null) {
				return;
			}
			// A decode that finished after cancellation is recycled instead of shown;
			// options.mCancel is set by requestCancelDecode.
			if (isCancelled() || options.mCancel) {
				bmapPreview.recycle();
				return;
			}
			// The previous preview bitmap is recycled as the new one takes its place, so only one
			// preview bitmap is kept.
			if (previewBitmap != null) {
				previewBitmap.recycle();
			}
			previewView.setImageBitmap(bmapPreview);
			previewBitmap = bmapPreview;
			Drawable d = previewView.getDrawable();
			d.setFilterBitmap(true);
			d.setDither(true);
			previewView.postInvalidate();
			// A null previewTask tells onItemSelected and onDestroy that no decode is pending.
			previewTask = null;
		}
	} // PreviewLoader inner class

	/**
	 * Resets the adapter's ad counter; from the second resume on, each return to this screen reads
	 * the "processor" JSON and calls handbook.preloadAd.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		adCounter = 0;
		resumeCount += 1;
		if (resumeCount > 1) {
			SharedPreferences prefs = getSharedPreferences("ascertainculinary", MODE_PRIVATE);
			prefs.getString("padmesh", "");
			String json = prefs.getString("processor", "");
			SessionConfig sessions = new Gson().fromJson(json, SessionConfig.class);

			handbook.preloadAd(context, fares, sessions.moderators11, champaignAlt, sessions.moderators12, champaign, sessions.moderators13, false);
		}

	}

}
