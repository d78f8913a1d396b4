/*
 * Tapping a result thumbnail stores the row position on the item through setRank, then broadcasts
 * the item with action com.tq.activity_resultlist under the extra key head.
 */
package com.garrilix.adapter;

import android.view.View;

import com.garrilix.model.StoreSearchItem;
import com.garrilix.util.BroadcastHelper;

final class ResultThumbnailClickListener implements View.OnClickListener {

    private final StoreSearchItem item;
    private final int position;
    final ResultListAdapter adapter;

    ResultThumbnailClickListener(ResultListAdapter adapter,
            StoreSearchItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The position is written into the item object itself before sending, so the broadcast
        // item carries the tapped row's position.
        this.item.setRank(this.position);
        BroadcastHelper.sendDataBroadcast(this.adapter.context,
                "com.tq.activity_resultlist", "head",
                this.item);
    }

}
