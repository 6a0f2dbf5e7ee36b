package com.zaldevo.imooc.logic.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A page's link carries its marker and then the number or address, e.g. ".../打电话:010-6234" or ".../发邮件:a@b.cn". */
public class Utils {
    public static void callPhone(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + after(url, "打电话", "\\+?\\d[\\d-]*"))));
    }

    public static void sendEmail(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + after(url, "发邮件", "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))));
    }

    /** The first match of regex after marker in the decoded url, "" when there is none. */
    private static String after(String url, String marker, String regex) {
        String decoded = Uri.decode(url);
        Matcher matcher = Pattern.compile(regex).matcher(decoded.substring(decoded.indexOf(marker) + marker.length()));
        return matcher.find() ? matcher.group() : "";
    }
}
