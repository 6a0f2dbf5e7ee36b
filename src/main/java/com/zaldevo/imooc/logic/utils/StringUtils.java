package com.zaldevo.imooc.logic.utils;

public class StringUtils {
    /** True for an http:// or https:// address. */
    public static boolean isNetUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
