package com.garrilix.activity;

import android.view.View;

import com.garrilix.widget.OnRefreshListener;

final class RandomShoppingPressListener implements OnRefreshListener {
	
	final RandomShoppingActivity activity;
	
	RandomShoppingPressListener(RandomShoppingActivity activity) {
		this.activity = activity;
	}

	/**
	 * A new request starts only if more than 1000 ms passed since the last pull and no request is
	 * in flight.
	 */
	@Override
	public final void onRefresh() {
		long current = System.currentTimeMillis();
		Long clickTime = (Long) activity.clickRecord.get("lastClickTime");
		long time = clickTime == null ? 0 : clickTime;
		if (current - time > 1000 && !activity.requesting) {
			activity.shaking = true;
			activity.soundPool.play(activity.soundId, 1, 1, 10, 0, 1);
			activity.page++;
			activity.moreButton.setVisibility(View.GONE);
			activity.resultLayout.setVisibility(View.VISIBLE);
			activity.progressView.setVisibility(View.VISIBLE);
			activity.pressed = true;
			activity.requesting = true;
		}
		// The time is recorded even for ignored pulls, so repeated pulls within a second keep
		// pushing the next request back.
		activity.clickRecord.put("lastClickTime", current);
	}

}
