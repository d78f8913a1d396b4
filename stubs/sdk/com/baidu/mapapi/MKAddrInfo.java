/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MKAddrInfo (not the vendor's code): an address (reverse geocoding) answer.
 * The app only names it as a parameter type of MKSearchListener and MKSearch never gives one, so it
 * has no members.
 */
package com.baidu.mapapi;

public class MKAddrInfo {
	MKAddrInfo() {
	}
}
