package com.ixtano.hc.a;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.KeyBoardListener;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;

/**
 * In-app browser for the floating-ball menu links (HCUtils.openUrl) and the middle-layer pay page
 * (BSDK.doMiddlePay).
 * <p>
 * Extras: "url"; "is_close_view" (true shows a close button over the page); "out_trade_no" and
 * "paramsMap" for the pay page, where the params are appended to the url and the order is queried
 * once when the page closes.
 */
public class BrowserActivity extends BaseActivity {
    private WebView mWebView;
    private Button mBtnClose;

    private String mUrl, mOutTradeNO;
    private HashMap<String, String> paramsMap;
    private boolean mIsCloseView;

    private AlertDialog mSSLHintDialog;

    private KeyBoardListener mKeyBoardListener;

    @Override
    public void initExecute() {
        setRequestedOrientation();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        mOutTradeNO = intent.getStringExtra("out_trade_no");
        mIsCloseView = intent.getBooleanExtra("is_close_view", false);
        paramsMap = (HashMap<String, String>) intent.getSerializableExtra("paramsMap");

        if (paramsMap != null) {
            paramsMap.put("out_trade_no", mOutTradeNO);
            SORequestParams httpParams = new SORequestParams(mUrl, paramsMap);
            mUrl = mUrl + (mUrl.contains("?") ? "&" : "?") + httpParams.getParamsStr();
        }

        Log.d("HCSDK >>>>", "BrowserActivity mUrl: " + mUrl);
    }

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "hc_activity_browser"));

        mWebView = (WebView) findViewById(SOCommonUtil.getRes4Id(this, "hc_browser_wv_content"));
        mBtnClose = (Button) findViewById(SOCommonUtil.getRes4Id(this, "hc_browser_btn_close"));
        mBtnClose.setText(SOCommonUtil.getRes4LocaleStr(this, "hc_browser_close"));
        mBtnClose.setVisibility(mIsCloseView ? View.VISIBLE : View.GONE);

        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setUserAgentString(settings.getUserAgentString() + "; ExampleGames-70");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (interceptUrlRule(view, url)) return true; // 已自行处理该URL
                return super.shouldOverrideUrlLoading(view, url); // 交由WebView加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (interceptUrlRule(view, request.getUrl().toString())) return true; // 已自行处理该URL
                return super.shouldOverrideUrlLoading(view, request); // 交由WebView加载
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 记住出错的页面，错误页的刷新链接重新加载它
                mUrl = failingUrl;
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                HCUtils.showProgress(BrowserActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                HCUtils.cancelProgress();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                showSSLErrorDialog(handler);
            }
        });

        mWebView.loadUrl(mUrl);
        mKeyBoardListener = KeyBoardListener.getInstance(this, mWebView, new KeyBoardListener.OnChangeHeightListener() {
            @Override
            public void onShow(int viewHeight) {

            }

            @Override
            public void onHidden() {

            }
        });
        mKeyBoardListener.init();
    }

    @Override
    public void initListener() {
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    private void showSSLErrorDialog(final SslErrorHandler handler) {
        // 每次出错都重建，使按钮作用于本次的handler
        if (mSSLHintDialog != null && mSSLHintDialog.isShowing()) {
            mSSLHintDialog.dismiss();
        }
        mSSLHintDialog = new AlertDialog.Builder(this)
                .setMessage(SOCommonUtil.getRes4Str(this, "hc_notification_error_ssl_cert_invalid"))
                .setPositiveButton(SOCommonUtil.getRes4LocaleStr(this, "hc_yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed(); // 用户选择继续访问
                    }
                })
                .setNegativeButton(SOCommonUtil.getRes4LocaleStr(this, "hc_no"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel(); // 取消访问
                    }
                })
                .setCancelable(false)
                .create();
        mSSLHintDialog.show();
    }

    /**
     * Returns true when the url was handled here and the WebView must not load it.
     */
    private boolean interceptUrlRule(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.loadUrl(mUrl);
            return true;
        }

        Uri uri = Uri.parse(url);
        Log.d("HCSDK >>>>", "BrowserActivity interceptUrlRule: " + url);
        if (url.startsWith("http")) {
            if (url.endsWith(".apk")) {
                // H5页面的下载APP请求交给系统
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }
            return false;
        }

        if ("kwsdk".equals(uri.getScheme())) {
            String host = uri.getHost();
            if ("refresh_window".equals(host)) {
                view.loadUrl(mUrl); // 重新加载页面
            } else if ("close_window_pay_success".equals(host)
                    || "close_window_pay_failed".equals(host)
                    || "close_window_pay_confirm".equals(host)
                    || "close_window_pay_cancel".equals(host)
                    || "close_window".equals(host)) {
                closePage();
            }
        } else {
            try {
                // 其他协议（支付宝、微信等）只交给可浏览的应用
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                startActivityIfNeeded(intent, -1);
            } catch (ActivityNotFoundException e) {
                if (url.startsWith("alipay")) {
                    SOToastUtil.showShort(SOCommonUtil.S(this, "hc_ask_alipay_install"));
                } else if (url.startsWith("weixin")) {
                    SOToastUtil.showShort(SOCommonUtil.S(this, "hc_ask_wechat_install"));
                }
            } catch (Exception e) {
                Log.e("HCSDK >>>>", "BrowserActivity open " + url + " failed: " + e.getMessage());
            }
        }
        return true;
    }

    /**
     * Closes the page; for a pay page the order is queried once first.
     */
    private void closePage() {
        if (!TextUtils.isEmpty(mOutTradeNO)) {
            HCNetWorkUtils.getInstance().queryPayOrder(mOutTradeNO, true);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // 先在网页历史中后退，没有历史时关闭
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        closePage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HCUtils.cancelProgress();
        if (mSSLHintDialog != null && mSSLHintDialog.isShowing()) {
            mSSLHintDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) mWebView.destroy();
        if (mKeyBoardListener != null) {
            mKeyBoardListener.releaseContext();
            mKeyBoardListener = null;
        }
        mSSLHintDialog = null;
        ActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
