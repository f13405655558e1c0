/*
 * Shows one saved image full screen, with delete, mail, share and back actions. MyGallery passes
 * the bare file name as the "ImgUrl" extra, and onCreate prefixes the same PhotoBoard folder that
 * MyGallery reads before decoding the file. A confirmed delete removes the file, sets the static
 * deleted flag and finishes, so the MyGallery underneath reloads its grid in onStart. Mail
 * attaches the image file, while share sends only text with the app link. The banner area is shown
 * only when a network is active at creation.
 */
package com.obralix.photobillboards.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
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
import com.obnomex.photo.billboards.R;

import constants.Constants;

import java.io.File;

public class ImageDetail extends Activity implements View.OnClickListener{
	private ImageView mainimageview;
	private String imgUrl=null;
	private ImageButton back3;
	private ImageView share, mail, delete;
	private AdView adview;
	private RelativeLayout adrelative;
	private LinearLayout adLayout;
	private String newFolder = "/PhotoBoard/";
	private String extStorageDirectory = Environment.getExternalStorageDirectory().toString() ;
	/**
	 * Shared with MyGallery, which reads it in onStart and sets it back to false after starting a
	 * reload.
	 */
	public static boolean deleted=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_detail);


		adrelative = (RelativeLayout) findViewById(R.id.AddRelativeLayout);
		adview = new AdView(this);

		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId) );

		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adLayout.addView(adview);

		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		// Checked only once here; the ad area does not change if connectivity changes later.
		if (isOnline()) {
			adrelative.setVisibility(View.VISIBLE);
		} else {
			adrelative.setVisibility(View.GONE);
		}


		mainimageview=(ImageView)findViewById(R.id.mainImageView);

		delete = (ImageView) findViewById(R.id.delete3);
		delete.setOnClickListener(this);


		share = (ImageView) findViewById(R.id.share3);
		share.setOnClickListener(this);

		mail = (ImageView) findViewById(R.id.mail3);
		mail.setOnClickListener(this);

		back3 = (ImageButton) findViewById(R.id.back3);
		back3.setOnClickListener(this);

		Bundle exBundle=getIntent().getExtras();
		if(exBundle!=null){
			imgUrl=exBundle.getString("ImgUrl");
		}
		// The name is joined to the folder chosen by the mounted check, which matches where
		// CameraActivity saves. newFolder ends with a slash, so the name follows it directly.
		if(isSdPresent()){
			imgUrl = extStorageDirectory + newFolder + imgUrl;
		}else {
			imgUrl = getFilesDir() + newFolder + imgUrl;
		}
		if (imgUrl != null) {
			// decodeFile returns null for a missing or unreadable file, which leaves the view
			// empty.
			Bitmap bitmapimg = BitmapFactory.decodeFile(imgUrl);
			mainimageview.setImageBitmap(bitmapimg);
		}


	}
	private boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting also counts as online.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) { return true; }
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back3:
			// Starts a new MyGallery, which loads the folder afresh in its onCreate, instead of
			// finishing this screen.
			Intent back=new Intent(getApplicationContext(),MyGallery.class);
			startActivity(back);
			break;

		case R.id.share3:

			btnShareOnClick();
			break;
		case R.id.mail3:

			sendemail();
			break;
		case R.id.delete3:

			delete();
			break;
		}

	}
	private void sendemail() {


		try {

			File photo = new File(imgUrl);
			// A file-scheme Uri of the saved JPEG, passed as EXTRA_STREAM so a mail app can attach
			// it.
			Uri imageuri = Uri.fromFile(photo);

			String url = Constants.AppUrl;
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append("Photo Window Effects App Available here..Play Link");
			int start = builder.length();
			builder.append(url);
			int end = builder.length();

			// The link span covers only the appended URL, from start to end.
			builder.setSpan(new URLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



			Intent emailIntent = new Intent(Intent.ACTION_SEND);

			String recipients[] = {"mymail@email.com",""};
			emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);

			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Sample mail");
			emailIntent.putExtra(Intent.EXTRA_STREAM, imageuri);

			// The text is passed as a CharSequence, so the link span travels with it.
			emailIntent.putExtra(Intent.EXTRA_TEXT,    builder);
			emailIntent.setType("text/html");

			// Replaces the text/html type set just above, so the intent goes out with the image
			// MIME type.
			emailIntent.setType("image/JPEG");
			startActivity(Intent.createChooser(emailIntent,
					"Send mail client :"));
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	private void delete() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Remove Option!");
		builder.setMessage("Are You sure to want to deleted ?");
		builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				File fileDel=new File(imgUrl);
				// On success the flag tells MyGallery to reload, and finish returns to it; on
				// failure the screen stays and a toast appears.
				boolean isDeleted =fileDel.delete();
				if(isDeleted){
					deleted=true;
					finish();
				}else{
					Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();


	}


	private void btnShareOnClick() {

		String url = Constants.AppUrl;
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// The chosen share activity is cleared from this task when the task is next reset, so
		// relaunching the app does not land in it.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(Intent.EXTRA_SUBJECT, "Photo Window Effects App");
		share.putExtra(Intent.EXTRA_TEXT, "Photo Window Effects Available here..Play Link " + url);
		startActivity(Intent.createChooser(share, "Share this app via"));


	}

}
