/*
 * Tests the screen that the obralix start screen's cambtn and gallerybtn open. openFrom registers
 * the media store, sets up MainActivity, clicks the button and builds the started screen with
 * Screens.open. That screen starts its capture or pick request while it is being set up, so
 * openFrom returns that request. takePhoto plays the camera by writing a JPEG where the request
 * asked and answering with no data. The tests then read the ImageView, the board layout and the
 * saved files.
 */
package com.obralix.photobillboards;

import static com.obralix.photobillboards.Screens.drawn;
import static com.obralix.photobillboards.Screens.jpeg;
import static com.obralix.photobillboards.Screens.mediaStore;
import static com.obralix.photobillboards.Screens.open;
import static com.obralix.photobillboards.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.obnomex.photo.billboards.BackGroundCategory;
import com.obnomex.photo.billboards.R;
import com.obnomex.photo.billboards.constant.Constant;
import com.obralix.photobillboards.gallery.MyGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
	private Activity camera;

	/** Opens CameraActivity from the start screen's button. */
	private Intent openFrom(int button) throws Exception {
		mediaStore();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		camera = open(main);
		return shadowOf(camera).getNextStartedActivity();
	}

	/** Plays the camera: it writes a photo into the file named as EXTRA_OUTPUT and returns no data. */
	private void takePhoto(int color) throws Exception {
		Intent capture = openFrom(R.id.cambtn);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The media store answers with Uri.fromFile, so getPath gives a real file path.
		jpeg(new File(output.getPath()), 200, 100, color);
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
	}

	private ImageView photo() {
		return camera.findViewById(R.id.mImageView);
	}

	@Test
	public void cameraButtonShowsTakenPhoto() throws Exception {
		takePhoto(Color.BLUE);
		// 200 is the width that was written, so the photo is shown at full size.
		assertEquals(200, shown(photo()).getWidth());
	}

	@Test
	public void galleryButtonShowsPickedPhoto() throws Exception {
		Intent pick = openFrom(R.id.gallerybtn);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		File image = jpeg(new File(camera.getCacheDir(), "7.jpg"), 60, 40, Color.BLUE);
		// Lets the content resolver serve the file for that Uri, as the media store would.
		shadowOf(camera.getContentResolver()).registerInputStream(picked, new FileInputStream(image));
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(60, shown(photo()).getWidth());
	}

	@Test
	public void cancelledCaptureChangesNothing() throws Exception {
		Intent capture = openFrom(R.id.cambtn);
		shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertNull(shown(photo()));
	}

	@Test
	public void boardsLaysChosenBoardOverPhoto() throws Exception {
		takePhoto(Color.BLUE);
		camera.findViewById(R.id.boards).performClick();
		Intent pick = shadowOf(camera).getNextStartedActivity();
		assertEquals(BackGroundCategory.class.getName(), pick.getComponent().getClassName());
		// The picker's answer: board index 2 as a decimal String.
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", "2"));
		View layout = camera.findViewById(R.id.rl);
		// Near the corner the layout draws board 2's own top-left colour, so the board lies over
		// the photo there.
		assertEquals(BitmapFactory.decodeResource(camera.getResources(), Constant.imageGallery[2])
				.getPixel(0, 0), drawn(layout, 2, 2));
		// The layout's centre draws the photo's centre pixel, 100,50 of its 200x100, so the photo
		// shows through the board's middle.
		assertEquals(shown(photo()).getPixel(100, 50),
				drawn(layout, layout.getWidth() / 2, layout.getHeight() / 2));
	}

	@Test
	public void removeTakesPhotoOff() throws Exception {
		takePhoto(Color.BLUE);
		camera.findViewById(R.id.remove).performClick();
		assertNull(shown(photo()));
	}

	@Test
	public void saveWritesJpegThatLibraryLists() throws Exception {
		takePhoto(Color.BLUE);
		camera.findViewById(R.id.save).performClick();
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		// Runs AsyncTasks inline, so the library has listed its folder by the time setup()
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MyGallery library = Robolectric.buildActivity(MyGallery.class).setup().get();
		// One cell: the JPEG that was just saved.
		assertEquals(1, ((GridView) library.findViewById(R.id.gridView)).getAdapter().getCount());
	}

	@Test
	public void back2ClosesScreen() throws Exception {
		openFrom(R.id.cambtn);
		camera.findViewById(R.id.back2).performClick();
		assertTrue(camera.isFinishing());
	}
}
