/*
 * Shows the privacy-policy screen, a PrivacyPolicyView wrapping a BaseWebView inside a
 * RelativeLayout built in code, and receives its accept and decline through PrivacyPolicyCallback.
 * Accepting clears the show-policy flags and starts initialization of the third-party SDK by
 * reflection, while declining either hands off to that SDK or shuts the whole app down.
 */
package com.ixtano.hc.a;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtano.hc.i.HC;
import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.v.game.callback.PrivacyPolicyCallback;
import com.ixtano.hc.v.game.def.PrivacyPolicyView;

import java.lang.reflect.Method;

public class PrivacyPolicyActivity extends BaseActivity implements PrivacyPolicyCallback {

    private RelativeLayout mRootLayout;
    private BaseWebView mWebView;

    @Override
    public void initExecute() {
        setRequestedOrientation();
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(getView());
    }

    @Override
    public void initListener() {

    }

    private View getView() {
        mRootLayout = new RelativeLayout(this);
        mWebView = new BaseWebView(this);
        View view = new PrivacyPolicyView(this).setCallback(this).setWebView(mWebView).build();
        mRootLayout.addView(view);
        return mRootLayout;
    }

    @Override
    protected void onDestroy() {
        if (mRootLayout != null){
            mRootLayout.removeAllViews();
        }
        mRootLayout = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // System UI is hidden on every resume, not once, so returning to this screen applies it
        // again.
        SystemUiUtils.getInstance().hideSystemUi(this);
    }

    @Override
    public void onConfirm(View v) {
        HCUtils.setIsShowPolicy(false);
        HCUtils.setShowPolicy(this,false);
        // startInit is looked up by name on the SDK object's runtime class; a null SDK or a
        // missing method throws into the catch, which only logs, and the activity finishes either
        // way.
        try {
            Method method = HC.getInstance().getThirdSdk().getClass().getMethod("startInit");
            method.invoke(HC.getInstance().getThirdSdk());
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onCancel(View v) {
        // Only when an SDK object exists and the SDK type is 3328 is the decline forwarded to its
        // cancelPolicy, and this screen stays open; in every other case all tracked activities are
        // closed and the process exits.
        if (HC.getInstance().getThirdSdk() != null && HCUtils.getSDKType() == 3328){
            try {
                Method method = HC.getInstance().getThirdSdk().getClass().getMethod("cancelPolicy");
                method.invoke(HC.getInstance().getThirdSdk());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            ActivityUtils.getInstance().finishAll();
            System.exit(0);
        }
    }

    /**
     * Back is ignored, so the screen can only be left through accept or decline.
     */
    @Override
    public void onBackPressed() {

    }
}
