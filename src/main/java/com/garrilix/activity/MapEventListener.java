package com.garrilix.activity;

import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 百度地图引擎的事件监听：网络出错或授权Key无效时提示用户。
 */
final class MapEventListener implements MKGeneralListener {

	public void onGetNetworkState(int error) {
		Log.d("MapEventListener", "onGetNetworkState error=" + error);
		if (error != 0 && TQFairySoftApp.instance != null)
			Toast.makeText(TQFairySoftApp.instance, "您的网络出错啦！", Toast.LENGTH_LONG).show();
	}

	public void onGetPermissionState(int error) {
		Log.d("MapEventListener", "onGetPermissionState error=" + error);
		if (error != 0 && TQFairySoftApp.instance != null)
			Toast.makeText(TQFairySoftApp.instance, "地图授权Key无效，请检查AppConfig.signKey", Toast.LENGTH_LONG).show();
	}
}
