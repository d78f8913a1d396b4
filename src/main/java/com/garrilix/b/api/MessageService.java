package com.garrilix.b.api;

import android.content.Context;

/**
 * Sends one message to one or more peers (uins joined by ","). rid "0" is a direct chat.
 */
public interface MessageService {
	boolean sendGroupText(String rid, String uins, String peerName, String text,
			Context context, long time);

	/** type "2" is a picture and "3" a voice clip; fileUri is a file:// path. */
	boolean sendGroupMedia(String rid, String type, String uins, String fileUri,
			Context context, long time, short state, String peerName);
}
