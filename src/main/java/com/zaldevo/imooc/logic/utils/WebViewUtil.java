/*
 * Configures WebViews, loads HTML into them with images scaled to the view's width, and detaches
 * and destroys them.
 */
package com.zaldevo.imooc.logic.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class WebViewUtil {
    public static void configWebview(WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are switched on. The wide viewport together with overview
        // mode zooms the page out to fit the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }

    /** Shows the HTML with every picture fitted to the page's width. */
    public static void loadContentWithPic(String html, WebView webView, Context context) {
        Document doc = Jsoup.parse(html);
        for (Element img : doc.select("img")) {
            // Removing width and height first keeps fixed sizes from overriding the 100% style;
            // height:auto keeps each picture's aspect ratio.
            img.removeAttr("width").removeAttr("height").attr("style", "width:100%;height:auto");
        }
        configWebview(webView);
        // With a null base URL, relative links in the HTML have no site to resolve against;
        // doc.toString gives the whole rewritten document.
        webView.loadDataWithBaseURL(null, doc.toString(), "text/html", "UTF-8", null);
    }

    public static void DestroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // The view is detached from its parent before it is destroyed, so the layout no longer
        // holds a destroyed view.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
