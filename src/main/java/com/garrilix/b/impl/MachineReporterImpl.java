package com.garrilix.b.impl;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.garrilix.b.api.MachineReporter;
import com.garrilix.common.DeviceInfo;
import com.garrilix.data.OrderedParams;
import com.garrilix.data.db.HttpDataClient;
import com.garrilix.model.RequestBuilder;

/**
 * Reports the device (cmd "dev"): android id, app version code, operator (0..3), model and
 * system version. Failures are thrown to the caller.
 */
public class MachineReporterImpl implements MachineReporter {

	@Override
	public void reportMachine(Context context) {
		OrderedParams params = RequestBuilder.buildCmdParams("dev");
		params.putValue("aid", DeviceInfo.getAndroidId(context));
		params.putValue("vc", "" + new DeviceInfo().getVersionCode(context));
		params.putValue("sim", "" + DeviceInfo.getSimType(context));
		params.putValue("model", Build.MODEL);
		params.putValue("os", Build.VERSION.RELEASE);
		try {
			String reply = new HttpDataClient().buildSignedQuery("l.jsp", params, "GET");
			Log.d(MachineReporterImpl.class.toString(), "设备上报返回: " + reply);
		} catch (java.io.UnsupportedEncodingException e) {
			Log.w(MachineReporterImpl.class.toString(), "设备上报失败", e);
		}
	}
}
