package com.testin.agent.util;

import android.content.Context;

/** The agent's settings, kept in the SharedPreferences file "testin_agent". */
public class ConfigUtils {
    static final String PREFS = "testin_agent";

    /** 0: upload reports at once; 1: only keep them on the device. */
    public static int getReportMode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("report_mode", 0);
    }

    /** Connect and read timeout of an upload, in ms. */
    public static int getTimeout(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("timeout", 10000);
    }
}
