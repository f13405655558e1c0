/*
 * Builds one Activity through setup(), draws its decor view into an ARGB_8888 bitmap the size of
 * the window, and writes it out as a PNG. Class.forName with asSubclass throws ClassCastException
 * when the named class is not an Activity.
 */
package com.obnomex.photo.billboards;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts a start screen in its host, Robolectric, and writes what its window shows to
 * target/NAME.png. Named outside the test patterns, so only -Dtest=Launch runs it; -Dactivity
 * names the Activity, by default the first start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", MainActivity.class.getName());
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class))
				.setup().get();
		View window = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so setup() must already have laid out the
		// window.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		File png = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless and ignores the quality argument.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to " + png.getAbsolutePath());
	}
}
