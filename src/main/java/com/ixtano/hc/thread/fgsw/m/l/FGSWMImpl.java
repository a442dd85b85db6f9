/*
 * Keeps a run flag that is static and so shared by every instance, set through onRunThreadStatus;
 * onFGSWGameInfo logs an error and returns when HCUtils has no config model.
 */
package com.ixtano.hc.thread.fgsw.m.l;

import com.ixtano.hc.thread.fgsw.m.FGSWM;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.log.SOLogUtil;

import java.util.concurrent.ExecutorService;

public class FGSWMImpl implements FGSWM {

    private static final String TAG = FGSWMImpl.class.getName();

    /**
     * Static, so a stop from onDestroy reaches every instance, not only the one that was started.
     */
    private static boolean mIsRun = false;

    @Override
    public void onRunThreadStatus(boolean isRun) {
        FGSWMImpl.mIsRun = isRun;
    }

    @Override
    public void onFGSWGameInfo(final ExecutorService singleThreadPool) {
        if (HCUtils.getConfigModel() == null) {
            SOLogUtil.e("onFGSWGameInfo config is null");
            return;
        }

    }

}
