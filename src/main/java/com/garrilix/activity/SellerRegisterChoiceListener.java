package com.garrilix.activity;

import android.content.DialogInterface;

import com.garrilix.data.db.FairyDataStore;

/**
 * Applies a picked category: stores its name and industry id, and prefills keywords with its
 * service items.
 */
final class SellerRegisterChoiceListener implements
		DialogInterface.OnClickListener {
	final SellerRegisterActivity activity;

	private final String[] options;

	private final FairyDataStore helper;

	SellerRegisterChoiceListener(SellerRegisterActivity activity,
			String[] options, FairyDataStore helper) {
		this.activity = activity;
		this.options = options;
		this.helper = helper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.category = this.options[which];
		this.activity.regionView.setText(this.activity.category);
		this.activity.regionCode = this.helper
				.getIndustryIdByName(this.activity.category);
		String serviceItem = this.helper
				.getServiceItem(this.activity.regionCode);
		this.activity.keywordEdit.setText("");
		// Overwrites any keywords the user typed; which must be a valid index into options.
		this.activity.keywordEdit.setText(serviceItem);
		dialog.dismiss();
	}
}
