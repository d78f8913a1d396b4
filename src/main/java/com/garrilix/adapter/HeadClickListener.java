/*
 * On a tap of a correlation row's head image, broadcasts the row's item under the
 * reqchatcorrelation action with the "head" key.
 */
package com.garrilix.adapter;

import android.view.View;

import com.garrilix.model.StoreSearchItem;
import com.garrilix.util.BroadcastHelper;

/**
 * 商品头部点击监听
 */
final class HeadClickListener implements View.OnClickListener {
	final CorrelationAdapter owner;
	private final StoreSearchItem goods;
	private final int position;

	HeadClickListener(CorrelationAdapter correlationAdapter, StoreSearchItem goods, int position) {
		this.owner = correlationAdapter;
		this.goods = goods;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// Stores the row position in the item's rank before sending, so the broadcast item carries
		// it.
		goods.setRank(position);
		BroadcastHelper.sendDataBroadcast(owner.context,"com.tq.activity_reqchatcorrelation",
				"head", goods);
	}
}
