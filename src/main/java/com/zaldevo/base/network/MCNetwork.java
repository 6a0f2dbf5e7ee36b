package com.zaldevo.base.network;

import android.content.Context;

public class MCNetwork {
    public static MCNetworkDefine.MCNetworkStatus currentNetwork(Context context) {
        return null;
    }
}
