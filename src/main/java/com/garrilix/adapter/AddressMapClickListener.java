/*
 * Opens MyMapActivity with the tapped address's coordinates and the user's own position, read from
 * SystemConfigStore under locationLongitude and locationLatitude. When the stored longitude is the
 * string "0", no map opens and a short toast asks the user to turn on location instead.
 */
package com.garrilix.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garrilix.activity.MyMapActivity;
import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.model.LocationInfo;

final class AddressMapClickListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    private final LocationInfo item;

    AddressMapClickListener(AddressListAdapter adapter,
            LocationInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The store is read on each tap, so the latest saved position is used rather than one
        // captured when the row was built.
        KeyValueStore config = new SystemConfigStore();
        String longitude = config.readString(this.adapter.context,
                "locationLongitude");
        String latitude = config.readString(this.adapter.context,
                "locationLatitude");
        // Items without a province value ignore the tap. The value is "lat|lng" (so "aimlon" gets
        // the latitude, which MyMapActivity puts first), and the pipe is escaped because split
        // takes a regex: "39.9|116.3" gives 39.9 and 116.3.
        if (this.item.getProvince() == null
                || "".equals(this.item.getProvince())) {
            return;
        } else if (!longitude.equals("0")) {
            Intent intent = new Intent(this.adapter.context,
                    MyMapActivity.class);
            // Precondition: the province value must contain a pipe; with none, index 1 of the
            // split does not exist and ArrayIndexOutOfBoundsException is thrown.
            intent.putExtra("aimlon",
                    this.item.getProvince().split("\\|")[0]);
            intent.putExtra("aimlat",
                    this.item.getProvince().split("\\|")[1]);
            intent.putExtra("mylon", longitude);
            intent.putExtra("mylat", latitude);
            this.adapter.context.startActivity(intent);
        } else
            Toast.makeText(this.adapter.context, "请您打开定位设备",
                    Toast.LENGTH_SHORT).show();
    }
}
