package com.garrilix.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.garrilix.b.impl.RelationQueryImpl;
import com.garrilix.util.BitmapUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Polls every 300 ms until the screen is destroyed. Each pass first downloads queued images, then
 * fetches the page in activity.loadCount if a request is pending (isIdle).
 */
final class RandomShoppingLoadThread extends Thread {

	final RandomShoppingActivity activity;

	RandomShoppingLoadThread(RandomShoppingActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		super.run();
		while (activity.isActive) {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
		}
		// An empty queue clears listLoaded, so later passes skip the image step.
		if (activity.listLoaded) {
			// 如果有图片需要加载,则加载图片
			try {
				// 加载队列不为空
				if (!activity.loadedPhotos.isEmpty()) {
					// 循环加载
					Set<Integer> keys = activity.loadedPhotos.keySet();
					for (Iterator<Integer> iterator = keys.iterator(); iterator
							.hasNext();) {
						Integer key = iterator.next();
						// The entry is removed as it is read, so each URL is tried once even when
						// the download returns null.
						String photoUrl = activity.loadedPhotos.remove(key);
						// 如果此条目的下载地址不为空,则进行下载工作
						if (photoUrl != null && !"".equals(photoUrl) && photoUrl.contains("http://")) {
							Bitmap image = BitmapUtil.loadBitmap(photoUrl);
							// 如果加载成功,则生成消息并送往UI线程进行更新
							if (image != null) {
								// 将加载图片返回
								Object[] msgObj = { key, image };
								Message msg = new Message();
								msg.what = 4;
								msg.obj = msgObj;
								activity.handler.sendMessage(msg);
							}
						}
					}
				} else {
					// 如果加载队列为空,标识无图片加载动作
					activity.listLoaded = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (activity.isIdle) {
			RelationQueryImpl impl = activity.dataProvider;
			List slist = RelationQueryImpl.fetchRelations("0", activity.loadCount + "");
			// isIdle is cleared before the handler receives the result, so a new pull can
			// begin while this message is still queued.
			activity.isIdle = false;
			Message msg = new Message();
			// A null or empty list becomes code 0, and a non-empty list becomes code 1 with the
			// list in obj.
			if (slist == null || slist.isEmpty()) {
				Log.d(getClass().toString(), "从服务器获取附近为空");
				msg.what = 0;
			}
			if (slist != null && !slist.isEmpty()) {
				msg.what = 1;
				msg.obj = slist;
			}
			activity.handler.sendMessage(msg);
		}
		}
	}
}
