/*
 * Adds only the close-button wiring to BPActivity's page, in initView, after BPActivity's own
 * initView has run.
 */
package com.ixtano.hc.a;

import android.view.View;

import com.ixtano.util.common.SOCommonUtil;

/**
 * In-app browser for the floating-ball menu links (HCUtils.openUrl) and the middle-layer pay page
 * (BSDK.doMiddlePay). It is BPActivity's page ("url", "out_trade_no", "paramsMap"), with a close
 * button over it when "is_close_view" is true; closing goes the way of the back key.
 */
public class BrowserActivity extends BPActivity {

    @Override
    public void initView() {
        super.initView();
        // Only an explicit true shows the button. Without the extra, the button keeps whatever
        // visibility the layout gives it.
        if (getIntent().getBooleanExtra("is_close_view", false)) {
            View close = findViewById(SOCommonUtil.getRes4Id(this, "hc_browser_btn_close"));
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }
}
