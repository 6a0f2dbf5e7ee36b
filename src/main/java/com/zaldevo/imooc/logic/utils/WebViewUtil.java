package com.zaldevo.imooc.logic.utils;

import android.content.Context;
import android.webkit.WebView;

public class WebViewUtil {
    public static void configWebview(WebView webView) {
    }

    public static void loadContentWithPic(String html, WebView webView, Context context) {
    }

    public static void DestoryWebView(WebView webView) {
    }
}
