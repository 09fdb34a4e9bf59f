/*
 * Stand-in for Baidu Location SDK's com.baidu.location.BDLocationListener (cannot be had here):
 * receives the fixes LocationClient delivers.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
