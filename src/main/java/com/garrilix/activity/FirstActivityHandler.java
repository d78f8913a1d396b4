/*
 * Dispatches each ItemRecord posted to FirstActivity by its level. Several levels launch another
 * screen or a system intent: browser, result list, search, map, route, uninstall, relogin, call
 * and SMS. Level 10 exits the app, level 17 sends a broadcast, level 6 shows the found apps in a
 * list footer, and level 0 turns a pending item into level 1 in place. Levels 1, 16 and 18 are
 * spoken and then appended to the result list. Any other level is appended without speech. Every
 * message's obj must be an ItemRecord.
 */
package com.garrilix.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.garrilix.adapter.AppListAdapter;
import com.garrilix.common.AppUtils;
import com.garrilix.model.ItemRecord;
import com.garrilix.model.LabeledIcon;
import com.garrilix.search.VoiceQueryParser;
import com.garrilix.util.BroadcastHelper;
import com.garrilix.util.ViewHelper;

import java.util.List;
import java.util.Map;

final class FirstActivityHandler extends Handler {
	final FirstActivity activity;

	FirstActivityHandler(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		ItemRecord record = (ItemRecord) message.obj;
		if (record.getLevel() == 5) {
			String host = record.getTag().split("\\|")[0];
			String link = record.getTag().split("\\|")[1];
			Intent web = new Intent("android.intent.action.VIEW", Uri
					.parse("http://" + host));
			try {
				this.activity.speak(link);
				this.activity.startActivity(web);
			} catch (Exception e) {
				// If speaking or launching fails, the no-browser notice is shown and spoken, and
				// the link text is not shown.
				this.activity.showMessage("您没有安装浏览器");
				this.activity.speak("您没有安装浏览器");
				return;
			}
			this.activity.showMessage(link);
		} else if (record.getLevel() == 4) {
			String sellerInfo =record.getTag();
			Bundle sellers = new Bundle();
			// The tag is passed through unchanged as sellerInfoList, and "from" tells
			// ResultListActivity where the call came from.
			sellers.putString("from", "firstui");
			sellers.putString("sellerInfoList", sellerInfo);
			Intent intent = new Intent(this.activity, ResultListActivity.class);
			intent.putExtras(sellers);
			this.activity.startActivity(intent);
		} else if ((record.getLevel() != 1)
				&& (record.getLevel() != 16)
				&& (record.getLevel() != 18))
			if (record.getLevel() == 6) {
				// The payload must be a List that AppListAdapter accepts. Its size goes into both
				// the shown and the spoken count.
				List<?> labels = (List<?>) record.getPayload();
				this.activity.showMessage("为您找到了" + labels.size() + "应用");
				this.activity.speak("为您找到了" + labels.size() + "应用");
				// The footer is inflated once and reused by later level 6 records, unless
				// FirstActivity's local app list last filled it from its own layout.
				if (this.activity.footerView == null
						|| this.activity.footerView.findViewById(R.id.app_list) == null) {
					LayoutInflater inflater = (LayoutInflater) this.activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					this.activity.footerView = inflater.inflate(
							R.layout.app_list_view, null);
				}
				ListView appList = (ListView) this.activity.footerView
						.findViewById(R.id.app_list);
				appList.setAdapter(new AppListAdapter(
						this.activity.footerView.getContext(), labels, true));
				ViewHelper.setListViewHeight(appList);
				appList.setVerticalScrollBarEnabled(true);
				// A reused footer may still be in the list from an earlier answer.
				this.activity.resultList.removeFooterView(this.activity.footerView);
				this.activity.resultList.addFooterView(
						this.activity.footerView, null, true);
				// The adapter is set again after the footer is added so that the list picks up the
				// new footer, and the next line scrolls down to it.
				this.activity.resultList.setAdapter(this.activity.adapter);
				this.activity.resultList
						.setSelection(this.activity.resultList.getCount());
			} else if (record.getLevel() == 7) {
				String expandString = record.getTag();
				Intent intent = new Intent(this.activity,
						SearchListActivity.class);
				intent.putExtra("searchjson", expandString);
				this.activity.startActivity(intent);
			} else if (record.getLevel() == 8) {
				this.activity.speak(record.getTag());
				Intent intent = new Intent(this.activity,
						LocationOverlayActivity.class);
				this.activity.startActivity(intent);
			} else if (record.getLevel() == 9) {
				Intent intent = new Intent(this.activity,
						RoutePlanActivity.class);
				intent.putExtra("route", record.getTag());
				this.activity.startActivity(intent);
			} else if (record.getLevel() == 10) {
				AppUtils.exitApp(this.activity);
			} else if (record.getLevel() == 0) {
				// Level 0 becomes level 1 and replaces its existing row through updateItem instead
				// of adding a new one.
				record.setLevel((short) 1);
				this.activity.adapter.updateItem(record);
				this.activity.adapter.notifyDataSetChanged();
				this.activity.resultList.setSelection(this.activity.adapter
						.getCount());
			} else if (record.getLevel() == 13) {
				Intent intent = new Intent(this.activity,
						LocationOverlayActivity.class);
				this.activity.startActivity(intent);
			} else if (record.getLevel() == 11) {
				// Only the first key of the result map is checked. "find_success_unload"
				// uninstalls the first LabeledIcon's caption as a package name. Any other success
				// key does nothing, and a null map or find_error shows the not-found message.
				Map map = new VoiceQueryParser().resolveVoiceCommand(activity,
						record.getTag());
				if ((map != null) && (!map.containsKey("find_error"))) {
					String resultKey = (String) map.keySet().iterator()
							.next();
					if (resultKey.equalsIgnoreCase("find_success_unload")) {
						Uri uninstallUri = Uri.fromParts("package",
								((LabeledIcon) ((List) map.get(resultKey))
										.get(0)).getCaption(), null);
						Intent intent = new Intent(
								"android.intent.action.DELETE", uninstallUri);
						try {
							this.activity.startActivity(intent);
						} catch (Exception e) {
							Log.e(getClass().toString(), "卸载应用失败",
									e);
						}
					}
				} else {
					this.activity.showMessage("未找到您要卸载的应用");
				}
			} else if (record.getLevel() == 12) {
				Intent intent = new Intent(this.activity,
						ReLoginActivity.class);
				this.activity.startActivity(intent);
			} else if (record.getLevel() == 14) {
				// Every non-digit is stripped, so a tag like "tel 12-34" dials 1234. SMS at level
				// 15 uses the same rule.
				String phoneNum = record.getTag().replaceAll(
						"(?i)[^0-9]", "");
				Intent callIntent = new Intent("android.intent.action.CALL", Uri
						.parse("tel:" + phoneNum));
				this.activity.startActivity(callIntent);
			} else if (record.getLevel() == 15) {
				Uri smsUri = Uri.parse("smsto:"
						+ record.getTag().replaceAll("(?i)[^0-9]", ""));
				Intent smsIntent = new Intent("android.intent.action.SENDTO",
						smsUri);
				this.activity.startActivity(smsIntent);
			} else if (record.getLevel() == 17) {
				// Sends returnSecond through BroadcastHelper under the action
				// com.tq.activity_main; nothing is added to the list.
				BroadcastHelper.sendStringBroadcast(this.activity, "com.tq.activity_main",
						"returnSecond", "returnSecond");
			} else {
				// Any level not handled above is appended without being spoken, and the list
				// scrolls to the end.
				this.activity.adapter.addItem(record);
				this.activity.adapter.notifyDataSetChanged();
				this.activity.resultList.setSelection(this.activity.adapter
						.getCount());
			}
		else {
			this.activity.speak(record.getTag());
			this.activity.adapter.addItem(record);
			this.activity.adapter.notifyDataSetChanged();
			this.activity.resultList.setSelection(this.activity.adapter
					.getCount());
		}
	}
}
