/*
 * Wraps one X5WebView. The constructor turns JavaScript on and sets the text zoom from the saved
 * font size; the page then loads urls and sets its client through the helper.
 */
package com.valralor.news.utils;

import android.app.Activity;

import com.tencent.smtt.sdk.WebViewClient;
import com.valralor.news.view.X5WebView;

/**
 * Sets a page's web view up (JavaScript on, text at the font size picked in settings, 15 sp being 100%)
 * and loads urls into it.
 */
public class WebViewHelper {
    private final X5WebView webView;
    private String currentUrl;

    private WebViewHelper(X5WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        // Integer division gives these zoom levels: 13 sp gives 86%, 15 gives 100%, 17 gives 113%
        // and 19 gives 126%.
        webView.getSettings().setTextZoom(LoginManager.getInstance().getFontSize() * 100 / 15);
    }

    public static WebViewHelper create(Activity activity, X5WebView webView) {
        return new WebViewHelper(webView);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setCurrentUrl(String url) {
        currentUrl = url;
    }
}
