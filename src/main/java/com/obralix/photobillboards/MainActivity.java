package com.obralix.photobillboards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.obralix.photobillboards.gallery.MyGallery;
import com.obnomex.photo.billboards.R;

/**
 * Start menu. Camera and gallery both open CameraActivity and differ only in the "check" extra.
 * Library opens the gallery of saved images.
 */
public class MainActivity extends Activity implements View.OnClickListener{
	ImageView cambtn, galbtn,lib_btn;
	public final static String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * These are the values sent under the "check" key. Whatever reads that extra must use the same
	 * key and numbers.
	 */
	private final int i_gallery = 1;
	private final int i_camera = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main1);

		cambtn = (ImageView) findViewById(R.id.cambtn);
		cambtn.setOnClickListener(this);
		galbtn = (ImageView) findViewById(R.id.gallerybtn);
		galbtn.setOnClickListener(this);

		lib_btn=(ImageView)findViewById(R.id.librarybtn);
		lib_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.cambtn:
			intent = new Intent(getApplicationContext(), CameraActivity.class);
			intent.putExtra("check", i_camera);
			startActivity(intent);

			break;
		case R.id.gallerybtn:
			intent = new Intent(getApplicationContext(), CameraActivity.class);
			intent.putExtra("check", i_gallery);
			startActivity(intent);

			break;

		case R.id.librarybtn:
			// MyGallery lists the saved images, and a tapped one opens ImageDetail with its name.
			intent = new Intent(getApplicationContext(), MyGallery.class);
			startActivity(intent);

			break;

		default:
			break;
		}

	}
}
