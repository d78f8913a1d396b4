package com.garrilix.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.garrilix.b.impl.RelationQueryImpl;
import com.garrilix.model.RequestBuilder;
import com.garrilix.model.ResponseParser;
import com.garrilix.data.contract.RequestCodec;
import com.garrilix.data.db.HttpDataClient;
import com.garrilix.util.BitmapUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Loops until the screen is destroyed, one pass every 300 ms while active (onStop clears it, the
 * screen's actions set it again). Each pass loads pending thumbnails, sends a pending group
 * message, and fetches a page when loadingMore is set and not every page is in.
 */
final class ResultListWorker extends Thread {
	final ResultListActivity activity;

	ResultListWorker(ResultListActivity parent) {
		activity = parent;
	}

	public final void run() {
		super.run();
		while (!activity.isDestroyed()) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			if (!activity.active) {
				continue;
			}
			Message message;
			if (activity.loaded) {
				try {
					if (!activity.imageUrls.isEmpty()) {
						Iterator keys = activity.imageUrls.keySet().iterator();
						while (true) {
							if (!keys.hasNext()) {
								break;
							}

							Integer position = (Integer) keys.next();
							// Each URL is removed as it is read, so a null bitmap is skipped and
							// not tried again.
							Bitmap bitmap = BitmapUtil.loadBitmap((String) activity.imageUrls.remove(position));
							if (bitmap == null) {
								continue;
							}

							Object[] payload = new Object[2];
							payload[0] = position;
							payload[1] = bitmap;
							message = new Message();
							message.what = 4;
							message.obj = payload;
							activity.uiHandler.sendMessage(message);
						}
					} else {
						activity.loaded = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (activity.pendingLoad) {
				// "[a, b]" becomes "a,b".
				String names = activity.adapter.checkedNames.toString()
						.replace("[", "").replace("]", "").replaceAll(" ", "");
				message = new Message();
				boolean sendOk = false;
				if (activity.pendingSend) {
					try {
						sendOk = activity.chatStore.sendGroupText(
								ResultListActivity.sellerId,
								names,
								activity.lastValue,
								activity.inputText,
								activity ,
								System.currentTimeMillis());
						activity.cleanin();
						activity.cleanReply();
					} catch (Exception e) {
						e.printStackTrace();
						sendOk = false;
					}
				}
				if (activity.pendingRefresh) {
					try {
						sendOk = activity.chatStore.sendGroupMedia(
								ResultListActivity.sellerId,
								"3",
								names,
								activity.imagePath,
								activity ,
								System.currentTimeMillis(),
								activity.shortState,
								activity.lastValue);
						activity.cleanRefresh();
						activity.cleanin();
					} catch (Exception e) {
						e.printStackTrace();
						sendOk = false;
					}
				}
				// When both sends ran, the media result decides the code.
				if (sendOk) {
					message.what = 206;
				} else {
					message.what = 204;
				}
				activity.uiHandler.sendMessage(message);
				activity.cleanin();
			}
			if (activity.loadingMore && ResultListActivity.loadedCount < ResultListActivity.maxCount) {
				message = new Message();
				try {
					RelationQueryImpl query = activity.resultCache;
					String sellerId = ResultListActivity.sellerId;
					// The page number is the current loadMoreCount.
					String page = new StringBuilder(
							String.valueOf(activity.loadMoreCount))
							.toString();
					RequestCodec client = new HttpDataClient();
					String response = client.buildSignedQuery(
							"l.jsp",
							RequestBuilder.buildCiParams(sellerId,
									page), "get");
					List entries;
					if (response == null
							|| (response.equalsIgnoreCase(""))
							|| (response.equalsIgnoreCase("[]"))) {
						entries = null;
					} else {
						entries = new ResponseParser()
								.parseList(response);
					}
					// If the request or parse throws before this line, loadingMore stays true and
					// the same page is requested again until the 203 handler clears it.
					activity.loadingMore = false;
					// The page just asked for; an answer past the last page ends the loading.
					ResultListActivity.loadedCount = activity.loadMoreCount;
					// entries are joined with "<-->" for the UI handler
					String joined = "";
					if (entries != null) {
						int i;
						for (i = 0; i < entries
								.size(); i++) {
							joined = String.valueOf(joined)
									+ (String) entries
											.get(i)
									+ "<-->";
						}
						// An empty list leaves what at 0, which matches none of the result codes.
						if (joined != null && !"".equals(joined)) {
							message.obj = joined;
							message.what = 201;
						}
					} else {
						message.what = 200;
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.what = 203;
				}
				activity.uiHandler.sendMessage(message);
			}
		}
	}
}
