/*
 * Checks for a connected active network and builds crash-server URLs from a system property.
 */
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /** System property holding the crash server's address. */
    public static final String SERVER_PROPERTY = "testin.crash.url";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing ConnectivityManager and no active network count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String buildUrl(String path) {
        String base = System.getProperty(SERVER_PROPERTY, "http://localhost:8080");
        return base.replaceAll("/+$", "") + path;
    }
}
