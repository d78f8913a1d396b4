package com.garrilix.b.impl;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.garrilix.data.OrderedParams;
import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.HttpDataClient;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.model.RequestBuilder;
import com.garrilix.model.ResponseUtil;

/**
 * Reports where the user is (cmd "loc"), so the server can measure distances to sellers.
 */
public class LocationServiceImpl {

	/**
	 * Takes the newest last-known fix (GPS or network) and saves it as locationLongitude and
	 * locationLatitude; without a fix the saved position is sent. Throws when there is no
	 * position at all or the server does not accept it.
	 */
	public void uploadLocation(Context context) throws Exception {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (fix == null || location.getTime() > fix.getTime())) {
					fix = location;
				}
			} catch (Exception e) {
				// The provider is missing or not permitted: the other one may still answer.
			}
		}
		KeyValueStore store = new SystemConfigStore();
		if (fix != null) {
			store.writeString(context, "locationLongitude", "" + fix.getLongitude());
			store.writeString(context, "locationLatitude", "" + fix.getLatitude());
		}
		String longitude = store.readString(context, "locationLongitude");
		String latitude = store.readString(context, "locationLatitude");
		if (longitude == null || "".equals(longitude) || latitude == null || "".equals(latitude)) {
			throw new IllegalStateException("没有位置信息");
		}
		OrderedParams params = RequestBuilder.buildCmdParams("loc");
		params.putValue("lng", longitude);
		params.putValue("lat", latitude);
		String reply = new HttpDataClient().buildSignedQuery("l.jsp", params, "GET");
		if (reply == null || !ResponseUtil.isSuccess(reply)) {
			throw new IllegalStateException("位置上传失败");
		}
	}
}
