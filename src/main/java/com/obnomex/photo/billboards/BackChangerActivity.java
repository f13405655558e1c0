/*
 * Lets the user place a cropped photo on a billboard picture and save the composed layout as a
 * JPEG. A photo from the camera or the phone's gallery goes through the system crop action, and
 * the 256x256 result becomes a draggable overlay on canvasImage. The category screen swaps the
 * board drawing that both canvasImage and bgImageView show. Saving brings bgImageView to the front
 * and captures canvasLayout's drawing cache. The views and replaceMap are static, so showvisible
 * and showInvisible can change the stacking from outside, and the overlay id lasts until
 * onDestroy.
 */
package com.obnomex.photo.billboards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obnomex.photo.billboards.constant.Constant;
import com.obnomex.photo.billboards.dragView.DraggableBitmap;
import com.obnomex.photo.billboards.dragView.DraggableImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class BackChangerActivity extends Activity implements View.OnClickListener{
	private Button cameraBtn,phonegalleryBtn,saveBtn,categoryBtn;
	private final int MEDIA_TYPE_IMAGE = 11;
	private Uri imageUri;
	private static DraggableImageView canvasImage;
	private static ImageView bgImageView;
	/**
	 * Request codes matched in onActivityResult; the category screen uses the literal 4, which
	 * must stay different from these three.
	 */
	private int CAMERA_CAPTURE = 1, LIBRARY_PIC_REQUEST = 2, PIC_CROP = 3;
	private static RelativeLayout canvasLayout;
	private static String newFolder = "/PhotoBoard";
	private static String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	/**
	 * Maps key 1 to the id returned by addOverlayBitmap, so later crops replace that overlay
	 * instead of stacking new ones. Being static, it outlives a single activity instance and is
	 * reset in onDestroy.
	 */
	private static HashMap<Integer, Integer> replaceMap = new HashMap<Integer, Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.back_changer);
		/***AD***/
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Load the adView.
		adView.loadAd(adRequest);
		cameraBtn = (Button)findViewById(R.id.cameraBtn);
		phonegalleryBtn = (Button)findViewById(R.id.phonegalleryBtn);
		categoryBtn = (Button)findViewById(R.id.categoryBtn);
		saveBtn = (Button)findViewById(R.id.saveBtn);
		canvasImage = (DraggableImageView)findViewById(R.id.canvasImage);
		bgImageView = (ImageView)findViewById(R.id.bgImageView);
		canvasLayout =(RelativeLayout)findViewById(R.id.canvasLayout);
		// Both views start with the first board, index 0 of Constant.imageGallery.
		canvasImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				Constant.imageGallery[0]));
		bgImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				Constant.imageGallery[0]));
		// Puts the draggable view above bgImageView, so it draws on top and gets touches first.
		canvasImage.bringToFront();
		cameraBtn.setOnClickListener(this);
		phonegalleryBtn.setOnClickListener(this);
		categoryBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}
	/**
	 * Raises bgImageView above the overlays and redraws the layout; the Context argument is not
	 * used. It works only after onCreate has set the static views.
	 */
	public static void showvisible(Context c){
		bgImageView.bringToFront();
		canvasLayout.invalidate();
	}
	public static void showInvisible(Context c){
		canvasImage.bringToFront();
		canvasLayout.invalidate();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cameraBtn:
			Intent captureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The output file is named before capture and kept in imageUri, because the camera
			// writes the full photo there and the crop step later reads it.
			imageUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(captureIntent, CAMERA_CAPTURE);
			break;
		case R.id.saveBtn:
			try {
				// Same stacking as showvisible, so the capture taken by saveImage has the board
				// drawing above the overlays.
				bgImageView.bringToFront();
				canvasLayout.invalidate();
				saveImage();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.categoryBtn:
			Intent cateIntent = new Intent(this, BackGroundCategory.class);
			// Answered in onActivityResult under request code 4, with a board index in the
			// "result" extra.
			startActivityForResult(cateIntent, 4);
			break;
		case R.id.phonegalleryBtn:
			Intent libraryIntent = new Intent(Intent.ACTION_PICK);
			libraryIntent.setType("image/*");
			startActivityForResult(libraryIntent, LIBRARY_PIC_REQUEST);
			break;
		default:
			break;
		}

	}
	private Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}
	/**
	 * Builds a timestamped path without creating the file: the external storage root when it is
	 * mounted, else the app files dir. The pattern gives year, short month name, day, unpadded
	 * hour, minutes and seconds, so calls within one second give the same name.
	 */
	private  File getOutputMediaFile(int type) {
		String _location;
		if(isSdPresent()){
			_location = Environment.getExternalStorageDirectory().toString();
		}else{
			_location = getFilesDir().toString();
		}
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMMddHmmss");
		String date = sdf.format(cal.getTime());
		File mediaFile = new File(_location+"/"+date+".9.JPEG");
		return mediaFile;
	}
	private  boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("MakeMachine", "resultCode: " + resultCode);
		// Cancelled or failed results are ignored for every request.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAMERA_CAPTURE) {
				try {
					// The camera wrote the photo to imageUri, named before capture, and may return no
					// data; a returned Uri is taken instead.
					if (data != null && data.getData() != null) {
						imageUri = data.getData();
					}
					performCrop();
				} catch (Exception e) {
				}
			} else if (requestCode == PIC_CROP) {
				// The crop was asked for return-data, so the cropped bitmap arrives in the "data"
				// extra rather than in a file.
				Bitmap thePic = (Bitmap) data.getExtras().getParcelable("data");
				if (thePic != null) {
					DraggableBitmap overlay = new DraggableBitmap(thePic);
					// the first crop adds an overlay, later crops replace it
					if (!replaceMap.containsKey(1)) {
						int overlayId = canvasImage.addOverlayBitmap(overlay);
						replaceMap.put(1, overlayId);
					} else {
						canvasImage
								.replaceOverlayBitmap(overlay, replaceMap.get(1));
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"no image selected", Toast.LENGTH_LONG).show();
				}
			} else if (requestCode == LIBRARY_PIC_REQUEST) {
				imageUri = data.getData();
				performCrop();
			} else if (requestCode == 4) {
				if (data != null) {
					// p indexes Constant.imageGallery, 0 to 29; for example "3" shows board_4 in
					// both views.
					int p = Integer.valueOf(data.getStringExtra("result"));
					canvasImage.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), Constant.imageGallery[p]));
					bgImageView.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), Constant.imageGallery[p]));
					canvasImage.bringToFront();
				}
			}

		}
	}
	private void performCrop() {
		// call the standard crop action intent
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		// indicate image type and Uri
		cropIntent.setDataAndType(imageUri, "image/*");
		// set crop properties
		cropIntent.putExtra("crop", "true");
		// indicate aspect of desired crop
		cropIntent.putExtra("aspectX", 0);
		cropIntent.putExtra("aspectY", 0);
		// indicate output X and Y
		cropIntent.putExtra("outputX", 256);
		// Asks for a 256x256 bitmap, which comes back inside the result Intent instead of a file.
		cropIntent.putExtra("outputY", 256);
		// retrieve data on return
		cropIntent.putExtra("return-data", true);
		// start the activity - we handle returning in
		// onActivityResult
		startActivityForResult(cropIntent, PIC_CROP);
	}
	/**
	 * Saves to PhotoBoard under external storage when it is mounted, else under the app files
	 * dir. MyGallery reads the same two folders.
	 */
	private void saveImage() throws IOException {
		String _location;
		if (isSdPresent()) {
			// On external storage the PhotoBoard folder is created with any missing parent
			// folders.
			File folder = new File(extStorageDirectory + newFolder);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			_location = extStorageDirectory + newFolder;
		} else {
			try {
				// Under the files dir only the last folder can be missing, so mkdir is enough. A
				// failure is reported by Toast, and the save still tries to write there.
				File mynewFolder = new File(getFilesDir() + newFolder);
				if (!mynewFolder.exists()) {
					mynewFolder.mkdir();
				}
			} catch (Exception e) {
				Toast.makeText(BackChangerActivity.this,
						"Desire folder in sd card not found", Toast.LENGTH_LONG)
						.show();
				e.printStackTrace();
			}
			_location = getFilesDir() + newFolder;
		}

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMMddHmmss");
		String date = sdf.format(cal.getTime());
		File mediaFile = new File(_location + "/" + date + ".9.JPEG");
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(mediaFile);
			// The drawing cache renders canvasLayout with its current stacking. The copy is taken
			// before the cache is disabled, since disabling discards it.
			canvasLayout.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap
					.createBitmap(canvasLayout.getDrawingCache());
			canvasLayout.setDrawingCacheEnabled(false);
			// Writes a quality 100 JPEG. A FileNotFoundException shows a Toast, while other
			// IOExceptions go up to onClick.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			Toast.makeText(BackChangerActivity.this, "Successfully saved",
					Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			Toast.makeText(BackChangerActivity.this, e.toString() + "Error",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A fresh map makes the next session's first crop add an overlay instead of replacing an
		// id from this one.
		replaceMap = new HashMap<Integer, Integer>();
	}
}
