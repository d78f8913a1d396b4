package com.garrilix.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.adapter.ResultListAdapter;
import com.garrilix.common.AppConfig;
import com.garrilix.util.ViewHelper;

/**
 * UI-thread handler. Codes: 206/204 group send, 201/200/203 load-more results, 407 network loss, 4
 * thumbnail. Every message logs "session_group" first.
 */
final class ResultListHandler extends Handler {
	final ResultListActivity activity;

	ResultListHandler(ResultListActivity parent) {
		activity = parent;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		int what = message.what;
		MobclickAgent.onEvent(activity, "session_group");
		if (what == 206) {
			Toast.makeText(activity.getApplicationContext(),
					"群发信息成功,稍后他们会与您联系!", 100).show();
			activity.cleanin();
			activity.cleanReply();
			activity.cleanRefresh();
		}
		if (what == 204) {
			activity.cleanin();
			activity.cleanReply();
			activity.cleanRefresh();
			activity.chatDatabase.updateFairyClickAndVoice(ResultListActivity.sellerId,
					0, "");
			Toast.makeText(activity.getApplicationContext(),
					"群发信息未发送成功！", 1000)
					.show();
		}
		if (what == 201) {
			ViewHelper.stopAnimation(activity.loadingImage);
			if (activity.scrollLocked) {
				activity.resultListView.finishRefresh();
				activity.scrollLocked = false;
			}
			AppConfig.isLoading = true;
			activity.loadingMore = false;
			String names = (String) message.obj;
			activity.addSellerInfoList(names);
			// Keeps roughly the last ten rows in view after appending.
			activity.resultListView.setSelection(activity.adapter.getCount() - 10);
			activity.footerView.setVisibility(View.VISIBLE);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.loadMoreLayout.setVisibility(View.VISIBLE);
		}
		// Checked for every message code. Once maxCount pages are reached, the footer and refresh
		// are removed and loadingMore stays true to block further loads.
		if (activity.loadMoreCount >= ResultListActivity.maxCount) {
			activity.resultListView.removeFooterView(activity.footerView);
			activity.loadingMore = true;
			activity.resultListView.removeHeader();
		} else if (what == 200) {
			// An empty page undoes the count bump from LoadMoreListener so the same page is asked
			// for again.
			activity.loadMoreCount--;
			ViewHelper.stopAnimation(activity.loadingImage);
			if (activity.scrollLocked) {
				activity.resultListView.finishRefresh();
				activity.scrollLocked = false;
			}
			AppConfig.isLoading = true;
			activity.loadingMore = false;
			activity.loadingLayout.setVisibility(View.GONE);
			activity.loadMoreLayout.setVisibility(View.VISIBLE);
			Toast.makeText(activity.getApplicationContext(), "未获取到商家!",
					Toast.LENGTH_LONG).show();
		}
		if (what == 203) {
			activity.loadingMore = false;
			AppConfig.isLoading = true;
			activity.loadMoreCount--;
			ViewHelper.stopAnimation(activity.loadingImage);
			if (activity.scrollLocked) {
				activity.resultListView.finishRefresh();
				activity.scrollLocked = false;
			}
			activity.loadingMore = false;
			Toast.makeText(activity.getApplicationContext(), "未获取到商家!",
					Toast.LENGTH_LONG).show();
		}
		if (what == 407) {
			activity.loadingLayout.setVisibility(View.GONE);
			activity.loadMoreLayout.setVisibility(View.VISIBLE);
			Toast.makeText(activity.getApplicationContext(), "网络已断开,请检查网络!",
					Toast.LENGTH_LONG).show();
			activity.active = false;
		}
		if (what == 4) {
			Object[] objs = (Object[]) message.obj;
			int idx = (Integer) objs[0];
			Bitmap thumb = (Bitmap) objs[1];
			// Thumbnails for positions past the current list are dropped.
			if (idx < activity.adapter.getCount()) {
				ResultListAdapter.thumbnails.put(idx, thumb);
				activity.adapter.notifyDataSetChanged();
				activity.spareCache.put(idx, thumb);
			}
		}
	}
}
