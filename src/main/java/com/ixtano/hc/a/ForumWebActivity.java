/*
 * Uses one BaseWebView as the whole content view. BaseActivity's hook order sets the flow:
 * initData settles mUrl from the extras or the config, then initView creates the view and loads
 * that address. Back walks the web history before the activity finishes.
 */
package com.ixtano.hc.a;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.HCUtils;

/**
 * The game community (forum) page. Opens the "url" extra when one is given, otherwise the
 * community_url of the server config. BSDK.openForumView starts it only for a logged-in player.
 */
public class ForumWebActivity extends BaseActivity {

    private BaseWebView mWebView;
    private String mUrl;

    @Override
    public void initExecute() {
        setRequestedOrientation();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUrl = bundle.getString("url");
        }
        // An empty or missing extra falls back to the config. When both are absent, mUrl stays
        // null or empty.
        if (TextUtils.isEmpty(mUrl) && HCUtils.getConfigModel() != null) {
            mUrl = HCUtils.getConfigModel().getCommunity_url();
        }
    }

    @Override
    public void initView() {
        mWebView = new BaseWebView(this);
        setContentView(mWebView);
        mWebView.requestFocus();
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onBackPressed() {
        // 先在网页历史中后退，没有历史时关闭
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed and nulled here, so a later onBackPressed finds no view and just
        // finishes.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        ActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
