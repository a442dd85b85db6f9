/*
 * A lazily created singleton that starts and stops one background game-info collector:
 * runFGSWGameInfoThread creates a single-thread executor and an FGSWMImpl, sets the collector's
 * run flag and then hands it the executor, while onDestroy clears the flag and shuts the executor
 * down. Nothing starts unless FGSWPkgConfig reports its SDK present. Both objects are reused
 * across calls and nulled on destroy, so a later start after onDestroy builds fresh ones.
 */
package com.ixtano.hc.thread;

import com.ixtano.hc.invoke.fgsw.FGSWPkgConfig;
import com.ixtano.hc.thread.fgsw.m.FGSWM;
import com.ixtano.hc.thread.fgsw.m.l.FGSWMImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 持续运行的管理类
 */
public class XiPuThreadManager {

    private static final String TAG = XiPuThreadManager.class.getName();
    private static XiPuThreadManager mInstance;

    private static ExecutorService mSingleThreadPoolFGSW;
    private FGSWM mFGSWm;

    /**
     * The class lock is taken only while no instance exists yet, and the second null check stops
     * two racing threads from each creating one.
     */
    public static XiPuThreadManager getInstance() {
        if (mInstance == null) {
            synchronized (XiPuThreadManager.class) {
                if (mInstance == null) {
                    mInstance = new XiPuThreadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 正常运行参数采集
     */
    public void runFGSWGameInfoThread() {
        if (!FGSWPkgConfig.getInstance().isExistSDK()){
            return;
        }

        if (XiPuThreadManager.mSingleThreadPoolFGSW == null) {
            XiPuThreadManager.mSingleThreadPoolFGSW = Executors.newSingleThreadExecutor();
        }

        // While a collector exists, repeated calls do nothing, so the collector is started at most
        // once per start/destroy cycle.
        if (this.mFGSWm == null) {
            this.mFGSWm = new FGSWMImpl();
            // The run flag is set before the executor is handed over, so work submitted there sees
            // it as running.
            this.mFGSWm.onRunThreadStatus(true);
            this.mFGSWm.onFGSWGameInfo(XiPuThreadManager.mSingleThreadPoolFGSW);
        }
    }

    /**
     * 停止线程
     */
    public void onDestroy() {
        try {
            // The run flag is cleared before the executor stops, then shutdownNow interrupts
            // running tasks and drops queued ones; nulling both fields lets runFGSWGameInfoThread
            // start again later.
            if (this.mFGSWm != null) {
                this.mFGSWm.onRunThreadStatus(false);
                this.mFGSWm = null;
            }
            if (XiPuThreadManager.mSingleThreadPoolFGSW != null) {
                XiPuThreadManager.mSingleThreadPoolFGSW.shutdown();
                XiPuThreadManager.mSingleThreadPoolFGSW.shutdownNow();
                XiPuThreadManager.mSingleThreadPoolFGSW = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
