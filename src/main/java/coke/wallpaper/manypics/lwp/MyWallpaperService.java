/*
 * Live wallpaper that shows the drawables c1 to c60 in turn, changing pictures every 5 seconds
 * while it is visible. The engine drives a loop through drawRunner on its Handler: draw paints one
 * frame and reposts itself only while visible is true, and the visibility and surface callbacks
 * stop or restart the loop. Each frame decodes the next bitmap, scales it to the screen width and
 * centres it vertically on black.
 */
package coke.wallpaper.manypics.lwp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class MyWallpaperService extends WallpaperService {
	String packageName = "coke.wallpaper.manypics.lwp";

	/**
	 * Must match the number of c<n> drawables, because a missing name resolves to identifier 0 and
	 * that frame fails to decode.
	 */
	static int ImageCount = 60;

	@Override
	public WallpaperService.Engine onCreateEngine() {

		return new MyWallpaperEngine();

	}

	private class MyWallpaperEngine extends WallpaperService.Engine {

		private final Handler handler = new Handler();

		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};

		int ScreenHeight;
		int ScreenWidth;
		private Paint paint = new Paint();

		private boolean visible = true;

		public MyWallpaperEngine() {

			// This starts the loop before any visibility callback arrives.
			handler.post(drawRunner);

		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				handler.post(drawRunner);
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			this.visible = false;
			handler.removeCallbacks(drawRunner);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
		}

		/**
		 * drawWallpaper increments this before decoding, so the first picture shown is c2, and
		 * after c60 it wraps to c1.
		 */
		int CurrentImage = 1;

		private void draw() {
			try {
				SurfaceHolder holder = getSurfaceHolder();
				Canvas canvas = null;
				try {
					// lockCanvas can return null when the surface is not ready. drawWallpaper then
					// fails inside its own catch, and the unlock is skipped.
					canvas = holder.lockCanvas();
					drawWallpaper(canvas);
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
				// Removing callbacks before reposting keeps at most one pending run, even if
				// onVisibilityChanged posted another one meanwhile.
				handler.removeCallbacks(drawRunner);
				// Show the next picture every 5 seconds while visible
				if (visible) {
					handler.postDelayed(drawRunner, 5000);
				}
			} catch (Exception ex) {

			}
		}

		private int getImageResourceByName(String aDrawable) {
			return MyWallpaperService.this.getResources().getIdentifier(
					aDrawable, "drawable", packageName);
		}

		void DetectScreenResolution() {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			ScreenWidth = dm.widthPixels;
			ScreenHeight = dm.heightPixels;
		}

		private void drawWallpaper(Canvas canvas) {
			try {
				DetectScreenResolution();
				CurrentImage++;
				if (CurrentImage > ImageCount) {
					CurrentImage = 1;
				}
				Bitmap bMap = BitmapFactory.decodeResource(getResources(),
						getImageResourceByName("c" + CurrentImage));
				// Scale to screen width and center vertically
				Matrix m = new Matrix();
				// On a 1080x1920 screen with a 540x800 bitmap, the scale is 2.0 and the scaled
				// height is 1600, so movecount = 960 - 800 = 160 and the picture spans y 160 to
				// 1760. A taller picture gives a negative offset and is cropped at the top and
				// bottom.
				float scaleratio = (float) ScreenWidth / bMap.getWidth();
				float movecount = ScreenHeight / 2;
				movecount = movecount - (bMap.getHeight() * scaleratio / 2f);
				// Pre-multiplying puts the scale before the translate when points are mapped, so
				// the offset is in screen pixels.
				m.preTranslate(0, movecount);
				m.preScale(scaleratio, scaleratio);
				// The black fill clears any part of the previous picture that the new one does not
				// cover.
				canvas.drawColor(Color.BLACK);
				canvas.drawBitmap(bMap, m, paint);

			} catch (Exception ex) {

			}
		}

	}
}
