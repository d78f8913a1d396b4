package com.garrilix.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.garrilix.adapter.GoodsAdapter;
import com.garrilix.common.AppStatus;
import com.garrilix.util.ViewHelper;

import java.util.List;

/**
 * Runs on the UI thread. Code 1 shows a loaded page, 0 reports an empty load, and 4 stores a
 * downloaded image for the adapter.
 */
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
			activity.loadedTimes++;
			if (activity.shaking) {
				activity.refreshView.stopRefresh();
				ViewHelper.stopAnimation(activity.shakeImage);
				activity.shaking = false;
			}
			AppStatus.requestFinished = true;
			ViewHelper.stopAnimation(activity.loadingImage);
			RandomShoppingActivity.noShopFound = false;
			activity.loading = false;
			activity.requesting = false;
			// On the last page (currentPage equals pageCount - 1) the result bar and more button
			// are hidden, e.g. with 3 pages they hide at index 2.
			if (RandomShoppingActivity.currentPage == RandomShoppingActivity.pageCount-1) {
				activity.resultLayout.setVisibility(View.GONE);
				activity.moreButton.setVisibility(View.GONE);
			} else {
				activity.resultLayout.setVisibility(View.VISIBLE);
				activity.moreButton.setVisibility(View.VISIBLE);
			}
			activity.refreshView.setVisibility(View.VISIBLE);
			activity.progressView.setVisibility(8);
			activity.progressText.setVisibility(8);
			// For code 1 the load thread sends a non-empty list in obj.
			List result = (List) msg.obj;
			RandomShoppingActivity.access$700(activity, result);

		}
		if (msg.what == 0) {
			if (activity.shaking) {
				activity.refreshView.stopRefresh();
				ViewHelper.stopAnimation(activity.shakeImage);
				activity.shaking = false;
			}
			// The page was advanced before the request, so an empty result steps it back and the
			// next request asks for the same page.
			activity.page--;
			AppStatus.requestFinished = true;
			ViewHelper.stopAnimation(activity.loadingImage);
			// noShopFound is set only when no page has loaded yet, so an empty later page keeps
			// the earlier results.
			if (activity.loadedTimes == 0) {
				RandomShoppingActivity.noShopFound = true;
			}
			activity.loading = false;
			activity.requesting = false;
			activity.resultLayout.setVisibility(View.GONE);
			activity.progressText.setVisibility(View.GONE);
			activity.progressView.setVisibility(View.GONE);
			activity.moreButton.setVisibility(View.GONE);
			Toast.makeText(activity.getApplicationContext(), "未获取到附近商家!", Toast.LENGTH_LONG).show();
		}
		if (msg.what == 4) {
			// For code 4, obj is {Integer id, Bitmap}, and the image cache is keyed by that id.
			Object[] msgObj = (Object[]) msg.obj;
			synchronized (msgObj) {
				int Id = (Integer) msgObj[0];
				Bitmap image = (Bitmap) msgObj[1];
				GoodsAdapter.imageCache.put(Id, image);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
