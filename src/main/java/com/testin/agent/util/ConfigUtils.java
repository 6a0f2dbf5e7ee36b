package com.testin.agent.util;

import android.content.Context;

public class ConfigUtils {
    public static int getReportMode(Context context) { return 0; }
    public static int getTimeout(Context context) { return 0; }
}
