/*
 * Reports the kind of the device's active connection, as read from ConnectivityManager.
 */
package com.zaldevo.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MCNetwork {
    /** The active network: wifi, mobile, or none when nothing is connected. */
    public static MCNetworkDefine.MCNetworkStatus currentNetwork(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A network that exists but is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return MCNetworkDefine.MCNetworkStatus.MC_NETWORK_STATUS_NONE;
        }
        // Any connected type other than TYPE_WIFI is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? MCNetworkDefine.MCNetworkStatus.MC_NETWORK_STATUS_WIFI
                : MCNetworkDefine.MCNetworkStatus.MC_NETWORK_STATUS_MOBILE;
    }
}
