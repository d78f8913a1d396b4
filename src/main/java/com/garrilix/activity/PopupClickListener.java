package com.garrilix.activity;

import android.view.View;

import com.garrilix.R;

/**
 * Buttons of EditActivity's zoom popup: "back_zoom" shrinks the picture one step, "zoom_finish"
 * closes the popup.
 */
final class PopupClickListener implements View.OnClickListener {
	final EditActivity activity;

	PopupClickListener(EditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_zoom:
			EditActivity.zoomImage(activity, "positive");
			break;
		case R.id.zoom_finish:
			activity.zoomPopup.dismiss();
			break;
		default:
			break;
		}
	}
}
