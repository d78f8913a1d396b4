package com.garrilix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.garrilix.model.StoreSearchItem;
import com.garrilix.util.BitmapUtil;
import com.garrilix.util.ViewHelper;

/**
 * Handles "com.tq.activity_resultlist". One intent may carry any of three extras, and each is
 * handled on its own.
 */
final class ResultListReceiver extends BroadcastReceiver {
	final ResultListActivity activity;

	ResultListReceiver(ResultListActivity parent) {
		activity = parent;
	}

	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.tq.activity_resultlist")) {
			// The key is spelled "refrash" and must match the sender.
			String refreshData = intent.getStringExtra("refrash");
			StoreSearchItem packetData = (StoreSearchItem) intent.getExtras().getSerializable("infoPacket");
			StoreSearchItem headData = (StoreSearchItem) intent.getExtras().getSerializable("head");
			
			if (headData != null) {
				int rank = headData.getRank();
				// The thumbnail is looked up by rank; with no cached bitmap, null bytes are passed
				// on.
				Bitmap thumb = (Bitmap) activity.spareCache.get(rank);
				byte[] thumbBytes = thumb == null ? null : BitmapUtil.toBytes(thumb);
				ViewHelper.startActivityWithData(activity,
						SellerInfoActivity.class, "ResultListActivity",
						headData, thumbBytes);
			}
			
			if (refreshData != null && !"".equals(refreshData)) {
				int total = activity.chatDatabase.countUnreadByChatFlag(refreshData,
						TQFairySoftApp.commonInstance.getUin());
				if (!activity.sellerNames.contains(refreshData)) {
					activity.sellerNames.add(refreshData);
				}
				// A match is moved to the front with its new total. The size stays the same and
				// earlier items shift up by one, so index++ lands on an unchecked item.
				int index = 0;
				while (true) {
					if(index >= activity.adapter.items.size()) {
						break;
					} else {
						StoreSearchItem item = (StoreSearchItem) activity.adapter.items.get(index);
						if (refreshData.equals(item.getFirstName())) {
							activity.adapter.removeItem(index);
							item.setTotal(total);
							activity.adapter.addItemFirst(item);
						}
						index++; 
					}
				}
				activity.adapter.notifyDataSetChanged();
			}
			if (packetData != null) {
				String names = packetData.getFirstName();
				// spareMap marks names already saved. Only the first packet for a name counts it,
				// checks it and stores the seller.
				if ((Boolean) activity.spareMap.get(names) == null) {
					activity.spareMap.put(names, true);
					
					// totalCount is a short, so the cast wraps past 32767.
					activity.totalCount = (short) (activity.totalCount + 1);
					if (!activity.adapter.checkedNames.contains(names)) {
						activity.adapter.checkedNames.add(names);
					}
					activity.chatDatabase.insertSellerInfoRelation(ResultListActivity.sellerId, packetData.getCityId());
					activity.chatDatabase.insertSellerInfo(
							"0", packetData.getAuthor(), packetData.getCityId(),
							packetData.getCompanyName(), packetData.getFullName(),
							packetData.getCity(), packetData.getDistance(),
							packetData.getOpenHours(), packetData.getMobile(),
							packetData.getState(), packetData.getVersion(),
							packetData.getAddress(), packetData.getFirstName(),
							packetData.getProvince(), "0", "0",
							packetData.getChannel(), packetData.getRemark());
				}
				// 启动
				Intent chatIntent = new Intent(activity,
						ChatActivity.class);
				// The chat screen opens for every packet, saved before or not.
				Bundle extras = new Bundle();
				extras.putString("from", "resultList");
				extras.putString("rid", ResultListActivity.sellerId);
				extras.putSerializable("SellerInfoPacket", packetData);
				chatIntent.putExtras(extras);
				activity.startActivity(chatIntent);
			}
		}
	}
}
