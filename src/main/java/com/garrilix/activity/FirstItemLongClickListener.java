package com.garrilix.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.garrilix.model.ItemRecord;

/**
 * Offers the options dialog only for records with rank 1 and level 1.
 */
final class FirstItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FirstActivity activity;

	FirstItemLongClickListener(FirstActivity paramFirstActivity) {
		this.activity = paramFirstActivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapter, View view, int paramInt,
			long id) {
		final ItemRecord record = this.activity.adapter.getItemAt(paramInt);
		if ((record.getRank() == 1) && (record.getLevel() == 1)) {
			AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(
					this.activity);
			mAlertDialogBuilder.setTitle("操作列表");
			mAlertDialogBuilder.setItems(
					new String[] { "重新发送", "编辑", "取消" }, 
					new ChoiceDialogListener(this,record));
			mAlertDialogBuilder.show();
		}
		// Always true, so the long press is consumed and no click follows.
		return true;
	}
}
