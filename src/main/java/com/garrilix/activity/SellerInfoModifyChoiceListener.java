package com.garrilix.activity;

import android.content.DialogInterface;

import com.garrilix.data.db.FairyDataStore;

/**
 * Applies a category picked in the dialog: stores its name and industry id, and fills the intro
 * with that category's service items.
 */
final class SellerInfoModifyChoiceListener implements android.content.DialogInterface.OnClickListener {
    final SellerInfoModifyActivity activity;

    private final String[] options;
    
    private final FairyDataStore helper;

    SellerInfoModifyChoiceListener(SellerInfoModifyActivity activity, String[] options,FairyDataStore helper) {
    	this.activity=activity;
    	this.options = options;
    	this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which must be a valid index into options.
        this.activity.categoryValue = this.options[which];
        this.activity.categoryView.setText(this.activity.categoryValue);
        this.activity.categoryId = this.helper.getIndustryIdByName(this.activity.categoryValue);
        String serviceItem = this.helper.getServiceItem(this.activity.categoryId);
        this.activity.introEdit.setText("");
        // Replaces any intro text the user had typed.
        this.activity.introEdit.setText(serviceItem);
        dialog.dismiss();
    }
}
