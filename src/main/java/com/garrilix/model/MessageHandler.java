/*
 * Reads a JSON array of server packets and acts on each one according to its trimmed "cmd" value,
 * matched case-insensitively. Text, image and audio reminders become an ItemRecord that is saved
 * through FairyDataStore and then queued on DataWorker.pendingItems. An "addr" packet replaces
 * AppState.lastMessage, and a "kefutalk" packet is rebroadcast inside the app. Packets are handled
 * in array order under a single try block. The first packet that throws therefore stops every
 * later packet, while reminders saved before it stay saved.
 */
package com.garrilix.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.common.AppState;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.b.impl.FileUploaderImpl;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageHandler {
	/**
	 * Local folder prefix for audio reminders; the audio branch appends the current uin, "/audio/"
	 * and the fetched file name.
	 */
	private static String audioBaseUrl = "file:///mnt/sdcard/tqFairy/";
	/**
	 * 将从服务器上获取的消息包保存到数据库中
	 * @param responseMessage 返回服务器报文
	 * @param context Context对象
	 */
	public static void handleMessagePacket(String responseMessage,
			Context context) {
		try {
			JSONArray jsonArray = new JSONArray(responseMessage);
			for(int i=0;i<jsonArray.length();i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String cmd = jsonObject.getString("cmd").trim();
				JSONObject json = jsonObject.getJSONObject("body");
				if(cmd.equalsIgnoreCase("m")) {
					ItemRecord record = new ItemRecord();
					String rd = json.getString("rd"); // reminder type		m 文本提醒  
					String c = json.getString("c"); // reminder content 提醒内容
					String fn = json.getString("fn"); // native friend name
					
					String f = json.getString("f"); // reminder sender

					String ld = json.getString("ld"); //发送时间
					record.setTag(c);
					record.setType(rd); 
					record.setTitle(ld);
					record.setAuthor(fn);
					String t = json.getString("t"); // reminder create time
					// "t" is read as seconds and scaled to milliseconds, so "1500000000" becomes
					// "1500000000000" in source. A non-numeric value throws and ends the loop.
					long timestamp = Long.parseLong(t) * 1000;
					record.setSource("" + timestamp);
					// Uses the same shared app instance that UserInfoParser.saveUserInfo writes
					// the uin into at login.
					record.setSubtitle(TQFairySoftApp.commonInstance.getUin());	// reminder current owner
					record.setUrl(f); 	// reminder sender
					record.setLevel((short)1); // text reminder 
					FairyDataStore store = new FairyDataStore(context);
					boolean flag = store.saveReminder(rd, TQFairySoftApp.commonInstance.getUin(),
							f, fn, 0, 0, 0, c, 0, 1, "" + timestamp, "", "true","0");
					// The record is queued only when saveReminder reports success, so the waiting
					// queue holds only reminders the store accepted.
					if(flag)
						DataWorker.pendingItems.add(record); // 将此提醒放入等待队列
				} else if(cmd.equalsIgnoreCase("i")) {
					ItemRecord record = new ItemRecord();
					String url = json.getString("url"); // 图片地址rt
					String rd = json.getString("rd"); // reminder type
					String fn = json.getString("fn"); // native friend name
					
					String f = json.getString("f"); 

					record.setTag(url);
					record.setType(rd);
					record.setAuthor(fn);
					String t = json.getString("t"); // reminder create time
					long timestamp = Long.parseLong(t) * 1000;
					record.setSource("" + timestamp);
					record.setSubtitle(TQFairySoftApp.commonInstance.getUin());	// reminder current owner
					record.setUrl(f); 	// reminder sender
					record.setLevel((short)2); // image reminder
					String path = record.getTag();
					String hostname = path.substring(0, path.indexOf("/"));
					String uri = path.substring(path.indexOf("/"));
					String serverUrl = "http://" + hostname + "/download.jsp";
					// The level (2 here) is passed along, and the first element of the returned
					// array replaces the remote url as the stored tag.
					Object[] objects = new FileUploaderImpl().uploadFile(serverUrl, uri, record.getLevel());
					record.setTag(objects[0].toString());
					FairyDataStore store = new FairyDataStore(context);
					boolean flag = store.saveReminder(record.getType(), TQFairySoftApp.commonInstance.getUin(),
							f, record.getAuthor(), 0, 0, 0, record.getTag(),
							0, 2, record.getSource(), "","true", "0");
					if(flag)
						DataWorker.pendingItems.add(record); // 将此提醒放入等待队列
					
				} else if(cmd.equalsIgnoreCase("ar")) {
					ItemRecord record = new ItemRecord();
					String url = json.getString("url"); // 音频地址rt
					String rd = json.getString("rd"); // reminder type
					String fn = json.getString("fn"); // native friend name
					
					String f = json.getString("f"); 

					record.setTag(url);
					record.setType(rd);
					record.setAuthor(fn);
					String t = json.getString("t"); // reminder create time
					long timestamp = Long.parseLong(t) * 1000;
					record.setSource("" + timestamp);
					record.setSubtitle(TQFairySoftApp.commonInstance.getUin());	// reminder current owner
					record.setUrl(f); 	// reminder sender
					record.setLevel((short)3); // audio reminder
					String path = record.getTag();
					String hostname = path.substring(0, path.indexOf("/"));
					String uri = path.substring(path.indexOf("/"));
					String serverUrl = "http://" + hostname + "/download.jsp";
					Object[] objects = new FileUploaderImpl().uploadFile(serverUrl, uri, record.getLevel());
					// The tag becomes a local path: uin "123" and file "a.amr" give audioBaseUrl +
					// "123/audio/a.amr".
					record.setTag(audioBaseUrl + TQFairySoftApp.commonInstance.getUin() + "/audio/" + objects[0]);
					// The second result element must be an Integer for this cast. It is divided by
					// 1200 with integer division, so 6000 is stored as length "5".
					int audioTime = (int)objects[1];
					String length = audioTime/1200 + "";
					FairyDataStore store = new FairyDataStore(context);
					boolean flag = store.saveReminder(record.getType(), TQFairySoftApp.commonInstance.getUin(),
							record.getUrl(), record.getAuthor(), 0, 0, 0, record.getTag(), 
							0, 3, record.getSource(), "", "true", length);
					if(flag)
						DataWorker.pendingItems.add(record); // 将此提醒放入等待队列				
				} else if(cmd.equalsIgnoreCase("appn")) {
					String fName = json.getString("f"); // from
					String fn = json.getString("fn"); // name
					
				} else if(cmd.equalsIgnoreCase("addn")) {
					String fName = json.getString("f"); // from
					String fn = json.getString("fn"); // name
				} else if(cmd.equalsIgnoreCase("addr")) {
					AppState.lastMessage = json.getString("addr").toString();
				}
				else if(cmd.equalsIgnoreCase("kefutalk")) {
					String content = json.getString("content");
					Log.d("人工客服测试收到数据包", content);
					Intent intent = new Intent();
					intent.putExtra("kefu_chat", content);
					intent.setAction("com.garrilix.kefu_chat");
					// Restricting the broadcast to this package means only this app's receivers
					// for action "com.garrilix.kefu_chat" get the "kefu_chat" extra.
					intent.setPackage(context.getPackageName());
					context.sendBroadcast(intent);
				}
			}
		} catch (Exception ex) {
			// The exception is only logged; the caller gets no signal that later packets were
			// skipped.
			Log.w("Message Packet", "解析收到消息包失败", ex);
		}
	}
}
