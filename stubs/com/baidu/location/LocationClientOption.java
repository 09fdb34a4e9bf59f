/*
 * Stand-in for Baidu Location SDK's com.baidu.location.LocationClientOption (cannot be had here).
 * The stand-in LocationClient has no GPS, coordinate systems, addresses or repeated scans, so these
 * options change nothing.
 */
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setAddrType(String addrType) {
    }
}
