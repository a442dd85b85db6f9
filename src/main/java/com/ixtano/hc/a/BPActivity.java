/*
 * Shows a payment page in a WebView and closes when the page signals it is done. initData builds
 * the start URL from the intent's url, out_trade_no and optional paramsMap extras, and initView,
 * which BaseActivity runs after initData, configures the WebView and loads that URL. Every
 * navigation goes through interceptUrlRule, which lets plain web pages load, hands .apk links and
 * other schemes to outside apps, and acts on kwsdk commands. mUrl is shared: refresh and empty-URL
 * requests reload it, and a load error overwrites it. Closing by command or back key first queries
 * the order when a trade number is known.
 */
package com.ixtano.hc.a;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.KeyBoardListener;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;

public class BPActivity extends BaseActivity {
    private WebView mHcWv_browser;
    private int mHcWvId_browser;

    /**
     * mOutTradeNO decides whether an order query is made before the screen closes; when it is
     * empty, no query is sent.
     */
    private String mUrl, mOutTradeNO;
    private HashMap<String, String> paramsMap;

    private AlertDialog.Builder mSSLHintBuilder;
    private AlertDialog mSSLHintDialog;

    private KeyBoardListener mKeyBoardListener;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mUrl = bundle.getString("url");
        mOutTradeNO = bundle.getString("out_trade_no");
        paramsMap = (HashMap<String, String>) intent.getSerializableExtra("paramsMap");

        Log.d("HCSDK >>>>", "paramsMap: " + paramsMap);
        // The query string is added only when paramsMap is present, and out_trade_no is put into
        // the map so it travels with the other parameters. The separator depends on mUrl: a URL
        // with no '?' gets '?' before the parameters, while one already holding '?a=1' gets '&'.
        if (paramsMap != null) {
            paramsMap.put("out_trade_no", mOutTradeNO);
            SORequestParams httpParams = new SORequestParams(mUrl, paramsMap);
            mUrl = mUrl + (mUrl.contains("?") ? "&" : "?") + httpParams.getParamsStr();
        }

        Log.d("HCSDK >>>>", "mUrl: " + mUrl);
    }

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "hc_browser"));

        mHcWvId_browser = SOCommonUtil.getRes4Id(this, "wv_browser");
        mHcWv_browser = findViewById(mHcWvId_browser);

        mHcWv_browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mHcWv_browser.getSettings().setJavaScriptEnabled(true);
        mHcWv_browser.getSettings().setDatabaseEnabled(true);
        mHcWv_browser.getSettings().setAppCacheEnabled(true);
        mHcWv_browser.getSettings().setAllowFileAccess(false);
        mHcWv_browser.getSettings().setSavePassword(true);
        mHcWv_browser.getSettings().setSupportZoom(true);
        mHcWv_browser.getSettings().setUseWideViewPort(true);
        mHcWv_browser.getSettings().setDomStorageEnabled(true);
        mHcWv_browser.getSettings().setBuiltInZoomControls(false);
        // The platform user agent is kept and a fixed suffix is appended, so pages still see the
        // device's normal agent string.
        String userAgent = mHcWv_browser.getSettings().getUserAgentString();
        mHcWv_browser.getSettings().setUserAgentString(userAgent + "; ExampleGames-70");
        mHcWv_browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mHcWv_browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mHcWv_browser.requestFocus();
        mHcWv_browser.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // These two setters exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mHcWv_browser.getSettings().setAllowFileAccessFromFileURLs(false);
            mHcWv_browser.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        // Both shouldOverrideUrlLoading overloads route through interceptUrlRule, so older and
        // newer WebView versions apply the same rules; a true result stops the WebView from
        // loading the URL itself.
        mHcWv_browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (interceptUrlRule(view, url)) return true; // 已自行处理该URL
                return super.shouldOverrideUrlLoading(view, url); // 交由WebView加载

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (interceptUrlRule(view, url)) return true; // 已自行处理该URL
                return super.shouldOverrideUrlLoading(view, request); // 交由WebView加载

            }

            // Stores the WebView's current URL in mUrl before showing the bundled error page, so a
            // later refresh_window command reloads that URL rather than the error page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mUrl = view.getUrl();
                view.loadUrl("file:///android_asset/error.html");
            }

            // onPageStarted and onPageFinished bracket each load with the shared progress
            // indicator; onPause also cancels it so it does not outlive the screen.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                HCUtils.showProgress(BPActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                HCUtils.cancelProgress();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A page whose certificate does not verify is not loaded.
                handler.cancel();
            }
        });

        mHcWv_browser.loadUrl(mUrl);
        // The keyboard listener's show and hide callbacks do nothing here; onDestroy releases it.
        mKeyBoardListener = KeyBoardListener.getInstance(this, mHcWv_browser, new KeyBoardListener.OnChangeHeightListener() {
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

    }

    @Override
    public void initExecute() {
        setRequestedOrientation();
    }

    /**
     * The builder and dialog are created on the first call and reused afterwards, so the buttons
     * keep the handler passed on that first call. Yes proceeds with the load, No cancels it.
     */
    private void showSSlErrorDialog(final SslErrorHandler handler) {
        if (mSSLHintBuilder == null) {
            mSSLHintBuilder = new AlertDialog.Builder(this);
            mSSLHintBuilder.setMessage(SOCommonUtil.getRes4Str(this, "hc_notification_error_ssl_cert_invalid"));

            mSSLHintBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed(); // 用户选择继续访问
                }
            });

            mSSLHintBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel(); // 取消访问
                }
            });
        }

        if (mSSLHintDialog == null) {
            mSSLHintDialog = mSSLHintBuilder.create();
        }

        if (mSSLHintDialog != null) {
            mSSLHintDialog.show();
        }
    }

    /**
     * Returns true when the URL is dealt with here and false when the WebView should load it. Only
     * http and https URLs not ending in .apk return false; every other case is handled here.
     */
    private boolean interceptUrlRule(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.loadUrl(mUrl);
            return true;
        }

        Uri uri = Uri.parse(url);
        Log.d("HCSDK >>>>", "interceptUrlRule: " + uri.toString());
        if (url.startsWith("http") || url.startsWith("https")) {
            if (url.endsWith(".apk")) {
                // 处理通过H5页面的下载APP请求
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else {
                return false;
            }
        } else {
            // For the kwsdk scheme the host names the command; a kwsdk host not listed here is
            // ignored but still reported as handled.
            if (uri.getScheme().equals("kwsdk")) {
                if (uri.getHost().equals("refresh_window")) {
                    // 重新加载页面
                    view.loadUrl(mUrl);
                } else if (uri.getHost().equals("close_window_pay_success")
                        || uri.getHost().equals("close_window_pay_failed")
                        || uri.getHost().equals("close_window_pay_confirm")
                        || uri.getHost().equals("close_window_pay_cancel")
                        || uri.getHost().equals("close_window")) {
                    // 关闭前查询一次订单
                    if (!TextUtils.isEmpty(mOutTradeNO)) {
                        HCNetWorkUtils.getInstance().queryPayOrder(mOutTradeNO, true);
                    }

                    finish();
                }
            } else {
                try {
                    // Other schemes are parsed as intent URIs. Adding BROWSABLE and clearing the
                    // component and selector leaves the target to be resolved from the intent's
                    // action, data and categories. A request code of -1 asks for no result.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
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
                }
            }
        }

        return true;
    }

    /**
     * A back-key exit triggers the same order query as the page's close commands.
     */
    @Override
    public void onBackPressed() {
        // 关闭前查询一次订单
        if (!TextUtils.isEmpty(mOutTradeNO)) {
            HCNetWorkUtils.getInstance().queryPayOrder(mOutTradeNO, true);
        }

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HCUtils.cancelProgress();

        if (mSSLHintDialog != null && mSSLHintDialog.isShowing()) {
            mSSLHintDialog.dismiss();
        }
    }

    /**
     * Destroys the WebView and releases the keyboard listener before dropping the dialog
     * references and unregistering from ActivityUtils.
     */
    @Override
    protected void onDestroy() {
        if (mHcWv_browser != null) mHcWv_browser.destroy();
        if (mKeyBoardListener != null) {
            mKeyBoardListener.releaseContext();
            mKeyBoardListener = null;
        }

        mSSLHintDialog = null;
        mSSLHintBuilder = null;
        ActivityUtils.getInstance().removeActivity(BPActivity.this);

        super.onDestroy();
    }
}
