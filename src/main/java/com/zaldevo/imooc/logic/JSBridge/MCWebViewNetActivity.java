/*
 * Builds a WebView in code and configures it, hooks two page actions to native ones, then sets the
 * login cookie for the URL in the extra link and loads that URL.
 */
package com.zaldevo.imooc.logic.JSBridge;

import android.os.Bundle;
import android.webkit.WebView;

import com.zaldevo.base.utils.HttpUtils;
import com.zaldevo.imooc.logic.model.MCServiceResult;
import com.zaldevo.imooc.logic.proxy.MCLoginProxy;
import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;
import com.zaldevo.imooc.logic.utils.WebViewUtil;
import com.zaldevo.imooc.ui.base.MCBaseActivity;

import java.util.List;

/** The page screen: shows the page of the extra "link", whose links MCCustomWebViewClient routes. */
public class MCWebViewNetActivity extends MCBaseActivity implements MCAnalyzeBackBlock {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        WebViewUtil.configWebview(webView);
        // The client gets this activity so the page's links can reach the app; the two callbacks
        // below decide what its settings and back actions do.
        MCCustomWebViewClient client = new MCCustomWebViewClient(this);
        client.setDzsToSetting(new MCCustomWebViewClient.DZSToSetting() {
            @Override
            public void toSetting() {
                // Personal info opens through MCLoginProxy, so it does something only once the app
                // has registered its user interface there.
                MCLoginProxy.loginInstance().jumpPersonInfo(MCWebViewNetActivity.this);
            }
        });
        client.setDzsGoBack(new MCCustomWebViewClient.DZSGoBack() {
            @Override
            public void goBack() {
                finish();
            }
        });
        webView.setWebViewClient(client);
        setContentView(webView);
        String link = getIntent().getStringExtra("link");
        // The cookie is set before loadUrl so that the first request already carries the login
        // token; setCookies returns at once for an empty link or when no token is saved.
        HttpUtils.setCookies(link);
        webView.loadUrl(link);
    }

    @Override
    public void OnAnalyzeBackBlock(MCServiceResult result, List resultList) {
    }
}
