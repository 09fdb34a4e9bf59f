/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (a third-party sharing service that
 * cannot be had here). Only the two calls the app makes; the app shares nothing, so both do nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * Does nothing in this stub, unlike ShareSDK's initSDK, which sets up the SDK before any
     * sharing.
     */
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
