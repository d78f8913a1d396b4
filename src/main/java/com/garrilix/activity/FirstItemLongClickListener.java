/*
 * Handles a long press on FirstActivity's result list. Only a record with rank 1 and level 1 gets
 * a dialog offering resend, edit and cancel, which ChoiceDialogListener handles with that record.
 * The method returns true for every item, so every long press is consumed, including those on
 * records that get no dialog.
 */
package com.garrilix.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.garrilix.model.ItemRecord;

final class FirstItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FirstActivity activity;

	FirstItemLongClickListener(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapter, View view, int position,
			long id) {
		final ItemRecord record = this.activity.adapter.getItemAt(position);
		if ((record.getRank() == 1) && (record.getLevel() == 1)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.activity);
			builder.setTitle("操作列表");
			builder.setItems(
					new String[] { "重新发送", "编辑", "取消" }, 
					new ChoiceDialogListener(this,record));
			builder.show();
		}
		return true;
	}
}
