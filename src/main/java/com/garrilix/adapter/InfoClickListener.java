/*
 * Broadcasts the row's store search item under the reqchatcorrelation action with the "infoPacket"
 * key when the row layout is tapped; unlike the head listener, it leaves the rank unchanged.
 */
package com.garrilix.adapter;

import android.view.View;

import com.garrilix.model.StoreSearchItem;
import com.garrilix.util.BroadcastHelper;

/**
 * 信息点击事件
 */
final class InfoClickListener implements View.OnClickListener {
	final CorrelationAdapter owner;
	private final StoreSearchItem goods;

	InfoClickListener(CorrelationAdapter correlationAdapter,
			StoreSearchItem goods) {
		this.owner = correlationAdapter;
		this.goods = goods; 
	}

	public final void onClick(View view) {
		BroadcastHelper.sendDataBroadcast(owner.context,
				"com.tq.activity_reqchatcorrelation",
				"infoPacket", goods);
	}
}
