package com.garrilix.activity;

import android.os.Message;
import android.util.Log;

import com.garrilix.common.AppConfig;
import com.garrilix.data.OrderedParams;
import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.contract.RequestCodec;
import com.garrilix.data.db.HttpDataClient;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.model.ItemRecord;
import com.garrilix.model.RequestBuilder;
import com.garrilix.model.ServerResponseParser;
import com.garrilix.search.ReminderLookup;

import java.util.List;
import java.util.Map;

/**
 * Asks the server about one question of the assistant page (l.jsp cmd "ask", with the saved
 * position) and posts the answer to FirstActivity's handler as ItemRecords whose level picks the
 * action (see FirstActivityHandler). vList "login" is the greeting at start (cmd "hello"). When
 * the server has no answer for a question that matched local apps, the apps are offered
 * (level 6).
 */
final class ResponseDispatcher implements Runnable {
	private static final String NO_ANSWER = "对不起，暂时还解答不了这个问题";

	private final FirstActivity activity;
	private final Map params;
	private final String key;
	private final Object vList;

	ResponseDispatcher(FirstActivity activity, Map params, String key, Object vList,
			String voiceQuestion, ItemRecord record) {
		this.activity = activity;
		this.params = params;
		this.key = key;
		this.vList = vList;
	}

	@Override
	public void run() {
		boolean greeting = "login".equals(vList);
		OrderedParams query = RequestBuilder.buildCmdParams(greeting ? "hello" : "ask");
		if (!greeting) {
			query.putValue("q", (String) params.get(key));
		}
		KeyValueStore settings = new SystemConfigStore();
		query.putValue("lng", settings.readString(activity, "locationLongitude"));
		query.putValue("lat", settings.readString(activity, "locationLatitude"));
		String reply = null;
		try {
			RequestCodec client = new HttpDataClient();
			reply = client.buildSignedQuery("l.jsp", query, "POST");
		} catch (Exception e) {
			Log.w(getClass().toString(), "服务器匹配失败", e);
		}
		if (reply == null) {
			if (!greeting) {
				answerUnknown();
			}
			return;
		}
		dispatch(ServerResponseParser.parseServerResponse(reply));
	}

	private void dispatch(Map result) {
		if (result.containsKey("require")) {
			if (AppConfig.selectedMode != 1) {
				say("请先登录，再与商家联系");
				post("", 12);
				return;
			}
			List found = (List) result.get("require");
			StringBuilder tag = new StringBuilder();
			tag.append(found.get(0)).append("<-->").append(result.get("content"));
			for (int i = 1; i < found.size(); i++) {
				tag.append("<-->").append(found.get(i));
			}
			say("为您找到了" + ResultListActivity.spareCounter + "个商家");
			post(tag.toString(), 4);
		} else if (result.containsKey("openurl")) {
			post(result.get("openurl") + "|" + result.get("type"), 5);
		} else if (result.containsKey("chat")) {
			say((String) result.get("chat"));
		} else if (result.containsKey("tip")) {
			say((String) result.get("tip"));
		} else if (result.containsKey("nearby")) {
			say((String) result.get("type"));
			post((String) result.get("nearby"), 7);
		} else if (result.containsKey("uninstall")) {
			post((String) result.get("uninstall"), 11);
		} else if (result.containsKey("roadCondition")) {
			post((String) result.get("roadCondition"), 9);
		} else if (result.containsKey("routeto")) {
			say((String) result.get("type"));
			post((String) result.get("routeto"), 9);
		} else if (result.containsKey("exit")) {
			say((String) result.get("exit"));
			post("", 10);
		} else if (result.containsKey("whereami")) {
			String position = (String) result.get("whereami");
			if ("".equals(position)) {
				post("", 13);
			} else {
				post(position, 8);
			}
		} else if (result.containsKey("call") || result.containsKey("message")) {
			boolean call = result.containsKey("call");
			String name = (String) result.get(call ? "call" : "message");
			String phone = null;
			try {
				phone = ReminderLookup.findReminderText(activity, name,
						(String) result.get("pinyin"), (String) result.get("cap"));
			} catch (Exception e) {
				Log.w(getClass().toString(), "查找联系人失败", e);
			}
			if (phone == null && name.matches("[0-9]+")) {
				phone = name;
			}
			if (phone == null) {
				say("通讯录中没有找到" + name);
			} else {
				post(phone, call ? 14 : 15);
			}
		} else {
			answerUnknown();
		}
	}

	/** No answer: the locally matched apps when there are some, else the apology. */
	private void answerUnknown() {
		if (vList instanceof Map && ((Map) vList).get("find_list") != null) {
			ItemRecord record = activity.buildRecord("", (short) 6);
			record.setPayload(((Map) vList).get("find_list"));
			send(record);
		} else {
			say(NO_ANSWER);
		}
	}

	/** A spoken reply line; an empty text adds nothing. */
	private void say(String text) {
		if (text != null && !"".equals(text)) {
			post(text, 1);
		}
	}

	private void post(String text, int level) {
		send(activity.buildRecord(text, (short) level));
	}

	private void send(ItemRecord record) {
		Message msg = new Message();
		msg.obj = record;
		activity.handler.sendMessage(msg);
	}
}
