/*
 * Tests the launcher activity's two buttons and its rating dialog, and the settings activity's
 * start. It also supplies the helpers that AdLibraryTest imports: start builds a resumed activity,
 * awaitAd waits out the ad request threads, and rate drives the rating dialog. AdLibraryTest uses
 * them together, so start must come before the ad request is answered.
 */
package coke.wallpaper.manypics.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperActivityTest {

	static SetWallpaperActivity start() {
		// setup takes the activity through create, start and resume, so the ad request is made by
		// the time it returns.
		return Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
	}

	/** Waits for the app's ad requests to end, then lets the UI show what came. */
	static void awaitAd() throws InterruptedException {
		// Matches only threads whose class is AdLibrary or is nested in it, such as AdLibrary$1. A
		// plain Thread running a Runnable is not matched.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(AdLibrary.class.getName())) {
				// Waits at most ten seconds for each thread, so a stuck request cannot stall the
				// test forever.
				thread.join(10000);
			}
		}
		// Runs what the finished threads posted to the UI, such as showing the ad dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherShowsBothButtons() throws InterruptedException {
		SetWallpaperActivity activity = start();
		awaitAd(); // with the stand-in ad server running, its ad shows
		assertEquals("Set Wallpaper", ((Button) activity.findViewById(R.id.button1)).getText().toString());
		assertEquals("Rate App", ((Button) activity.findViewById(R.id.Button01)).getText().toString());
	}

	@Test
	public void setWallpaperOpensTheLiveWallpaperChooser() {
		SetWallpaperActivity activity = start();
		activity.findViewById(R.id.button1).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, started.intent.getAction());
		// The chooser is started for a result with request code 1.
		assertEquals(1, started.requestCode);
	}

	/**
	 * Opens the rating dialog, sets the stars and clicks the given button. It then idles the
	 * looper so the toast or intent the click causes is in place, and returns the dialog so
	 * callers can check that it closed.
	 */
	static AlertDialog rate(SetWallpaperActivity activity, float stars, int button) {
		activity.findViewById(R.id.Button01).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((RatingBar) dialog.findViewById(R.id.RatingBar01)).setRating(stars);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void goodRatingGoesToTheStorePage() {
		SetWallpaperActivity activity = start();
		// Three stars with OK leads to the store page, while AdLibraryTest shows that one star
		// leads to a thank-you toast instead.
		assertFalse(rate(activity, 3, DialogInterface.BUTTON_POSITIVE).isShowing());
		assertEquals("Rate on play store", ShadowToast.getTextOfLatestToast());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=coke.wallpaper.manypics.lwp", intent.getDataString());
	}

	@Test
	public void cancelClosesTheRatingDialog() {
		SetWallpaperActivity activity = start();
		assertFalse(rate(activity, 5, DialogInterface.BUTTON_NEGATIVE).isShowing());
		// Cancel brings neither a toast nor a started activity.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void settingsActivityOpens() {
		MyPreferencesActivity settings = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
		// Only checks that the settings screen starts without finishing itself.
		assertFalse(settings.isFinishing());
	}
}
