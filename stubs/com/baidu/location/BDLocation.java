/*
 * Stand-in for Baidu Location SDK's com.baidu.location.BDLocation (cannot be had here): one
 * location fix, as LocationClient in this folder hands it to the listener.
 */
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private String city;

    public BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
