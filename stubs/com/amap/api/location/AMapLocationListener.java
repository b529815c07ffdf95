/*
 * Stand-in for AMap's AMapLocationListener (com.amap.api.location.AMapLocationListener): the
 * callback that HomeFragment's location lambda implements, told of each fix.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
