/*
 * Keeps overlays in a list whose index is the id that addOverlayBitmap returns, and draws them in
 * list order over the ImageView's own content, so later overlays lie on top. onTouchEvent chooses
 * the overlay on ACTION_DOWN, moves it on ACTION_MOVE by the finger's shift since the previous
 * event, and lets go on ACTION_UP. lastX and lastY carry the previous point from one event to the
 * next.
 */
package com.obnomex.photo.billboards.dragView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.obnomex.photo.billboards.BackChangerActivity;

import java.util.ArrayList;

/**
 * Draws its image, then each overlay at its place. A finger on an overlay drags it. A touch raises
 * this view while the finger is down and the plain background again when it lifts.
 */
public class DraggableImageView extends ImageView {
	private ArrayList<DraggableBitmap> overlays = new ArrayList<DraggableBitmap>();
	private DraggableBitmap dragged;
	private float lastX, lastY;

	public DraggableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the id that replaceOverlayBitmap takes.
	 */
	public int addOverlayBitmap(DraggableBitmap overlay) {
		overlays.add(overlay);
		invalidate();
		// No method here removes an overlay, so an id keeps naming the same slot.
		return overlays.size() - 1;
	}

	/**
	 * The new bitmap takes the place of the overlay with that id.
	 */
	public void replaceOverlayBitmap(DraggableBitmap overlay, int id) {
		DraggableBitmap old = overlays.get(id);
		// The new overlay inherits the old one's position, so a replaced bitmap stays where it was
		// dragged.
		overlay.x = old.x;
		overlay.y = old.y;
		overlays.set(id, overlay);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (DraggableBitmap overlay : overlays) {
			canvas.drawBitmap(overlay.bitmap, overlay.x, overlay.y, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// the topmost overlay under the finger is dragged
			dragged = null;
			for (DraggableBitmap overlay : overlays) {
				if (overlay.contains(event.getX(), event.getY())) {
					dragged = overlay;
				}
			}
			BackChangerActivity.showInvisible(getContext());
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragged != null) {
				// A down at 10,10 followed by a move to 110,60 shifts the overlay by 100 and 50.
				dragged.x += event.getX() - lastX;
				dragged.y += event.getY() - lastY;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			dragged = null;
			BackChangerActivity.showvisible(getContext());
			break;
		}
		// This is recorded after the switch for every action, so the DOWN point anchors the first
		// MOVE.
		lastX = event.getX();
		lastY = event.getY();
		// Claiming every event, DOWN included, keeps the MOVE and UP events of the gesture coming
		// to this view.
		return true;
	}
}
