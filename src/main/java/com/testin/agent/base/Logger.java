/*
 * Passes tag and message unchanged to Android's Log at warning and info level.
 */
package com.testin.agent.base;

import android.util.Log;

public class Logger {
    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
