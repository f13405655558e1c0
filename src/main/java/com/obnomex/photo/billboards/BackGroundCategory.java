/*
 * Fills a GridView through BoardAdapter and answers its caller once. The adapter's count is
 * Constant.imageGallery.length, and each cell shows one drawable from that array. The click
 * listener wraps the tapped position in a result Intent and finishes, so the Activity that started
 * this one for a result gets it in onActivityResult.
 */
package com.obnomex.photo.billboards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.obnomex.photo.billboards.constant.Constant;

/**
 * Board picker. Shows every board of Constant.imageGallery, and a tap ends it with RESULT_OK and
 * the board's index as the decimal String extra "result".
 */
public class BackGroundCategory extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window features requested
		// after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bg_category);
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new BoardAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent result = new Intent();
				// The index is sent as text, so the receiver has to parse it: tapping the sixth
				// cell sends "5".
				result.putExtra("result", String.valueOf(position));
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

	public class BoardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Constant.imageGallery.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(BackGroundCategory.this);
			imageView.setImageResource(Constant.imageGallery[position]);
			return imageView;
		}
	}
}
