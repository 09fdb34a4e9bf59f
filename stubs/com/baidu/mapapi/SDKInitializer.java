/*
 * Stand-in for Baidu Map SDK's com.baidu.mapapi.SDKInitializer (cannot be had here). The app shows
 * no map, so initializing needs no work.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
