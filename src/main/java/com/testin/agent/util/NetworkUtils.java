package com.testin.agent.util;

import android.content.Context;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) { return false; }
    public static String buildUrl(String path) { return null; }
}
