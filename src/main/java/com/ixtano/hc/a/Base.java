package com.ixtano.hc.a;

import android.os.Bundle;

/**
 * The four hooks BaseActivity.onCreate runs, in this order.
 */
public interface Base {

    /**
     * Work that must come first, such as setting the screen orientation.
     */
    void initExecute();

    /**
     * Reads the intent and saved state.
     */
    void initData(Bundle savedInstanceState);

    /**
     * Builds the views.
     */
    void initView();

    /**
     * Attaches the listeners.
     */
    void initListener();
}
