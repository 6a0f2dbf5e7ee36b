/*
 * Passes an event id to MobclickAgent.onEvent with the caller's context and no label.
 */
package com.zaldevo.base.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class YouMengUtils {
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
