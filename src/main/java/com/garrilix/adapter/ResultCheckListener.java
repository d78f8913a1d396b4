/*
 * Keeps a ResultListAdapter's selection state in step with one row's checkbox: checking adds the
 * row's name once to checkedNames and marks its position in checkedPositions; unchecking removes
 * both.
 */
package com.garrilix.adapter;

import android.widget.CompoundButton;

final class ResultCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ResultListAdapter adapter;
    private final String name;
    private final int position;

    ResultCheckListener(ResultListAdapter adapter, String name, int position) {
        this.adapter = adapter;
        this.name = name;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean flag) {
        if (flag) {
            if (!this.adapter.checkedNames.contains(this.name))
                this.adapter.checkedNames.add(this.name);
            this.adapter.checkedPositions.put(this.position, true);
        } else {
            if (this.adapter.checkedNames.contains(this.name))
                this.adapter.checkedNames.remove(this.name);
            // The entry is removed rather than set to false, because getView treats any non-null
            // entry as checked.
            this.adapter.checkedPositions.remove(this.position);
        }
    }
}
