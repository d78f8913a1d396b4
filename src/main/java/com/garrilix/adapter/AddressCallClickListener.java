/*
 * Dials the phone number of one address row when its dial button is tapped, starting the call from
 * the adapter's context.
 */
package com.garrilix.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garrilix.model.LocationInfo;

final class AddressCallClickListener implements View.OnClickListener {

    final AddressListAdapter adapter;
    private final LocationInfo item;

    AddressCallClickListener(AddressListAdapter adapter, LocationInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Only the part before the first comma is used, and every non-digit is then stripped, so "
        // 12-34,56" becomes "tel:1234".
        String mobileStr = this.item.getDistrict().toString().trim();
        if (mobileStr.contains(","))
            mobileStr = mobileStr.split(",")[0];
        Intent intent = new Intent("android.intent.action.CALL",
                Uri.parse("tel:" + mobileStr.replaceAll("(?i)[^0-9]", "")));
        this.adapter.context.startActivity(intent);
    }

}
