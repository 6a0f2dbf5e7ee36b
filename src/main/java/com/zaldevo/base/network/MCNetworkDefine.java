/*
 * The three connection kinds that MCNetwork.currentNetwork can return.
 */
package com.zaldevo.base.network;

public class MCNetworkDefine {
    public enum MCNetworkStatus {
        MC_NETWORK_STATUS_NONE, MC_NETWORK_STATUS_WIFI, MC_NETWORK_STATUS_MOBILE
    }
}
