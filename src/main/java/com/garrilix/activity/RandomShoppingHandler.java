/*
 * Runs on the UI thread and applies the load thread's results to the random-shopping list. what 1
 * carries a non-empty page list, what 0 reports an empty page, and what 4 carries a downloaded
 * image keyed by item id. Both list cases stop the refresh and title animations, clear
 * isRequesting, canLoadMore and isIdle, and set AppConfig.isLoading. Case 1 counts the page and
 * shows its items, case 0 rolls back the requested page and shows a toast, and case 4 fills the
 * adapter's bitmap cache.
 */
package com.garrilix.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.garrilix.adapter.GoodsAdapter;
import com.garrilix.common.AppConfig;
import com.garrilix.util.ViewHelper;

import java.util.List;

final class RandomShoppingHandler extends Handler {
	final RandomShoppingActivity activity;

	RandomShoppingHandler(RandomShoppingActivity randomShoppingActivity) {
		this.activity = randomShoppingActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			// pendingCount counts pages that arrived with items; the empty-page case reads it to
			// tell whether anything has loaded yet.
			activity.pendingCount++;
			// isRequesting is set by the pull-to-refresh listener, so only a user pull has a
			// refresh header to close here.
			if (activity.isRequesting) {
				activity.listView.finishRefresh();
				ViewHelper.stopAnimation(activity.refreshIcon);
				activity.isRequesting = false;
			}
			AppConfig.isLoading = true;
			ViewHelper.stopAnimation(activity.titleIcon);
			RandomShoppingActivity.loadingEnabled = false;
			activity.canLoadMore = false;
			activity.isIdle = false;
			// On the last page (listEndCount equals maxPage - 1) the footer and its more row
			// are hidden, e.g. with 3 pages they hide at index 2.
			if (RandomShoppingActivity.listEndCount == RandomShoppingActivity.maxPage-1) {
				activity.footerView.setVisibility(View.GONE);
				activity.refreshLayout.setVisibility(View.GONE);
			} else {
				activity.footerView.setVisibility(View.VISIBLE);
				activity.refreshLayout.setVisibility(View.VISIBLE);
			}
			activity.listView.setVisibility(View.VISIBLE);
			activity.loadMoreLayout.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.GONE);
			// The load thread sends what 1 only with a non-null, non-empty list.
			List result = (List) msg.obj;
			activity.showLoadedItems(result);

		}
		if (msg.what == 0) {
			if (activity.isRequesting) {
				activity.listView.finishRefresh();
				ViewHelper.stopAnimation(activity.refreshIcon);
				activity.isRequesting = false;
			}
			// The refresh listener raised loadCount before the fetch, so this undoes it and the
			// next pull asks for the same page again. For example, loadCount 3 returns nothing,
			// drops back to 2, and the next pull requests 3 again.
			activity.loadCount--;
			AppConfig.isLoading = true;
			ViewHelper.stopAnimation(activity.titleIcon);
			// loadingEnabled is set only when no page has loaded yet, so an empty later page keeps
			// the earlier results.
			if (activity.pendingCount == 0) {
				RandomShoppingActivity.loadingEnabled = true;
			}
			activity.canLoadMore = false;
			activity.isIdle = false;
			activity.footerView.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.GONE);
			activity.loadMoreLayout.setVisibility(View.GONE);
			activity.refreshLayout.setVisibility(View.GONE);
			Toast.makeText(activity.getApplicationContext(), "未获取到附近商家!", Toast.LENGTH_LONG).show();
		}
		if (msg.what == 4) {
			Object[] msgObj = (Object[]) msg.obj;
			synchronized (msgObj) {
				int Id = (Integer) msgObj[0];
				Bitmap image = (Bitmap) msgObj[1];
				// The key is the item id the load thread took from loadedPhotos.
				GoodsAdapter.bitmapCache.put(Id, image);
				// Redrawing lets the rows pick up the new bitmap from the cache.
				activity.listAdapter.notifyDataSetChanged();
			}
		}
	}
}
