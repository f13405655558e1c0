/*
 * Drives BackChangerActivity, the editor, under Robolectric, and also checks the obnomex start
 * screen once. openEditor sets up a fresh editor for each test, and closeEditor destroys it. A
 * test clicks a button, takes the started Intent from the shadow's queue and answers it with
 * receiveResult, playing the board picker, the phone gallery, the crop app or the camera. It then
 * reads back pixels, toasts and saved files.
 */
package com.obnomex.photo.billboards;

import static com.obralix.photobillboards.Screens.drawn;
import static com.obralix.photobillboards.Screens.mediaStore;
import static com.obralix.photobillboards.Screens.open;
import static com.obralix.photobillboards.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.obnomex.photo.billboards.constant.Constant;
import com.obnomex.photo.billboards.gallery.MyGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	/**
	 * The Uri that the played gallery returns; the crop request must carry it as its data.
	 */
	private static final Uri PICKED = Uri.parse("content://media/external/images/1");
	private ActivityController<BackChangerActivity> controller;
	private BackChangerActivity editor;
	private RelativeLayout canvasLayout;
	private ImageView canvasImage, bgImageView;

	@Before
	public void openEditor() {
		// setup() runs the lifecycle through resume and makes the window visible, so the views are
		// laid out and have real sizes for drawn() and the save width check.
		controller = Robolectric.buildActivity(BackChangerActivity.class).setup();
		editor = controller.get();
		canvasLayout = editor.findViewById(R.id.canvasLayout);
		canvasImage = editor.findViewById(R.id.canvasImage);
		bgImageView = editor.findViewById(R.id.bgImageView);
	}

	@After
	public void closeEditor() {
		controller.destroy();
	}

	@Test
	public void startScreenShowsBannerOpensEditorAndMyWorkAndClosesOnBack() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((LinearLayout) main.findViewById(R.id.adlayout)).getChildAt(0) instanceof AdView);
		main.findViewById(R.id.startBtn).performClick();
		// getNextStartedActivity takes the Intent off the queue, so the next call sees the My Work
		// Intent.
		assertEquals(BackChangerActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.myWork).performClick();
		assertEquals(MyGallery.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void categoryPickerSetsTappedBoardOnBothLayers() throws Exception {
		editor.findViewById(R.id.categoryBtn).performClick();
		// Peeking leaves the Intent queued for open(editor), and the same Intent is kept so
		// receiveResult can match the request.
		Intent pick = shadowOf(editor).peekNextStartedActivityForResult().intent;
		Activity picker = open(editor);
		GridView grid = picker.findViewById(R.id.gridView);
		assertEquals(Constant.imageGallery.length, grid.getAdapter().getCount());
		grid.performItemClick(null, 5, 5);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("5", shadowOf(picker).getResultIntent().getStringExtra("result"));

		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// Board 5's top-left pixel, decoded straight from its resource, must appear on both image
		// views.
		int frame = BitmapFactory.decodeResource(editor.getResources(), Constant.imageGallery[5])
				.getPixel(0, 0);
		assertEquals(frame, shown(canvasImage).getPixel(0, 0));
		assertEquals(frame, shown(bgImageView).getPixel(0, 0));
	}

	@Test
	public void cropAddsOverlayAndSecondCropReplacesIt() {
		assertEquals(PICKED, crop(solid(40, Color.BLUE)).getData());
		assertEquals(Color.BLUE, drawn(canvasImage, 30, 30));

		crop(solid(20, Color.GREEN));
		assertEquals(Color.GREEN, drawn(canvasImage, 10, 10));
		// The green square is 20 wide, so 30,30 lies outside it. Blue being gone there means the
		// second crop took the first overlay's place instead of adding a second one.
		assertNotEquals(Color.BLUE, drawn(canvasImage, 30, 30));
	}

	@Test
	public void cropWithoutBitmapSaysNoImageSelected() {
		crop(null);
		assertEquals("no image selected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cameraPhotoNamedBeforeCaptureGoesToCrop() {
		// Registered before the click, so the media store can answer when the camera's output Uri
		// is resolved.
		mediaStore();
		editor.findViewById(R.id.cameraBtn).performClick();
		Intent capture = shadowOf(editor).getNextStartedActivity();
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// With no data, the editor has to crop the file it named before the capture.
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = shadowOf(editor).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(output, crop.getData());
	}

	@Test
	public void draggingMovesOverlayAndRaisesLayers() {
		crop(solid(40, Color.BLUE));
		// The finger moves by 100 and 50, so the square's point at 30,30 ends at 130,80, and 20,20
		// no longer lies under the square.
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		// Index 1 draws above index 0, so canvasImage is lifted while the finger is down.
		assertSame(canvasImage, canvasLayout.getChildAt(1));
		touch(MotionEvent.ACTION_MOVE, 110, 60);
		touch(MotionEvent.ACTION_UP, 110, 60);
		assertSame(bgImageView, canvasLayout.getChildAt(1));
		assertEquals(Color.BLUE, drawn(canvasImage, 130, 80));
		assertNotEquals(Color.BLUE, drawn(canvasImage, 20, 20));
	}

	@Test
	public void saveWritesJpegIntoSavedImagesFolder() {
		editor.findViewById(R.id.saveBtn).performClick();
		// listFiles gives null if PhotoBoard is missing, and the length check then throws.
		File[] saved = new File(editor.getFilesDir(), "PhotoBoard").listFiles();
		assertEquals(1, saved.length);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Reads only the header, which gives the type and size without decoding pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved[0].getPath(), bounds);
		assertEquals("image/jpeg", bounds.outMimeType);
		// A width equal to the layout's shows that the whole canvas layout was saved.
		assertEquals(canvasLayout.getWidth(), bounds.outWidth);
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
	}

	/** Plays the phone's gallery, then the crop app, which returns the bitmap inline. */
	private Intent crop(Bitmap result) {
		editor.findViewById(R.id.phonegalleryBtn).performClick();
		// Each getNextStartedActivity takes one Intent off the queue, so the gallery request is
		// answered before the crop request is read.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(PICKED));
		Intent crop = shadowOf(editor).getNextStartedActivity();
		shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", result));
		return crop;
	}

	private static Bitmap solid(int size, int color) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private void touch(int action, float x, float y) {
		// Dispatched to the layout, as a real touch is, so the layout picks the child under the
		// point.
		canvasLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}
