package com.zaldevo.base.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.jalnorio.imooc.ui.index.MCMainApplication;
import com.zaldevo.imooc.logic.save.MCSaveData;

public class HttpUtils {
    /** Gives url the logged-in session's cookie (the saved login token); nothing when nobody is logged in. */
    public static void setCookies(String url) {
        Object token = MCSaveData.getUserInfo(MCSaveData.LOGIN_TOKEN, MCMainApplication.getInstance());
        if (TextUtils.isEmpty(url) || token == null || TextUtils.isEmpty(token.toString())) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(url, "loginToken=" + token);
    }

    /** Restores the ":", "/", "?", "=" and "&" of a URLEncoder-encoded URL. */
    public static String encodeUrl(String url) {
        return url.replace("%3A", ":").replace("%2F", "/").replace("%3F", "?")
                .replace("%3D", "=").replace("%26", "&");
    }
}
