/*
 * Holds a single value, set through setOutTradeNO after construction.
 */
package com.ixtano.hc.m;

/**
 * The result of an order query once the order is paid, with the order number it belongs to.
 */
public class PayReportModel {

    private String outTradeNO;

    public PayReportModel() {
    }

    public void setOutTradeNO(String outTradeNO) {
        this.outTradeNO = outTradeNO;
    }
}
