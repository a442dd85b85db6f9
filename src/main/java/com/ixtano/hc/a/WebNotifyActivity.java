/*
 * Shows an announcement as an in-app web page sized to fit the screen. initData reads the
 * AnnouncementModel from the launching intent, and then initView sizes the WebView from the model,
 * sets up the optional close button, appends the common request parameters plus app id and access
 * token to the model's URL and loads it. A WebViewClient keeps navigation inside the view and
 * hands .apk links to other apps. On a load error it switches to a bundled error page and
 * remembers the failing address in mUrl, so a later refresh request reloads it.
 */
package com.ixtano.hc.a;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SORequestParams;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class WebNotifyActivity extends BaseActivity {

    private AnnouncementModel mAnnouncementModel;
    /**
     * The address that a refresh-window request reloads: it starts as the fully built announcement
     * URL and is replaced by the failing URL after a load error.
     */
    private String mUrl;
    private ImageButton mIbClose;
    private WebView mWvContent;
    private boolean mCanClose;

    @Override
    public void initExecute() {
        setRequestedOrientation();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mAnnouncementModel = getIntent().getExtras().getParcelable("announcement_model");
    }

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "hc_activity_notify_web"));

        mIbClose = findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_ib_close"));
        mWvContent = findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_wv_content"));

        // Integer.parseInt throws NumberFormatException unless both dimensions are plain integer
        // strings in dp.
        int width = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getWidth()));
        int height = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getHeight()));

        ViewGroup.LayoutParams layoutParams = mWvContent.getLayoutParams();
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int closeMeasuredWidth;
        int closeMeasuredHeight;
        mIbClose.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        closeMeasuredWidth = mIbClose.getMeasuredWidth();
        closeMeasuredHeight = mIbClose.getMeasuredHeight();
        // Shrink to fit the screen, leaving room for the close button on both sides
        if (width > point.x - closeMeasuredWidth * 2 - 80)
            width = point.x - closeMeasuredWidth * 2 - 80;
        // Each axis is clamped whenever it exceeds screen minus twice the button size minus 80 px;
        // on a 1080 px wide screen with a 100 px button the limit is 800, so 900 becomes 800 and
        // 700 is kept.
        if (height > point.y - closeMeasuredHeight * 2 - 80)
            height = point.y - closeMeasuredHeight * 2 - 80;
        layoutParams.width = width;
        layoutParams.height = height;
        // Empty or "1" means closable; otherwise the button gets no listener and onBackPressed
        // ignores back.
        mCanClose = TextUtils.isEmpty(mAnnouncementModel.getCan_close()) || "1".equals(mAnnouncementModel.getCan_close());
        if (mCanClose) {
            mIbClose.setVisibility(View.VISIBLE);
            mIbClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(24002);
                    finish();
                }
            });
        }
        HashMap<String, String> commonParams = HCUtils.getCommonParams(this);
        commonParams.put("app_id", HCUtils.getAppID());
        commonParams.put("accesstoken", HCUtils.getAccesstoken());
        SORequestParams requestParams = new SORequestParams(mAnnouncementModel.getUrl(), commonParams);
        // Built as the model's URL, then "?", then the parameter string from SORequestParams that
        // includes the app id and access token.
        mUrl = requestParams.getUrl() + "?" + requestParams.getParamsStr();
        WebSettings s = mWvContent.getSettings();
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);  // 设置webview支持js
        s.setJavaScriptEnabled(true);
        mWvContent.getSettings().setDomStorageEnabled(false);
        mWvContent.getSettings().setBuiltInZoomControls(false);
        mWvContent.getSettings().setUserAgentString(mWvContent.getSettings().getUserAgentString() + "; KuaiGames-70");
        // 给webview获取焦点
        mWvContent.requestFocus();
        mWvContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The file-URL access setters exist only from Jelly Bean onward, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWvContent.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWvContent.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        // WebView客户端(新窗口打开webview,还是旧窗口打开webview)
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // getPath can return null for opaque URIs, so the .apk test checks for null, and
                // the refresh scheme URL is matched exactly before that test.
                String path = Uri.parse(url).getPath();
                if (url.equals("kwsdk://refresh_window")) {
                    view.loadUrl(mUrl);
                } else if (path != null && path.endsWith(".apk")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                // Returning true on every path means the WebView never navigates by itself: each
                // URL is reloaded from mUrl, handed to another app, or loaded explicitly here.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Keeps the failing address before showing the asset error page, so a later
                // refresh-window request retries it instead of the original URL.
                mUrl = failingUrl;
                view.loadUrl("file:///android_asset/error.html");
            }
        });
        mWvContent.setWebChromeClient(new WebChromeClient());

        mWvContent.loadUrl(mUrl);
    }


    @Override
    public void onBackPressed() {
        if (mCanClose) {
            super.onBackPressed();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        ActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
