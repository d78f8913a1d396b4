package com.garrilix.activity;

import android.os.Message;

import com.garrilix.b.impl.LocationServiceImpl;

/**
 * Background loop that polls the activity's flags every 300 ms while recordPending holds, and
 * posts each send outcome to uiHandler.
 */
final class ChatCorrelationPoller extends Thread {
	final ReqChatCorrelationActivity activity;

	ChatCorrelationPoller(ReqChatCorrelationActivity parent) {
		activity = parent;
	}

	public final void run() {
		super.run();
		while (activity.recordPending) {
			try {
				Thread.sleep(300L);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (activity.refreshPending) {
				try {
					new LocationServiceImpl().uploadLocation(activity);
				} catch (Exception e) {
					e.printStackTrace();
					Message m = new Message();
					m.what = 6;
					activity.uiHandler
							.sendMessage(m);
					activity.resetFlags();
				}
				Message m = new Message();
				boolean sendOk = false;
				if (activity.sendPending) {
					// A list printed as "[a, b]" becomes "a,b", the form the send call takes.
					String ctIds = activity.contactIds.toString()
							.replace("[", "").replace("]", "")
							.replaceAll(" ", "");
					try {
						sendOk = activity.chatStore.sendGroupText(
								activity.chatId,
								ctIds, activity.peerName,
								activity.inputText,
								activity ,
								System.currentTimeMillis());
					} catch (Exception e) {
						m.what = 407;
						sendOk = false;
					}
					activity.cleanup();
					activity.cleanReply();
				}
				if (activity.voicePending) {
					String ctIds = activity.contactIds.toString()
							.replace("[", "").replace("]", "")
							.replaceAll(" ", "");
					try {
						sendOk = activity.chatStore.sendGroupMedia(
								activity.chatId,
								"3",
								ctIds,
								activity.imagePath,
								activity ,
								System.currentTimeMillis(),
								activity.state,activity.peerName);
					} catch (Exception e) {
						m.what = 407;
						sendOk = false;
					}
					 activity.cleanup();
					 activity.cleanRefresh();
					
				}
				// Only the last send that ran decides 406 or 404, and any 407 set in a catch is
				// replaced here.
				if (sendOk)
					m.what = 406;
				else
					m.what = 404;
				activity.uiHandler.sendMessage(m);
				 activity.resetFlags();
				 activity.cleanup();
			}
		}
	}
}
