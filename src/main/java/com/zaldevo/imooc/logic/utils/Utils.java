package com.zaldevo.imooc.logic.utils;

import android.content.Context;

public class Utils {
    public static void callPhone(Context context, String url) {
    }

    public static void sendEmail(Context context, String url) {
    }
}
