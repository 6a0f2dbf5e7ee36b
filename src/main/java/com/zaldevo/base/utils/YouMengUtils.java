package com.zaldevo.base.utils;

import android.content.Context;

public class YouMengUtils {
    public static void onEvent(Context context, String eventId) {
    }
}
