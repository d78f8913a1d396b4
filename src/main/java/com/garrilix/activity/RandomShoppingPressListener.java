/*
 * Handles pull-to-refresh on the random-shopping list. A pull that comes more than 1000 ms after
 * the previous one, while no fetch is pending (isIdle false), raises loadCount, plays the click
 * sound, shows the loading footer and sets isIdle so the load thread fetches that page.
 */
package com.garrilix.activity;

import android.view.View;

import com.garrilix.widget.OnRefreshListener;

final class RandomShoppingPressListener implements OnRefreshListener {
	
	final RandomShoppingActivity activity;
	
	RandomShoppingPressListener(RandomShoppingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		long current = System.currentTimeMillis();
		Long clickTime = (Long) activity.timestamps.get("lastClickTime");
		long time = clickTime == null ? 0 : clickTime;
		if (current - time > 1000 && !activity.isIdle) {
			activity.isRequesting = true;
			activity.soundPool.play(activity.clickSoundId, 1, 1, 10, 0, 1);
			activity.loadCount++;
			activity.refreshLayout.setVisibility(View.GONE);
			activity.footerView.setVisibility(View.VISIBLE);
			activity.loadMoreLayout.setVisibility(View.VISIBLE);
			activity.isActive = true;
			activity.isIdle = true;
		}
		// The time is stored even for ignored pulls. With pulls at 0, 600 and 1200 ms after a
		// first accepted one, the pulls at 600 and 1200 are each within 1000 ms of the one before,
		// so both are ignored.
		activity.timestamps.put("lastClickTime", current);
	}

}
