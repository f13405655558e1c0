/*
 * Holds a bitmap and its offset; contains counts the left and top edges as inside and the right
 * and bottom edges as outside.
 */
package com.obnomex.photo.billboards.dragView;

import android.graphics.Bitmap;

/**
 * A bitmap laid over a DraggableImageView, with the place of its top-left corner on that view.
 */
public class DraggableBitmap {
	Bitmap bitmap;
	float x, y;

	public DraggableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	boolean contains(float px, float py) {
		return px >= x && py >= y && px < x + bitmap.getWidth()
				&& py < y + bitmap.getHeight();
	}
}
