/*
 * Lets the user take or pick a photo, lay a chosen board picture over it, and save the combined
 * view as a JPEG. onCreate reads the "check" extra and at once launches either the camera, which
 * writes into imageUri, or the system picker. onActivityResult then decodes the returned image
 * into mImageView, or for request code 4 sets the board picture from Constant.imageGallery. Save
 * renders rl, which holds both views, into the PhotoBoard folder that MyGallery lists; remove
 * clears the photo but keeps the board.
 */
package com.obralix.photobillboards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obnomex.photo.billboards.BackGroundCategory;
import com.obnomex.photo.billboards.R;
import com.obnomex.photo.billboards.constant.Constant;
import com.obralix.photobillboards.gallery.MyGallery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CameraActivity extends Activity implements View.OnClickListener{

	ImageView mImageView, boardView;
	ImageButton back2;
	ImageButton boards;
	ImageButton save;
	ImageButton remove;
	RelativeLayout rl;
	Bitmap toSaveBmp;

	/**
	 * Last decoded full-size photo; the remove button sets it to null together with the view.
	 */
	Bitmap GlobalBmp = null;
	private int width;
	private int height;
	private static String newFolder = "/PhotoBoard";
	/**
	 * Read once when the class loads and used only while external storage is mounted; otherwise
	 * getFilesDir() is used instead.
	 */
	private static String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	private AdView adview;
	private LinearLayout adLayout;
	private Uri imageUri;
	/**
	 * Request codes for the two photo sources; the board chooser uses 4, and onActivityResult
	 * treats any other code that returns RESULT_OK as a photo.
	 */
	private int CAMERA_CAPTURE = 1, LIBRARY_PIC_REQUEST = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_camera);

		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId) );

		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adLayout.addView(adview);

		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);


		remove = (ImageButton) findViewById(R.id.remove);
		remove.setOnClickListener(this);

		boards = (ImageButton) findViewById(R.id.boards);
		boards.bringToFront();
		boards.setOnClickListener(this);


		save = (ImageButton) findViewById(R.id.save);
		save.setOnClickListener(this);

		back2 = (ImageButton) findViewById(R.id.back2);
		back2.setOnClickListener(this);

		mImageView = (ImageView) findViewById(R.id.mImageView);
		boardView = (ImageView) findViewById(R.id.boardView);
		rl = (RelativeLayout) findViewById(R.id.rl);

		// A missing extra reads as 0, so the camera is the default; MainActivity passes 0 for the
		// camera and 1 for the picker.
		if (getIntent().getIntExtra("check", 0) == 0) {
			// The camera writes the full photo to the file named here.
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The temporary file sits directly in the storage root, chosen by the same mounted
			// check that saveImage uses.
			imageUri = Uri.fromFile(new File(MyGallery.isSdPresent() ? extStorageDirectory
					: getFilesDir().toString(), MainActivity.TEMP_PHOTO_FILE_NAME));
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(captureIntent, CAMERA_CAPTURE);
		} else {
			Intent libraryIntent = new Intent(Intent.ACTION_PICK);
			libraryIntent.setType("image/*");
			startActivityForResult(libraryIntent, LIBRARY_PIC_REQUEST);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.boards:
			// Request code 4 and the "result" index extra, as in BackChangerActivity.
			startActivityForResult(new Intent(this, BackGroundCategory.class), 4);
			break;
		case R.id.remove:
			GlobalBmp = null;
			mImageView.setImageBitmap(null);
			break;
		case R.id.save:
			saveImage();
			break;
		case R.id.back2:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled capture, pick or board choice changes nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 4) {
				// The board lies over the photo in rl, which shows through its window.
				int p = Integer.valueOf(data.getStringExtra("result"));
				boardView.setImageResource(Constant.imageGallery[p]);
			} else {
				// A pick returns its Uri. The camera wrote to imageUri and may return none.
				if (data != null && data.getData() != null) {
					imageUri = data.getData();
				}
				try {
					// The image is decoded at full size; a stream that isn't an image gives null
					// and clears the view, while a missing file raises FileNotFoundException and
					// shows the toast.
					GlobalBmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
					mImageView.setImageBitmap(GlobalBmp);
				} catch (IOException e) {
					Toast.makeText(this, e.toString() + "Error", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Writes rl, the photo with its board, as a JPEG into the saved-images folder that the
	 * galleries read.
	 */
	private void saveImage() {
		String _location;
		if (MyGallery.isSdPresent()) {
			_location = extStorageDirectory + newFolder;
		} else {
			_location = getFilesDir() + newFolder;
		}
		// Creates the folder on the first save; if it already exists this does nothing, and the
		// result is not checked.
		new File(_location).mkdirs();
		// Builds the file name from the current time: year, short month name, day, hour without
		// padding, minutes and seconds.
		String date = new SimpleDateFormat("yyyyMMMddHmmss").format(Calendar.getInstance().getTime());
		try {
			FileOutputStream fos = new FileOutputStream(new File(_location + "/" + date + ".9.JPEG"));
			// The drawing cache holds rl as it is rendered now, with the board over the photo. The
			// copy is taken before the cache is disabled, because turning it off releases the
			// cache.
			rl.setDrawingCacheEnabled(true);
			toSaveBmp = Bitmap.createBitmap(rl.getDrawingCache());
			rl.setDrawingCacheEnabled(false);
			toSaveBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			Toast.makeText(this, "Successfully saved", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(this, e.toString() + "Error", Toast.LENGTH_LONG).show();
		}
	}


}
