/*
 * Shows the images saved in the PhotoBoard folder as a grid of thumbnails and opens one in
 * ImageDetail on tap. MyGalleryAsy shows a progress dialog and calls readImage on a background
 * thread, which lists the folder into imageFileList and adds a downsampled bitmap per file to
 * photo. Back on the UI thread it sets an ImageAdapter whose cells are a third of the screen width
 * tall. The adapter draws each cell through cacheImage, which keeps smaller thumbnails keyed by
 * position. When the static ImageDetail.deleted flag is set, onStart rebuilds photo and cache and
 * runs the load again.
 */
package com.obralix.photobillboards.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obnomex.photo.billboards.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MyGallery extends Activity {
	private GridView gridView;
	private ImageAdapter imageAdapter;
	/**
	 * Filled by readImage on the background thread and read by the adapter on the UI thread; entry
	 * i normally belongs to imageFileList[i].
	 */
	private ArrayList<Bitmap> photo = new ArrayList<Bitmap>();
	/**
	 * Thumbnails keyed by grid position, so they hold only for the current order of photo.
	 */
	private HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
	private String[] imageFileList;
	private String _location;
	private AdView adview;
	private LinearLayout adLayout;

	private String newFolder = "/PhotoBoard/";
	private String extStorageDirectory = Environment.getExternalStorageDirectory().toString() ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bg_category1);

		final RelativeLayout aadLayout = (RelativeLayout) findViewById(R.id.AddRelativeLayout);
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId) );
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adLayout.addView(adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		if (isOnline()) {
			aadLayout.setVisibility(View.VISIBLE);
		} else {
			aadLayout.setVisibility(View.GONE);
		}

		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyGallery.this,ImageDetail.class);
				intent.putExtra("ImgUrl", imageFileList[position]);
				startActivity(intent);
			}
		});
		new MyGalleryAsy().execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(ImageDetail.deleted){
			photo =new ArrayList<Bitmap>();
			// thumbnails are cached by position, which shifts after a deletion
			cache.clear();
			// The grid lets go of the old adapter, which reads photo, until the reload sets a new one.
			gridView.setAdapter(null);
			// Loads into the fresh photo list; readImage also replaces imageFileList, which keeps
			// names and bitmaps in step.
			new MyGalleryAsy().execute();
			ImageDetail.deleted=false;
		}
	}
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) { return true; }
		return false;
	}
	public class ImageAdapter extends BaseAdapter {
		private Context context;
		private int width;
		private LayoutInflater layoutInflater;

		public ImageAdapter(Context c) {
			context = c;
		}
		/**
		 * w is both the cell height and the image height in each cell; the one-argument
		 * constructor leaves it at 0.
		 */
		public ImageAdapter(Context c, int w) {
			context = c;
			width = w;
		}
		@Override
		public int getCount() {
			return photo.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new cell view is inflated on every call, so convertView is not reused.
			View v = layoutInflater.inflate(R.layout.galleryadapter, null);

			RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.galleryLayout);
			ImageView imageView = new ImageView(context);
			layout.addView(imageView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, width));


			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			layout.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, width));
			imageView.setImageBitmap(cacheImage(position));

			return v;
		}
		public void updateItemList(ArrayList<Bitmap> newItemList) {
			photo = newItemList;
			notifyDataSetChanged();
		}
	}
	public class MyGalleryAsy extends AsyncTask<Void, Void, Void> {
		Bitmap mBitmap;
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(MyGallery.this, "","Loading ...", true);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			readImage();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay()
			.getMetrics(displayMetrics);
			// Each cell is a third of the screen; on a display 1080 pixels wide, width is 360.
			int screenWidth = displayMetrics.widthPixels / 3;
			// With no decoded files no adapter is set, so the grid stays empty, also after a
			// reload that cleared the adapter.
			if (photo.size() > 0) {
				imageAdapter = new ImageAdapter(MyGallery.this, screenWidth);
				gridView.setAdapter(imageAdapter);
			}
		}
	}

	private void readImage() {
		try {
			if (isSdPresent()) {
				_location = extStorageDirectory + newFolder;
			} else
				_location = getFilesDir() + newFolder;

			File folder = new File(_location);
			// list() returns null on an I/O error, and a missing folder skips the loop; either way
			// photo stays empty.
			if (folder.isDirectory()) {
				imageFileList = folder.list();
				if (imageFileList != null) {
					for (int i = 0; i < imageFileList.length; i++) {
						try {
							// _location already ends with a slash. decodeFile returns null instead
							// of throwing on I/O errors, so such a file still takes a slot and
							// shows as an empty cell.
							photo.add(decodeFile(new File(_location+ imageFileList[i].trim())));
						} catch (Exception e) {
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}



	/**
	 * Static so CameraActivity can call it. A mounted external storage decides between its root
	 * and the app files directory in CameraActivity, ImageDetail and MyGallery.
	 */
	public static boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns the cached thumbnail, or makes one at a sixth of each side. Example: a decoded
	 * 125x93 bitmap becomes 20x15. A file that did not decode gives null, an empty cell.
	 */
	private Bitmap cacheImage(Integer position ) {
		Bitmap captureBitmap = null;
		try {
			if (cache.containsKey( position )) {
				captureBitmap = cache.get(position); 
			} else if (photo.get(position) != null) {
				captureBitmap = photo.get(position);
				captureBitmap =Bitmap.createScaledBitmap(photo.get(position), captureBitmap.getWidth() / 6, captureBitmap.getHeight() / 6, true);
				cache.put(position, captureBitmap);
			}
		} catch (OutOfMemoryError e) {
			cache.clear();
		}
		return captureBitmap;
	}

	private Bitmap decodeFile(File f) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			// This pass reads only the dimensions into options, without allocating pixels.
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			// double the sample size while both halved sides stay at least REQUIRED_SIZE
			final int REQUIRED_SIZE = 70;
			int width_tmp = options.outWidth, height_tmp = options.outHeight;
			int scale = 1;
			// Example: a 1000x800 image passes at scales 2 and 4, then at 8 the halved width 62
			// falls under 70, so it decodes at 125x100. A file that isn't an image reports sides
			// of -1, stops at scale 1 and decodes to null.
			while (true) {
				if (width_tmp / scale / 2 < REQUIRED_SIZE
						|| height_tmp / scale / 2 < REQUIRED_SIZE) {
					break;
				}
				scale *= 2;
			}
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			// BitmapFactory divides each side by scale, which is a power of two here.
			options2.inSampleSize = scale;
			in = new FileInputStream(f);
			bitmap = BitmapFactory.decodeStream(in, null, options2);
			in.close();

		} catch (IOException e) {}
		return bitmap;
	}


}
