/*
 * Assembles the privacy-policy screen from a layout found by name. The setters store the callback
 * and the web view; build inflates the layout, fills in the texts, places the web view and wires
 * the buttons. setWebView must come before build, which adds that view to the container and loads
 * the policy URL into it. The callback may be set later or not at all, because each click reads it
 * at the moment it happens.
 */
package com.ixtano.hc.v.game.def;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtano.hc.a.BaseWebView;
import com.ixtano.hc.m.PolicyModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.v.game.callback.PrivacyPolicyCallback;
import com.ixtano.util.common.SOCommonUtil;

/**
 * Builds the full-screen privacy-policy screen: the policy title, the policy page in the given
 * web view, and confirm / cancel buttons that answer through the {@link PrivacyPolicyCallback}.
 * The policy comes from HCUtils.getPolicyModel().
 */
public class PrivacyPolicyView {

    private final Activity mActivity;
    private PrivacyPolicyCallback mCallback;
    private BaseWebView mWebView;

    public PrivacyPolicyView(Activity activity) {
        mActivity = activity;
    }

    public PrivacyPolicyView setCallback(PrivacyPolicyCallback callback) {
        mCallback = callback;
        return this;
    }

    public PrivacyPolicyView setWebView(BaseWebView webView) {
        mWebView = webView;
        return this;
    }

    public View build() {
        // Inflated with no parent, so the root has no layout params of its own; they are set here
        // so that whoever adds it gets a full-screen view.
        View root = LayoutInflater.from(mActivity).inflate(SOCommonUtil.getRes4Lay(mActivity, "hc_layout_privacy_policy"), null);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView title = root.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_tv_policy_title"));
        ViewGroup webContainer = root.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_fl_policy_web"));
        Button confirm = root.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_btn_policy_confirm"));
        Button cancel = root.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_btn_policy_cancel"));

        // The title and the URL both come from this single PolicyModel, read once per build.
        PolicyModel policy = HCUtils.getPolicyModel();
        title.setText(policy.getTitle());
        confirm.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_confirm"));
        cancel.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_cancel"));

        // The given web view gets its parent here, so it must not already be attached to another
        // view.
        webContainer.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.loadUrl(policy.getUrl());

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onConfirm(v);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onCancel(v);
            }
        });
        return root;
    }
}
