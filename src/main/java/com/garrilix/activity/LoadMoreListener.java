package com.garrilix.activity;

import android.view.View;

import com.garrilix.widget.OnRefreshListener;

/**
 * Pull handler. It bumps loadMoreCount and sets loadingMore, which ResultListWorker polls to fetch
 * the next page.
 */
final class LoadMoreListener implements OnRefreshListener {
	final ResultListActivity activity;

	LoadMoreListener(ResultListActivity parent) {
		activity = parent;
	}

	public final void onRefresh() {
		activity.scrollLocked = true;
		long now = System.currentTimeMillis();
		Long lastClick = (Long) activity.timestamps.get("lastClickTime");
		long lastTime = lastClick == null ? 0 : lastClick.longValue();
		// ignore repeated pulls within one second
		if (now - lastTime > 1000) {
			if (!activity.loadingMore) {
				activity.soundPool.play(activity.loadMoreSoundId, 1f, 15f, 1, 0, 1f);
				activity.loadMoreCount++;
				activity.loadMoreLayout.setVisibility(View.GONE);
				activity.footerView.setVisibility(View.VISIBLE);
				activity.loadingLayout.setVisibility(View.VISIBLE);
				activity.active = true;
				activity.loadingMore = true;
			}
		}
		// The time is saved even for ignored pulls, so repeated pulls keep being ignored until one
		// second passes between two.
		activity.timestamps.put("lastClickTime", now);
		return;
	}
}
