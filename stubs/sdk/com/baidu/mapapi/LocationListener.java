/*
 * Stand-in for the Baidu map SDK interface com.baidu.mapapi.LocationListener (not the vendor's
 * code). The app only declares a field of this type and never registers one, so it has no methods.
 */
package com.baidu.mapapi;

public interface LocationListener {
}
