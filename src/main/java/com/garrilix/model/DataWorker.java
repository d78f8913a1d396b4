package com.garrilix.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.b.api.ResultListener;
import com.garrilix.common.DeviceInfo;
import com.garrilix.data.OrderedParams;
import com.garrilix.data.db.HttpDataClient;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The background poll of the message screen. While running is set it asks the server, every
 * POLL_INTERVAL ms, for the logged-in user's new message packets (l.jsp cmd "msg"), which
 * MessageHandler saves and queues on pendingItems; then it hands each queued ItemRecord to the
 * listener. Once per run it also asks for an update (cmd "update") and hands on "url|notes|force"
 * when there is one. The listener is always called on the UI thread.
 */
public class DataWorker implements Runnable {
	public static final long POLL_INTERVAL = 3000;
	public static boolean running;
	public static Queue<ItemRecord> pendingItems = new ConcurrentLinkedQueue<ItemRecord>();

	private final Context context;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private ResultListener listener;
	private boolean updateChecked;

	public DataWorker(Context context) {
		this.context = context;
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		while (running) {
			poll();
			try {
				Thread.sleep(POLL_INTERVAL);
			} catch (InterruptedException e) {
				// The message screen interrupts on destroy; running decides whether to go on.
			}
		}
	}

	private void poll() {
		HttpDataClient client = new HttpDataClient();
		try {
			if (!updateChecked) {
				OrderedParams params = RequestBuilder.buildCmdParams("update");
				params.putValue("vc", "" + new DeviceInfo().getVersionCode(context));
				String reply = client.buildSignedQuery("l.jsp", params, "GET");
				if (reply != null) {
					updateChecked = true;
					String update = ResponseUtil.getUrlInfo(reply);
					if (update != null && !"".equals(update)) {
						deliver(update);
					}
				}
			}
			String uin = TQFairySoftApp.commonInstance.getUin();
			if (uin != null && !"".equals(uin)) {
				String reply = client.buildSignedQuery("l.jsp",
						RequestBuilder.buildCmdParams("msg"), "GET");
				if (reply != null && reply.startsWith("[") && !"[]".equals(reply)) {
					MessageHandler.handleMessagePacket(reply, context);
				}
			}
		} catch (Exception e) {
			Log.w(DataWorker.class.toString(), "获取消息失败", e);
		}
		ItemRecord record;
		while ((record = pendingItems.poll()) != null) {
			deliver(record);
		}
	}

	private void deliver(final Object result) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onResult(result);
				}
			}
		});
	}
}
