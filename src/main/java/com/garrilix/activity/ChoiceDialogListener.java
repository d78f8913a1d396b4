package com.garrilix.activity;

import android.content.DialogInterface;

import com.garrilix.model.ItemRecord;

/**
 * Handles the three-item choice dialog for a long-pressed entry, using the entry's tag.
 */
final class ChoiceDialogListener implements DialogInterface.OnClickListener {
	final FirstItemLongClickListener parent;
	private final ItemRecord item;

	ChoiceDialogListener(FirstItemLongClickListener parent, ItemRecord item) {
		this.parent = parent;
		this.item = item;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// 将所选内容作为查询再次处理。
			parent.activity.handleQuery(item.getTag());
			break;
		case 1:
			// 将所选内容作为输入显示在输入框中。
			parent.activity.searchInput.setText(item.getTag());
			break;
		case 2:
			// 不做处理，直接关闭对话框。
			break;
		default:
			// Unknown indices return without dismissing the dialog.
			return;
		}
		dialog.dismiss();
	}
}
