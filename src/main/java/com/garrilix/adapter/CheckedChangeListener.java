/*
 * Keeps a correlation row's checkbox toggles in step with the adapter and with broadcast
 * listeners. Checking sends the row key under the reqchatcorrelation action with extra "f" and
 * records the position in the adapter's checkedStates map. Unchecking sends "fdel" and removes the
 * position.
 */
package com.garrilix.adapter;

import android.widget.CompoundButton;

import com.garrilix.util.BroadcastHelper;

/**
 * 选择状态
 */
final class CheckedChangeListener implements
                CompoundButton.OnCheckedChangeListener {
	final CorrelationAdapter owner;
	private final String key;
	private final int position;

	CheckedChangeListener(CorrelationAdapter correlationAdapter,String key, int position) {
		this.owner = correlationAdapter;
		this.key = key;
		this.position = position;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			BroadcastHelper.sendStringBroadcast(owner.context,
					"com.tq.activity_reqchatcorrelation",
					"f", key); 
			owner.checkedStates.put(position, true);
		} else { 
			BroadcastHelper.sendStringBroadcast(owner.context,
					"com.tq.activity_reqchatcorrelation",
					"fdel", key);
			// Boxes the position so remove(Object) drops the map key; remove(int) is not a Map
			// method.
			owner.checkedStates.remove(Integer.valueOf(position));
		}
	}
}
