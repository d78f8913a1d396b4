package com.garrilix.activity;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.garrilix.R;

/**
 * Touches on EditActivity's picture and on the drag popup's buttons. Dragging the picture moves
 * it; lifting the finger shows the drag popup, or, while the zoom popup is open, enlarges the
 * picture one step. "zoom" swaps the drag popup for the zoom popup; "drag_finish" closes it.
 */
final class ImageTouchListener implements View.OnTouchListener {
	final EditActivity activity;

	ImageTouchListener(EditActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.img:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				activity.startX = event.getRawX();
				activity.startY = event.getRawY();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				v.scrollBy((int) (activity.startX - event.getRawX()),
						(int) (activity.startY - event.getRawY()));
				activity.startX = event.getRawX();
				activity.startY = event.getRawY();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (activity.zoomPopup.isShowing()) {
					EditActivity.zoomImage(activity, "negative");
				} else if (!activity.dragPopup.isShowing()) {
					activity.dragPopup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, 0);
				}
			}
			break;
		case R.id.zoom:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				activity.dragPopup.dismiss();
				activity.zoomPopup.showAtLocation(activity.imageView, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.drag_finish:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				activity.dragPopup.dismiss();
			}
			break;
		default:
			return false;
		}
		return true;
	}
}
