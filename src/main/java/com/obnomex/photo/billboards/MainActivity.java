/*
 * Home screen: it initialises the StartApp SDK, shows a banner ad and offers two buttons, one
 * opening the billboard editor and one opening the gallery of saved images.
 */
package com.obnomex.photo.billboards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obnomex.photo.billboards.gallery.MyGallery;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainActivity extends Activity implements View.OnClickListener {
	private Button startBtn, myWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		setContentView(R.layout.activity_main);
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
		startBtn = (Button) findViewById(R.id.startBtn);
		myWork = (Button) findViewById(R.id.myWork);
		startBtn.setOnClickListener(this);
		myWork.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startBtn:
			// Each button opens a new screen over this one, and this activity stays in the back
			// stack.
			startActivity(new Intent(this, BackChangerActivity.class));
			break;

		case R.id.myWork:
			startActivity(new Intent(this, MyGallery.class));
			break;
		}
	}
	
	@Override
    public void onBackPressed() {
              // Gives the StartApp SDK its back-press hook before the default handling finishes
              // the activity.
              StartAppAd.onBackPressed(this);
              super.onBackPressed();
    }
}
