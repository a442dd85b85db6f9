/*
 * Sets every option in the constructor, so a new instance is ready for loadUrl as soon as it is
 * built; ForumWebActivity creates one and uses it as its whole content view. Wide viewport with
 * overview mode fits pages to the screen width, and LOAD_NO_CACHE fetches each page from the
 * network instead of the cache.
 */
package com.ixtano.hc.a;

import android.content.Context;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView set up for the SDK's own pages: JavaScript and DOM storage on, file URLs locked down,
 * and every link opened inside this view rather than in an outside browser.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Both overloads return false. The request form is called on API 24 and later and the
        // String form on older releases, so links stay in this view on every version.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false; // 在当前WebView内加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false; // 在当前WebView内加载
            }
        });
    }
}
