/*
 * Stand-in for Baidu Location SDK's com.baidu.location.LocationClient (cannot be had here).
 * start() hands every registered listener one location, on the main thread. The location is a
 * setting, Java system properties location.city, location.latitude and location.longitude;
 * unset ones default to Ningbo ("宁波市", in the form Baidu gives city names).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
    private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    /**
     * The context is ignored in this stub, whereas Baidu's LocationClient uses it to run its
     * location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The options change nothing here (see LocationClientOption).
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        final BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("location.latitude", "29.8683")),
                Double.parseDouble(System.getProperty("location.longitude", "121.5440")),
                System.getProperty("location.city", "宁波市"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
