/*
 * Parses the JSON after the umeng: prefix of a page URL and sends it to the matching MobclickAgent
 * call, using the application context kept by the one shared instance. A function name that
 * matches none of the three does nothing, and any parse or lookup error is logged instead of
 * thrown.
 */
package com.zaldevo.base.utils;

import android.content.Context;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.zaldevo.base.log.MCLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands a page's analytics calls to MobclickAgent. A page asks with a URL
 * "umeng:{"functionName":"onEvent"|"onPageStart"|"onPageEnd","arguments":[...]}"; onEvent takes
 * the event id and an optional label. Other URLs are ignored.
 */
public class UMHybrid {
    private static final String PREFIX = "umeng:";
    /**
     * Made once with the application context; later calls that pass another context get this first
     * instance back.
     */
    private static UMHybrid instance;
    private final Context context;

    private UMHybrid(Context context) {
        this.context = context;
    }

    public static synchronized UMHybrid getInstance(Context context) {
        if (instance == null) {
            instance = new UMHybrid(context.getApplicationContext());
        }
        return instance;
    }

    public void execute(String url, WebView webView) {
        // A null URL, or one without the prefix, is left for the caller's normal handling.
        if (url == null || !url.startsWith(PREFIX)) {
            return;
        }
        try {
            // The rest of the URL is parsed as it stands, so a percent-encoded body fails to parse
            // here and ends up in the catch.
            JSONObject call = new JSONObject(url.substring(PREFIX.length()));
            JSONArray args = call.getJSONArray("arguments");
            String function = call.getString("functionName");
            if ("onEvent".equals(function)) {
                // With two or more arguments, the second one is the label and any extra ones are
                // ignored; an empty array makes getString(0) throw into the catch.
                if (args.length() > 1) {
                    MobclickAgent.onEvent(context, args.getString(0), args.getString(1));
                } else {
                    MobclickAgent.onEvent(context, args.getString(0));
                }
            } else if ("onPageStart".equals(function)) {
                MobclickAgent.onPageStart(args.getString(0));
            } else if ("onPageEnd".equals(function)) {
                MobclickAgent.onPageEnd(args.getString(0));
            }
        } catch (Exception e) {
            // JSONException from malformed JSON or a missing key lands here, so a bad call from
            // the page is logged and not rethrown.
            MCLog.e("UMHybrid", "bad analytics call " + url + ": " + e);
        }
    }
}
