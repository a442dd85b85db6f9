/*
 * Only the constructor is defined. It applies the HcDialog style and the hc_dialog_loading layout,
 * both resolved by name through SOCommonUtil; cancel behaviour is left to the caller.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;

import com.ixtano.util.common.SOCommonUtil;

/**
 * The small spinner shown while a network request runs. HCUtils keeps one instance and drives it
 * with setCancelable, show and cancel.
 */
public class HCLoadingProgressDialog extends Dialog {

    public HCLoadingProgressDialog(Context context) {
        super(context, SOCommonUtil.getRes4Sty(context, "HcDialog"));
        setContentView(SOCommonUtil.getRes4Lay(context, "hc_dialog_loading"));
    }
}
