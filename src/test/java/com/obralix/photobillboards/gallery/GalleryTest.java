/*
 * Tests the two gallery screens, My Work's obnomex MyGallery and this package's library MyGallery,
 * along with ImageDetail, all working on the PhotoBoard folder under the app's files. setUp runs
 * AsyncTasks inline, so a gallery has loaded once it is set up. Each test writes JPEGs into the
 * folder, opens screens directly or through a start screen, and taps cells. answer plays the
 * delete dialog, and chosen unwraps a chooser.
 */
package com.obralix.photobillboards.gallery;

import static com.obralix.photobillboards.Screens.jpeg;
import static com.obralix.photobillboards.Screens.open;
import static com.obralix.photobillboards.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.obnomex.photo.billboards.BackChangerActivity;
import com.obnomex.photo.billboards.R;
import com.obralix.photobillboards.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import constants.Constants;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	private File folder;

	@Before
	public void setUp() {
		// the galleries load on the main thread, so each screen is ready once it is set up
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The folder that the editor's save writes into and that both galleries list.
		folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PhotoBoard");
	}

	@Test
	public void myWorkListsEditorSavesAndOpensTappedOne() throws Exception {
		BackChangerActivity editor = Robolectric.buildActivity(BackChangerActivity.class).setup().get();
		editor.findViewById(R.id.saveBtn).performClick();
		// This is the only file before other.jpg is written, so it is the editor's save.
		String saved = folder.list()[0];
		jpeg(new File(folder, "other.jpg"), 30, 20, Color.RED);

		com.obnomex.photo.billboards.MainActivity main = Robolectric
				.buildActivity(com.obnomex.photo.billboards.MainActivity.class).setup().get();
		main.findViewById(R.id.myWork).performClick();
		Activity gallery = open(main);
		GridView grid = gallery.findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		// File.list gives no fixed order, so the saved file's position is looked up rather than
		// assumed.
		grid.performItemClick(null, Arrays.asList(folder.list()).indexOf(saved), 0);
		Activity detail = open(gallery);
		// Only the editor's save is as wide as the canvas; other.jpg is 30 wide.
		assertEquals(editor.findViewById(R.id.canvasLayout).getWidth(),
				shown((ImageView) detail.findViewById(R.id.mainImageView)).getWidth());
	}

	@Test
	public void libraryListsFolderAndShowsAdAreaOnlyOnline() throws Exception {
		jpeg(new File(folder, "a.jpg"), 30, 20, Color.RED);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.librarybtn).performClick();
		Activity gallery = open(main);
		// Robolectric starts with an active network, so the ad area shows.
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.AddRelativeLayout).getVisibility());
		GridView grid = gallery.findViewById(R.id.gridView);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		// Only the tapped file's name, not its path, goes to the image screen as ImgUrl.
		assertEquals("a.jpg", shadowOf(gallery).getNextStartedActivity().getStringExtra("ImgUrl"));

		ConnectivityManager cm = (ConnectivityManager) gallery.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a gallery created after this hides its ad area.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity offline = Robolectric.buildActivity(MyGallery.class).setup().get();
		assertEquals(View.GONE, offline.findViewById(R.id.AddRelativeLayout).getVisibility());
	}

	@Test
	public void libraryHalvesLargeImagesWhileBothSidesStayOver70ThenShowsASixth() throws Exception {
		jpeg(new File(folder, "large.jpg"), 400, 300, Color.RED);
		jpeg(new File(folder, "small.jpg"), 120, 90, Color.RED);
		GridView grid = Robolectric.buildActivity(MyGallery.class).setup().get().findViewById(R.id.gridView);
		// A set is used because the cells' order follows the folder listing, which is not fixed.
		HashSet<String> sizes = new HashSet<String>();
		for (int i = 0; i < 2; i++) {
			ViewGroup cell = (ViewGroup) grid.getAdapter().getView(i, null, grid);
			ImageView image = (ImageView) cell.getChildAt(0);
			sizes.add(shown(image).getWidth() + "x" + shown(image).getHeight());
		}
		// 400x300 decodes at a quarter, 100x75; 120x90 is under 140 and decodes whole
		assertEquals(new HashSet<String>(Arrays.asList("16x12", "20x15")), sizes);
	}

	@Test
	public void deleteAsksThenRemovesFileAndGalleryReloads() throws Exception {
		File a = jpeg(new File(folder, "a.jpg"), 30, 20, Color.RED);
		jpeg(new File(folder, "b.jpg"), 30, 20, Color.BLUE);
		// My Work's gallery, below the image screen that it opened
		ActivityController<com.obnomex.photo.billboards.gallery.MyGallery> gallery = Robolectric
				.buildActivity(com.obnomex.photo.billboards.gallery.MyGallery.class).setup();
		// Stopped as if covered by the image screen, so restart().resume() later makes it list the
		// folder again.
		gallery.pause().stop();
		Activity detail = Robolectric.buildActivity(ImageDetail.class,
				new Intent().putExtra("ImgUrl", "a.jpg")).setup().get();

		answer(detail, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(a.exists());
		assertFalse(detail.isFinishing());

		answer(detail, AlertDialog.BUTTON_POSITIVE);
		assertFalse(a.exists());
		assertTrue(detail.isFinishing());
		gallery.restart().resume();
		// Runs the work that the resume posted on the main looper before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = gallery.get().findViewById(R.id.gridView);
		assertEquals(1, grid.getAdapter().getCount());

		// deleting the last image leaves no cell behind
		gallery.pause().stop();
		answer(Robolectric.buildActivity(ImageDetail.class, new Intent().putExtra("ImgUrl", "b.jpg"))
				.setup().get(), AlertDialog.BUTTON_POSITIVE);
		gallery.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// Counts the grid's laid-out children, so a cell left over from b.jpg would show here even
		// with an empty adapter.
		assertEquals(0, grid.getChildCount());
	}

	@Test
	public void galleriesShowAFileThatIsNoImageAsAnEmptyCell() throws Exception {
		jpeg(new File(folder, "a.jpg"), 30, 20, Color.RED);
		// A subfolder is listed as a name too, but it decodes to no image.
		new File(folder, "folder").mkdir();
		for (Class<? extends Activity> gallery : Arrays.asList(MyGallery.class,
				com.obnomex.photo.billboards.gallery.MyGallery.class)) {
			GridView grid = Robolectric.buildActivity(gallery).setup().get().findViewById(R.id.gridView);
			// Both galleries give it a cell: one cell for a.jpg and one empty cell.
			assertEquals(2, grid.getChildCount());
		}
	}

	@Test
	public void failedDeleteKeepsScreenAndSaysError() {
		Activity detail = Robolectric.buildActivity(ImageDetail.class,
				new Intent().putExtra("ImgUrl", "missing.jpg")).setup().get();
		// The file does not exist, so deleting it fails.
		answer(detail, AlertDialog.BUTTON_POSITIVE);
		assertFalse(detail.isFinishing());
		assertEquals("error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsAppLinkAndMailSendsShownImage() throws Exception {
		File a = jpeg(new File(folder, "a.jpg"), 30, 20, Color.RED);
		Activity detail = Robolectric.buildActivity(ImageDetail.class,
				new Intent().putExtra("ImgUrl", "a.jpg")).setup().get();
		detail.findViewById(R.id.share3).performClick();
		Intent share = chosen(detail);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constants.AppUrl));

		detail.findViewById(R.id.mail3).performClick();
		assertEquals(Uri.fromFile(a), chosen(detail).getParcelableExtra(Intent.EXTRA_STREAM));

		detail.findViewById(R.id.back3).performClick();
		// Back opens the library gallery as a new screen.
		assertEquals(MyGallery.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	/** Taps delete, then the given button of the dialog it asks with. */
	private static void answer(Activity detail, int button) {
		detail.findViewById(R.id.delete3).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		// Lets the work posted by the click run before the caller checks files and finishing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The Intent that the last chooser offered. */
	private static Intent chosen(Activity from) {
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real request in EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
