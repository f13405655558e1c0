package com.obralix.photobillboards;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obnomex.photo.billboards.R;

/**
 * Opened from MainActivity with an int extra "check": 0 from the camera button, 1 from the gallery
 * button.
 */
public class CameraActivity extends Activity implements View.OnClickListener{

	ImageView mImageView;
	ImageButton back2;
	ImageButton boards;
	ImageButton save;
	ImageButton remove;
	RelativeLayout rl;
	Bitmap toSaveBmp;

	Bitmap GlobalBmp = null;
	private int width;
	private int height;
	private static String newFolder = "/PhotoBoard";
	private static String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	private AdView adview;
	private LinearLayout adLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView. Calling it once content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_camera);

		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId) );

		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		// The banner is built in code and put into adLayout from the layout. Its unit id comes
		// from the adMobId string resource.
		adLayout.addView(adview);

		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);


		remove = (ImageButton) findViewById(R.id.remove);
		remove.setOnClickListener(this);

		boards = (ImageButton) findViewById(R.id.boards);
		// Raises boards to the top of its parent's drawing order so overlapping siblings don't
		// cover it.
		boards.bringToFront();
		boards.setOnClickListener(this);


		save = (ImageButton) findViewById(R.id.save);
		save.setOnClickListener(this);

		back2 = (ImageButton) findViewById(R.id.back2);
		back2.setOnClickListener(this);


	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		}
	}


}
