package com.zaldevo.base.utils;

import android.content.Context;
import android.webkit.WebView;

public class UMHybrid {
    public static UMHybrid getInstance(Context context) {
        return new UMHybrid();
    }

    public void execute(String url, WebView webView) {
    }
}
