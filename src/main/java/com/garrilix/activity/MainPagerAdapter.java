package com.garrilix.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;

final class MainPagerAdapter extends PagerAdapter {
	final MainActivity activity;

	MainPagerAdapter(MainActivity activity) {
		this.activity = activity;
	}

	public void destroyItem(View container, int position, Object object) {
		activity.pager
				.removeView(activity.pageViews.get(position));
	}

	public void finishUpdate(View container) {
	}

	public int getCount() {
		return activity.pageViews.size();
	}

	public Object instantiateItem(View container, int position) {
		activity.pager.addView(activity.pageViews
				.get(position));
		return activity.pageViews.get(position);
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View container) {
		if (activity.currentTab != activity.pager.getCurrentItem()) {
			activity.preferenceStore.writeString(activity, "currentTabId", ""
					+ activity.pager.getCurrentItem());
			activity.switchTab(activity.pager.getCurrentItem());
			activity.currentTab = activity.pager.getCurrentItem();
		}
	}
}
