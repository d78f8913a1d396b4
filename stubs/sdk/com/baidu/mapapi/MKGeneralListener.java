/*
 * Stand-in for the Baidu map SDK interface com.baidu.mapapi.MKGeneralListener (not the vendor's
 * code): BMapManager reports network and key (permission) problems here. A nonzero value is an error.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
