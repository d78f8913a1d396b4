package com.garrilix.b.impl;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.garrilix.b.api.MessageService;
import com.garrilix.data.OrderedParams;
import com.garrilix.data.db.HttpDataClient;
import com.garrilix.model.RequestBuilder;
import com.garrilix.model.ResponseUtil;
import com.garrilix.util.FileUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Text goes as l.jsp cmd "gm"; a picture or voice clip is POSTed to l.jsp as the body with cmd
 * "gv" in the jlinfo cookie (type "2" picture, "3" voice; fileUri file:// or content://). The
 * server queues the message for each peer; the sender keeps its own copy of what it sent. A
 * network failure is thrown to the caller.
 */
public class MessageServiceImpl implements MessageService {

	@Override
	public boolean sendGroupText(String rid, String uins, String peerName, String text,
			Context context, long time) {
		OrderedParams params = RequestBuilder.buildCmdParams("gm");
		params.putValue("rid", rid);
		params.putValue("to", uins);
		params.putValue("pn", peerName);
		params.putValue("c", text);
		params.putValue("ts", "" + time);
		try {
			String reply = new HttpDataClient().buildSignedQuery("l.jsp", params, "POST");
			return reply != null && ResponseUtil.isSuccess(reply);
		} catch (UnsupportedEncodingException e) {
			Log.w(MessageServiceImpl.class.toString(), "发送消息失败", e);
		}
		return false;
	}

	@Override
	public boolean sendGroupMedia(String rid, String type, String uins, String fileUri,
			Context context, long time, short state, String peerName) {
		String path = fileUri.replace("file://", "");
		if (fileUri.startsWith("content://")) {
			// A picked picture may come as a content Uri: it is sent from a copy in the cache.
			try {
				path = FileUtils.saveStream(context.getContentResolver().openInputStream(
						Uri.parse(fileUri)), context.getCacheDir().getPath(), "upload" + time);
			} catch (IOException e) {
				throw new IllegalStateException("读取文件失败", e);
			}
		}
		String ext = path.lastIndexOf(".") > path.lastIndexOf("/")
				? path.substring(path.lastIndexOf(".") + 1) : "2".equals(type) ? "jpg" : "amr";
		OrderedParams params = RequestBuilder.buildCmdParams("gv");
		params.putValue("rid", rid);
		params.putValue("ty", type);
		params.putValue("to", uins);
		params.putValue("pn", peerName);
		params.putValue("ts", "" + time);
		params.putValue("st", "" + state);
		params.putValue("ext", ext);
		String reply = new HttpDataClient().unsignedOperate("l.jsp", params, path, context);
		return reply != null && ResponseUtil.isSuccess(reply);
	}
}
