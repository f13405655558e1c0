/*
 * open takes the next queued Intent and builds the Activity it names with that Intent, through
 * setup(). mediaStore registers MediaStoreProvider under MediaStore.AUTHORITY; its call method
 * treats arg as a path and maps it to a file Uri. jpeg, shown and drawn write real images and read
 * back a view's bitmap or a drawn pixel, so tests can assert sizes and colours.
 */
package com.obralix.photobillboards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/** What the tests share: opening the screen that another one started, and real images. */
public class Screens {
	/** Opens the Activity that the given one started last, with the Intent it was given. */
	public static Activity open(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Only explicit Intents work here: an implicit one has no component, so getComponent()
		// gives null.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Plays the phone's media store, which Android asks for the Uri of the file that an app with
	 * an old target names as a camera's output; it answers with the file's own Uri.
	 */
	public static void mediaStore() {
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
	}

	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Ignores method and extras; arg is taken as a file path, and its Uri goes back under
		 * EXTRA_STREAM.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Writes a one-colour JPEG of the given size. */
	public static File jpeg(File file, int width, int height, int color) throws Exception {
		// mkdirs first creates folders such as PhotoBoard. A bare file name has no parent, and
		// getParentFile() then returns null.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		// JPEG stays lossy even at quality 100, so decoded colours can differ slightly from the
		// one given.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file;
	}

	public static Bitmap shown(ImageView view) {
		// Throws ClassCastException if the drawable is not a BitmapDrawable.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** The colour that a view draws at x, y. */
	public static int drawn(View view, int x, int y) {
		// The view must be laid out, because createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}
}
