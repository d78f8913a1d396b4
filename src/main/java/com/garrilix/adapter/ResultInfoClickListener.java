/*
 * Tapping a result row's title area broadcasts the whole search item with action
 * com.tq.activity_resultlist under the extra key infoPacket, for whichever receiver listens for
 * that action.
 */
package com.garrilix.adapter;

import android.view.View;

import com.garrilix.model.StoreSearchItem;
import com.garrilix.util.BroadcastHelper;

final class ResultInfoClickListener implements View.OnClickListener {

    final ResultListAdapter adapter;
    private final StoreSearchItem item;

    ResultInfoClickListener(ResultListAdapter adapter, StoreSearchItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        BroadcastHelper.sendDataBroadcast(this.adapter.context,
                "com.tq.activity_resultlist", "infoPacket",
                this.item);
    }

}
