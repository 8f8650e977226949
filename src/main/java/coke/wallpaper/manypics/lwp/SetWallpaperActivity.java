/*
 * Launcher screen that starts the ad SDK and an AdLibrary fetch, then shows the main layout. Its
 * buttons open the system live-wallpaper chooser or a rating dialog. A rating of 3 or more opens
 * the app's store page, falling back to the web page, while a lower rating starts another
 * AdLibrary fetch. Lifecycle and back events are forwarded to the StartAppAd instance.
 */
package coke.wallpaper.manypics.lwp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class SetWallpaperActivity extends Activity {

	String packageName = "coke.wallpaper.manypics.lwp";
	Context c;
	/**
	 * Built during field initialisation, so it gets the activity before onCreate has run.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	/**
	 * Shows the current ad and then loads the next one.
	 */
	void displayAds() {
		startAppAd.showAd();
		startAppAd.loadAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Kept so the dialog listener can pass the activity to startAdSystem.
		c=this;

		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);

		
		AdLibrary adSystem = new AdLibrary();
		// Called on the UI thread, so the AdLibrary Handler posts its dialog back to this
		// activity.
		adSystem.startAdSystem(this, AdLibrary.MEDIUM_MATURITY_TAG);
		setContentView(R.layout.main);
	}



	public void openManager(View v) {
		Intent intent = new Intent();
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);

		startActivityForResult(intent, 1);
	}

	public void RateApp(View view) {
		// Rate App
		LikeDislikeDialog();

	}

	public void LikeDislikeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Rate App");

		// Inflated with no parent, so the rating bar is looked up from this view rather than from
		// the activity.
		final View rateview = getLayoutInflater().inflate(R.layout.addratings,
				null);
		builder.setView(rateview);

		builder.setPositiveButton("Rate",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						RatingBar input = rateview
								.findViewById(R.id.RatingBar01);
						// Good ratings go to the store page
						if (input.getRating() >= 3) {
							UserMessage("Rate on play store");
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id="
									+ packageName));
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								// No store app: the store's web page
								intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
										+ packageName));
								// This fallback is not wrapped in a try, so if nothing can open
								// the web URL either, the exception propagates.
								startActivity(intent);
							}

						} else {
							// Each low rating creates a new fetch that opens its own connection
							// into AdLibrary's shared static socket fields.
							AdLibrary adSystem = new AdLibrary();
							adSystem.startAdSystem(c, AdLibrary.MEDIUM_MATURITY_TAG);
							UserMessage("Thanks!");
						}

						dialog.cancel();

					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						startAppAd.showAd();
						startAppAd.loadAd();
						dialog.cancel();
					}
				});

		builder.show();

	}

	void UserMessage(String Message) {
		Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();

	}
	
	 @Override
	 public void onBackPressed() {
	    // The SDK gets the back event before the activity finishes.
	    startAppAd.onBackPressed();
	    super.onBackPressed();
	 }

	 @Override
	 public void onResume() {
	    super.onResume();
	    startAppAd.onResume();
	 }

	 @Override
	 public void onPause() {
	    super.onPause();
	    startAppAd.onPause();
	 }
}
