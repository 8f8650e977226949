/*
 * Fetches one ad from a TCP server on a background thread and shows it in a dialog on the UI
 * thread. startAdSystem records the context and creates a Handler on the calling thread, then a
 * worker thread opens the socket and sends three newline-ended lines: the connect tag, the
 * maturity tag and the device ID. It reads a link line and, unless that link contains this app's
 * package name, reads a size-prefixed text block and a size-prefixed image block before posting
 * showAd back to the Handler. The socket and its streams are static, so every instance shares one
 * connection slot.
 */
package coke.wallpaper.manypics.lwp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Scanner;

public class AdLibrary {

    /**
     * Each tag is sent as its own line, and the maturity tags are what callers pass as
     * maturityLevel to startAdSystem.
     */
    static final String CONNECT_TAG =  "<<CONNECT_TAG>>";

    static final String LOW_MATURITY_TAG =  "<<LOW_MATURITY>>";

    static final String MEDIUM_MATURITY_TAG =  "<<MEDIUM_MATURITY>>";

    static final String HIGH_MATURITY_TAG =  "<<HIGH_MATURITY>>";

	final int MAX_BITMAP_WIDTH = 512;

	String deviceId;
	
	String packageName;

	static final int DEFAULT_PORT = 1080;

	static final String DEFAULT_IP_ADDRESS = "ads-server.example";

	Handler UIHandler;

	Context mainContext;

	/**
	 * openConnection overwrites this on every fetch, and closeConnection closes whichever socket
	 * was opened last, even if another instance opened it.
	 */
	static Socket tcpSocket = null;

	static OutputStream tcpOut;
	static InputStream tcpIn;

	/**
	 * Written by the worker thread before UIHandler.post and read by showAd on the UI thread, so
	 * the post must come after all three are set.
	 */
	Bitmap adImage;
	String adText, adLink;

	final Runnable showAd = new Runnable() {
		public void run() {
			
			System.out.println("Showing ad dialog");
			showAdDialog(adText, adImage, adLink);
				
		}
	};

	String getPackageName() {
		return mainContext.getPackageName();
	}
	
	/**
	 * The text is rendered as HTML, and the Yes button hands the link to any app that handles
	 * ACTION_VIEW for that URI; touches outside the dialog do not close it.
	 */
	public void showAdDialog(String text, Bitmap image,
			final String link) {

		final Dialog d = new Dialog(mainContext);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_exit_chat);
		d.setCanceledOnTouchOutside(false);

		TextView tv = d.findViewById(R.id.adText);
		ImageView iv = d.findViewById(R.id.adImage);
		Button yesButton = d.findViewById(R.id.dialogYesButton);
		Button noButton = d.findViewById(R.id.dialogNoButton);

		iv.setImageBitmap(image);
		tv.setText(Html.fromHtml(text));
		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(link));
				try {
					mainContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		d.show();
	}

	void startAdSystem(Context c, final String maturityLevel) {
		mainContext = c;
		// The Handler binds to the calling thread's Looper, so startAdSystem must be called from
		// the UI thread for showAd to run there.
		UIHandler = new Handler();
		// mainContext must be set first, because both getDeviceId and getPackageName dereference
		// it.
		deviceId = getDeviceId();
		packageName = getPackageName();

		Thread adThread = new Thread() {

			public void run() {
				System.out.println("Starter thread started");
				try {
					openConnection();
					sendRequest(maturityLevel);
					adLink = receiveLink();
					
					// Skip ads that point back to this app
					if(!adLink.contains(packageName)) {
						adText = receiveText();
						adImage = receiveImage();
						UIHandler.post(showAd);
					}
					closeConnection();
				} catch (Exception E) {
					// Any failure in the protocol, such as EOF, a bad size or a non-numeric size
					// line, ends here and shows no dialog.
					closeConnection();
					E.printStackTrace();
				}

			}
		};

		adThread.start();
	}

	/**
	 * Reads one byte at a time up to and including '\n', capped at 65536 bytes, and returns the
	 * line without the newline. For "abc\n", pos ends at 4 and the result is "abc". A '\r' before
	 * the newline is kept.
	 */
	static String readLine() throws Exception {
		byte[] bytes = new byte[1024 * 64];
		int b = 0;
		int pos = 0;

		while (b != '\n') {
			if (pos >= bytes.length)
				throw new IOException("Line too long");
			b = tcpIn.read();
			if (b == -1)
				throw new EOFException("Connection closed");
			bytes[pos] = (byte) b;
			pos++;
		}

		// The cut at pos - 1 counts characters, so it matches the bytes read only when each byte
		// decodes to one character, as with ASCII.
		return new String(bytes).substring(0, pos - 1);
	}

	String receiveLink() throws Exception {
		return readLine();
	}

	/**
	 * Protocol: one decimal size line, then exactly that many bytes of text, with a size from 0 up
	 * to 4 MiB.
	 */
	String receiveText() throws Exception {
		// 4 MB
		byte ByteArray[] = new byte[1024 * 1024 * 4];

		int total = 0;
		int count = 0;

		byte[] bytes = new byte[1024 + 512 + 64];
		int b = 0;
		int pos = 0;
		String fromServer = new String();

		// read the filesize from the server
		while (b != '\n') {
			if (pos >= bytes.length)
				throw new IOException("Size line too long");
			b = tcpIn.read();
			if (b == -1)
				throw new EOFException("Connection closed");
			bytes[pos] = (byte) b;
			pos++;
		}

		// The newline stays in fromServer, and nextInt skips it as whitespace. A non-numeric line
		// throws, which ends the fetch.
		fromServer = new String(bytes).substring(0, pos);
		Scanner sc = new Scanner(fromServer);
		int filesize = sc.nextInt();
		sc.close();

		System.out.println("About to receive text of size " + filesize);

		if (filesize < 0 || filesize > ByteArray.length)
			throw new IOException("Invalid text size: " + filesize);

		// Read from the server
		while (total < filesize) {
			if (filesize - total >= 1024)
				count = tcpIn.read(ByteArray, total, 1024);

			if (filesize - total < 1024)
				count = tcpIn.read(ByteArray, total, filesize - total);

			if (count < 0)
				throw new EOFException("Connection closed");

			total += count;
		}

		System.out.println("Received file text ");

		return new String(ByteArray).substring(0, filesize);
	}

	/**
	 * Uses the same size-line framing as receiveText. BitmapFactory returns null for bytes it
	 * cannot decode, and that null then reaches setImageBitmap.
	 */
	Bitmap receiveImage() throws Exception {
		byte ByteArray[] = new byte[1024 * 1024 * 4]; // 4 MB

		int total = 0;
		int count = 0;

		byte[] bytes = new byte[1024 + 512 + 64];
		int b = 0;
		int pos = 0;
		String fromServer = new String();

		while (b != '\n') {
			if (pos >= bytes.length)
				throw new IOException("Size line too long");
			b = tcpIn.read();
			System.out.println("b=" + b);
			if (b == -1)
				throw new EOFException("Connection closed");
			bytes[pos] = (byte) b;
			pos++;
		}

		fromServer = new String(bytes).substring(0, pos);
		System.out.println("About to decode of size: " + fromServer);

		Scanner sc = new Scanner(fromServer);
		int filesize = sc.nextInt();
		sc.close();

		System.out.println("About to receive image of size " + filesize);

		if (filesize < 0 || filesize > ByteArray.length)
			throw new IOException("Invalid image size: " + filesize);

		// Read from the server
		while (total < filesize) {
			if (filesize - total >= 1024)
				count = tcpIn.read(ByteArray, total, 1024);

			if (filesize - total < 1024)
				count = tcpIn.read(ByteArray, total, filesize - total);

			if (count < 0)
				throw new EOFException("Connection closed");

			total += count;
		}

		System.out.println("Received file image " + total);

		return BitmapFactory.decodeByteArray(ByteArray, 0, filesize);
	}

	/**
	 * The ID is sent as the third request line.
	 */
	String getDeviceId() {
    	return Settings.Secure.getString(mainContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	void sendRequest(final String maturityLevel) throws Exception {

		// Connect tag
		tcpOut.write((CONNECT_TAG + "\n").getBytes());

		// Maturity Level
		tcpOut.write((maturityLevel + "\n").getBytes());

		// Device ID
		tcpOut.write((deviceId + "\n").getBytes());

	    // Flushing pushes the request out before receiveLink blocks waiting for a reply.
	    tcpOut.flush();

	}


	/**
	 * If no socket was ever opened, the resulting exception is caught and printed here.
	 */
	static void closeConnection() {
		try {
			tcpSocket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The connect blocks, so this runs only on the worker thread. It replaces the shared static
	 * socket and streams.
	 */
	void openConnection() throws Exception {

		System.out.println("About to open connection");
		tcpSocket = new Socket(DEFAULT_IP_ADDRESS, DEFAULT_PORT);
		tcpIn = tcpSocket.getInputStream();
		tcpOut = tcpSocket.getOutputStream();
	}
}
