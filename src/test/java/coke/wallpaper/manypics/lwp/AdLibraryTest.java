/*
 * Tests the app's ad flow under Robolectric by playing the ad server on AdLibrary.DEFAULT_PORT on
 * the loopback address. Each test starts SetWallpaperActivity, lets its ad request connect, writes
 * a hand-built reply and then checks the dialog, toast or started intent that follows. answer
 * accepts one connection, reads the request's three lines and writes the reply. It then calls
 * awaitAd, which waits for the request threads to end and runs the main looper, so anything the
 * reply triggers is on screen before the assertions.
 */
package coke.wallpaper.manypics.lwp;

import static coke.wallpaper.manypics.lwp.SetWallpaperActivityTest.awaitAd;
import static coke.wallpaper.manypics.lwp.SetWallpaperActivityTest.rate;
import static coke.wallpaper.manypics.lwp.SetWallpaperActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {

	/**
	 * Yes must start a VIEW intent whose data is exactly this string.
	 */
	static final String LINK = "https://ads.example/offer";

	ServerSocket server;

	@Before
	public void openServer() throws Exception {
		awaitAd(); // no request left over from another test
		server = new ServerSocket(AdLibrary.DEFAULT_PORT, 50, InetAddress.getLoopbackAddress());
	}

	@After
	public void closeServer() throws IOException {
		// Closing frees the port for the next test's bind.
		server.close();
	}

	/**
	 * The reply holds the link, the text's length, the text, the image's length and the image
	 * bytes. The text is "<b>Big</b> offer", exactly 16 bytes, so the image length follows
	 * straight after it with no newline between.
	 */
	static byte[] ad(String link) throws IOException {
		// The path is relative to the working directory; the first test expects this image to
		// decode 64 px wide.
		byte[] image = Files.readAllBytes(Paths.get("stubs/ad.png"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write((link + "\n16\n<b>Big</b> offer" + image.length + "\n").getBytes());
		out.write(image);
		return out.toByteArray();
	}

	/** Answers the app's next ad request as its server would; returns the request's lines. */
	List<String> answer(byte[] answer) throws Exception {
		// accept blocks until the activity's request connects, and closing the socket ends the
		// reply's stream.
		try (Socket client = server.accept()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
			List<String> request = Arrays.asList(in.readLine(), in.readLine(), in.readLine());
			client.getOutputStream().write(answer);
			return request;
		} finally {
			// Runs in finally, so even a failed write leaves no request thread behind for the next
			// step.
			awaitAd();
		}
	}

	@Test
	public void showsTheServersAdAndYesOpensItsLink() throws Exception {
		SetWallpaperActivity activity = start();
		// The request's third line arrives as the text "null".
		assertEquals(Arrays.asList(AdLibrary.CONNECT_TAG, AdLibrary.MEDIUM_MATURITY_TAG, "null"),
				answer(ad(LINK)));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The bold tags are rendered rather than shown, so only "Big offer" remains.
		assertEquals("Big offer", ((TextView) dialog.findViewById(R.id.adText)).getText().toString());
		ImageView image = dialog.findViewById(R.id.adImage);
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		dialog.findViewById(R.id.dialogYesButton).performClick();
		assertFalse(dialog.isShowing());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(LINK, intent.getDataString());
	}

	@Test
	public void noClosesTheAdAndAPoorRatingAsksForAnother() throws Exception {
		SetWallpaperActivity activity = start();
		answer(ad(LINK));
		Dialog first = ShadowDialog.getLatestDialog();
		first.findViewById(R.id.dialogNoButton).performClick();
		assertFalse(first.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A one-star rating thanks the user and sends a new request, still with medium maturity.
		rate(activity, 1, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Thanks!", ShadowToast.getTextOfLatestToast());
		assertEquals(AdLibrary.MEDIUM_MATURITY_TAG, answer(ad(LINK)).get(1));
		Dialog second = ShadowDialog.getLatestDialog();
		assertTrue(second.isShowing() && second.findViewById(R.id.adText) != null);
	}

	@Test
	public void ownAppOrABadAnswerShowsNothing() throws Exception {
		// Each reply must be rejected: the app's own store link, a negative text length, a length
		// of 4194305 (just over 4 MiB), or a stream that ends before the image. ISO-8859-1 maps
		// every byte to one char and back, so the image bytes survive the String round trip.
		String[] answers = {
				new String(ad("market://details?id=coke.wallpaper.manypics.lwp"), "ISO-8859-1"),
				LINK + "\n-1\n",
				LINK + "\n4194305\n",
				LINK + "\n16\n<b>Big</b> offer", // closed before the image
		};
		for (String answer : answers) {
			SetWallpaperActivity activity = start();
			answer(answer.getBytes("ISO-8859-1"));
			// The reply is the failure message, so a failure names the answer that still showed a
			// dialog.
			assertNull(answer, ShadowDialog.getLatestDialog());
			// A rejected ad must not close the activity.
			assertFalse(activity.isFinishing());
		}
	}
}
