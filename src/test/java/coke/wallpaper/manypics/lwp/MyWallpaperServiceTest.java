/*
 * Drives the live wallpaper engine under Robolectric's paused main looper and reads back
 * everything it has drawn. Advancing the looper fires the engine's timed redraws. The recording
 * canvas keeps every draw, so the whole history can be compared, or just its end, to see whether
 * pictures advanced, stopped or wrapped round.
 */
package coke.wallpaper.manypics.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {

	/**
	 * Each frame starts by filling the canvas with opaque black.
	 */
	static final String BLACK = "draw color -16777216\n";

	static String picture(int n) {
		return BLACK + "Bitmap for resource:coke.wallpaper.manypics.lwp:drawable/c" + n
				+ " transformed by Matrix[pre=[scale 10.0 10.0, translate 0.0 -5.0], set={}, post=[]]";
	}

	WallpaperService.Engine engine;

	/** All the engine has drawn so far: the recording canvas keeps it. */
	String drawnAfter(int seconds) {
		// Runs every main-looper task due within the given time, including the engine's delayed
		// redraws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		// The canvas is posted straight back so the holder is not left locked between calls.
		Canvas canvas = engine.getSurfaceHolder().lockCanvas();
		engine.getSurfaceHolder().unlockCanvasAndPost(canvas);
		return shadowOf(canvas).getDescription();
	}

	@Test
	public void showsThePicturesInTurnWhileVisible() throws Exception {
		engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
		// The host's part: a wallpaper window is attached, so the engine may draw
		Field allowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
		allowed.setAccessible(true);
		allowed.setBoolean(engine, true);

		// 320x470 px screen, 32x48 px pictures: 10 times as large, 5 px above the top
		String drawn = drawnAfter(0);
		assertEquals(picture(2), drawn);
		drawn = drawnAfter(5);
		// Five seconds on, picture c3 has been drawn after c2.
		assertTrue(drawn.endsWith(picture(3)));

		engine.onVisibilityChanged(false);
		// While hidden, a minute passes with nothing drawn.
		assertEquals(drawn, drawnAfter(60));
		engine.onVisibilityChanged(true);
		// 285 seconds of steps reach the last picture, c60, and the show wraps round to c1.
		drawn = drawnAfter(5 * 57);
		assertTrue(drawn.endsWith(picture(60) + picture(1)));

		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		// Once the surface is destroyed, the engine draws nothing more.
		assertEquals(drawn, drawnAfter(60));
	}
}
