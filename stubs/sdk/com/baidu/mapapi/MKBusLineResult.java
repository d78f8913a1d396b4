/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MKBusLineResult (not the vendor's code): a bus-line answer.
 * The app only names it as a parameter type of MKSearchListener and MKSearch never gives one, so it
 * has no members.
 */
package com.baidu.mapapi;

public class MKBusLineResult {
	MKBusLineResult() {
	}
}
