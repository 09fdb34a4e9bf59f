/*
 * Forwards info messages to android.util.Log, turning a null message into "null".
 */
package com.zenmelia.log;

/**
 * 日志输出
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
