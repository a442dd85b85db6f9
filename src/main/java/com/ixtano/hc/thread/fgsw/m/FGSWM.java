package com.ixtano.hc.thread.fgsw.m;

import java.util.concurrent.ExecutorService;

/**
 * The game-info collector run by XiPuThreadManager.
 */
public interface FGSWM {

    /**
     * Sets whether the collector may keep running.
     */
    void onRunThreadStatus(boolean isRun);

    /**
     * Starts collecting on the given executor.
     */
    void onFGSWGameInfo(ExecutorService singleThreadPool);
}
