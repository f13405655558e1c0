/*
 * Shows the JPEGs saved by the editor as a grid of thumbnails. An AsyncTask decodes the files in
 * the PhotoBoard folder into photo on a background thread. It then sets an ImageAdapter whose
 * cells draw 1/6-scale thumbnails, made on demand by cacheImage and kept in cache by position. A
 * tap passes imageFileList's entry at that position to ImageDetail. When ImageDetail flags a
 * deletion, onStart clears the lists and runs the load again.
 */
package com.obnomex.photo.billboards.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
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
import com.obralix.photobillboards.gallery.ImageDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of images saved by BackChangerActivity, read from the same PhotoBoard folder. Tapping
 * an image opens ImageDetail.
 */
public class MyGallery extends Activity {
	private GridView gridView;
	private ImageAdapter imageAdapter;
	private String _location;
	/**
	 * Ends with a slash, so file names from readImage are appended directly.
	 */
	private String newFolder = "/PhotoBoard/";
	private String extStorageDirectory = Environment
			.getExternalStorageDirectory().toString();
	private String[] imageFileList;
	/**
	 * Full-size bitmaps in listing order; an entry is null when its file does not decode.
	 */
	private ArrayList<Bitmap> photo = new ArrayList<Bitmap>();
	/**
	 * Thumbnails keyed by grid position, filled lazily by cacheImage.
	 */
	private HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bg_category);
		/***AD***/
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Load the adView.
		adView.loadAd(adRequest);
		/***AD ENDS***/
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(MyGallery.this, ImageDetail.class);
				// Only the bare file name is sent, without the folder.
				intent.putExtra("ImgUrl", imageFileList[position]);
				startActivity(intent);
			}
		});
		new MyGalleryAsy().execute();
	}

	/*
	 * if deleted add again
	 */

	@Override
	protected void onStart() {
		super.onStart();
		if (ImageDetail.deleted) {
			photo = new ArrayList<Bitmap>();
			cache.clear();
			// The grid lets go of the old adapter, which reads photo, until the reload sets a new one.
			gridView.setAdapter(null);
			new MyGalleryAsy().execute();
			ImageDetail.deleted = false;
		}

	}

	/**
	 * Runs on the background thread. It picks the same folder the editor saves to, lists it and
	 * decodes each name into photo. File.list gives null when the folder cannot be read, and any
	 * other failure is swallowed, leaving photo as far as it got.
	 */
	private void readImage() {
		try {
			if (isSdPresent()) {
				_location = extStorageDirectory + newFolder;
			} else {
				_location = getFilesDir() + newFolder;
			}
			File f = new File(_location);
			if (f.isDirectory()) {
				// The listing array is kept so the click handler can map a position back to a
				// name.
				imageFileList = f.list();

				if (imageFileList != null) {
					for (int i = 0; i < imageFileList.length; i++) {
						try {
							this.photo.add(BitmapFactory.decodeFile(_location
									+ imageFileList[i].trim()));
						} catch (Exception e) {
							continue;
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

	}

	/**
	 * Returns a 1/6 scale thumbnail, for example 1200x900 becomes 200x150. On OutOfMemoryError
	 * during scaling, the cache is emptied and the full-size bitmap is returned. A file that did not
	 * decode gives null, an empty cell.
	 */
	private Bitmap cacheImage(Integer id) {
		Bitmap newBitmap = null;
		try {
			if (cache.containsKey(id)) {
				newBitmap = cache.get(id);
			} else if (photo.get(id) != null) {
				newBitmap = photo.get(id);
				newBitmap = Bitmap.createScaledBitmap(photo.get(id),
						newBitmap.getWidth() / 6, newBitmap.getHeight() / 6,
						true);
				cache.put(id, newBitmap);
			}
		} catch (OutOfMemoryError e) {
			cache.clear();
		}
		return newBitmap;
	}

	public class MyGalleryAsy extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;
		Bitmap mBitmap;

		@Override
		protected void onPreExecute() {
			// An indeterminate progress dialog is shown on the UI thread before the background
			// read starts.
			dialog = ProgressDialog.show(MyGallery.this, "", "Loading ...",
					true);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			readImage();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// A third of the screen width sets each cell's height; for example, 1080 px wide gives
			// 360 px cells.
			int screenWidth = displayMetrics.widthPixels / 3;
			// With no images no adapter is set, so the grid stays empty.
			if (photo.size() > 0) {
				imageAdapter = new ImageAdapter(MyGallery.this, screenWidth);
				gridView.setAdapter(imageAdapter);
			}
		}
	}

	public class ImageAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater layoutInflater;
		private int width;

		public ImageAdapter(Context c) {
			context = c;
		}

		public ImageAdapter(Context c, int width) {
			context = c;
			this.width = width;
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
			// A new cell is inflated on every call and convertView is not reused. The ImageView
			// fills the cell width and is stretched to a height of width.
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = layoutInflater.inflate(R.layout.galleryadapter,
					null);
			RelativeLayout relativeLayout = (RelativeLayout) itemView
					.findViewById(R.id.galleryLayout);
			ImageView imageView = new ImageView(context);
			relativeLayout.addView(imageView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, width));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			relativeLayout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, width));
			// Position is also the key into photo and cache.
			imageView.setImageBitmap(cacheImage(position));
			return itemView;
		}

		public void updateItemList(ArrayList<Bitmap> itemList) {
			// Replaces the backing list and redraws. The cache still holds thumbnails by position,
			// so they describe the old list until it is cleared.
			MyGallery.this.photo = itemList;
			notifyDataSetChanged();
		}

	}
}
