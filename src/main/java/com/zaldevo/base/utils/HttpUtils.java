package com.zaldevo.base.utils;

public class HttpUtils {
    public static void setCookies(String url) {
    }

    public static String encodeUrl(String url) {
        return url;
    }
}
