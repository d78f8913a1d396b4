package com.garrilix.activity;

import android.os.Message;

import com.garrilix.common.AppConfig;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.util.BitmapUtil;
import com.garrilix.util.FileUtils;

import java.io.File;
import java.io.InputStream;

/**
 * ChatActivity's sender and loader. Every 300 ms while the screen runs it sends a pending text
 * (401), picture (405) or voice clip (407) to the peer and saves the sent row, loads a visitor's
 * profile (2), and downloads an http avatar: 4 with the drawable for a visitor, 408 with the saved
 * path for a seller or employee, 409 when the download fails.
 */
final class ChatSendThread extends Thread {
	final ChatActivity activity;
	private final FairyDataStore store;// 本线程自己的数据库操作接口
	private boolean visitorAvatar;// 头像来自访客资料

	ChatSendThread(ChatActivity parent) {
		activity = parent;
		store = new FairyDataStore(parent);
	}

	public final void run() {
		super.run();
		while (activity.running) {
			try {
				Thread.sleep(300L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Each flag is taken before its send, so a slow send is never started twice. The
			// handler clears it again when the result arrives.
			if (activity.textSent) {
				activity.textSent = false;
				send(activity.text, (short) 1, 401);
			}
			if (activity.photoSent) {
				activity.photoSent = false;
				send(activity.pendingPath, (short) 2, 405);
			}
			if (activity.scanSent) {
				activity.scanSent = false;
				send(activity.pendingPath, (short) 3, 407);
			}
			if (activity.isVisitor) {
				activity.isVisitor = false;
				loadVisitorInfo();
			}
			if (activity.avatarLoaded && activity.avatarUrl != null) {
				activity.avatarLoaded = false;
				loadAvatar();
			}
		}
	}

	/** 发送一条消息（1文本 2图片 3语音），保存发送记录并通知界面刷新 */
	private void send(String content, short mtype, int what) {
		String myUin = TQFairySoftApp.commonInstance.getUin();
		long now = System.currentTimeMillis();
		String timeLength = "0";
		if (mtype != 1 && !content.contains("://")) {
			content = "file://" + content;
		}
		if (mtype == 3) {
			// The same measure as a received clip's length (MessageHandler): bytes / 1200.
			timeLength = new File(content.replace("file://", "")).length() / 1200 + "";
		}
		boolean sendOk;
		try {
			if (mtype == 1) {
				sendOk = activity.messageFactory.sendGroupText(activity.requestId,
						activity.peerUin, activity.userNick, content, activity, now);
			} else {
				sendOk = activity.messageFactory.sendGroupMedia(activity.requestId,
						String.valueOf(mtype), activity.peerUin, content, activity, now,
						(short) 0, activity.userNick);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendOk = false;
		}
		// isreply 1 (sent by me), read; a false send state shows the failure icon.
		store.saveReminder(activity.requestId, activity.peerUin, myUin,
				activity.userNick, 0, 1, 0, content, 1, mtype, String.valueOf(now), "",
				String.valueOf(sendOk), timeLength);
		activity.refreshHandler.sendEmptyMessage(what);
	}

	/** 加载访客资料，以"|"分隔，第9项为头像地址 */
	private void loadVisitorInfo() {
		try {
			String info = activity.chatStatus.getUserInfo(activity.peerUin);
			if (info != null && info.split("\\|").length > 8) {
				visitorAvatar = true;
				Message msg = new Message();
				msg.what = 2;
				msg.obj = info;
				activity.refreshHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 下载头像，保存到本地并记入imagetab */
	private void loadAvatar() {
		Message msg = new Message();
		try {
			String url = activity.avatarUrl;
			InputStream stream = BitmapUtil.openStream(url);
			String fileName = FileUtils.saveStream(stream, AppConfig.imageDir,
					activity.peerUin + "_" + url.substring(url.lastIndexOf("/") + 1));
			store.insertImage(activity.peerUin, fileName);
			if (visitorAvatar) {
				// A visitor has no online level, so the picture is shown as it is.
				msg.what = 4;
				msg.obj = BitmapUtil.loadDrawable(activity, "file://" + fileName, 5);
			} else {
				msg.what = 408;
				msg.obj = fileName;
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 409;
		}
		activity.refreshHandler.sendMessage(msg);
	}
}
