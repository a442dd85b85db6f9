package com.ixtano.hc.m;

/**
 * The result of an order query once the order is paid: the server's order status (2 or more
 * means paid) and the order number it belongs to.
 */
public class PayReportModel {

    private int status;
    private String outTradeNO;

    public PayReportModel() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOutTradeNO() {
        return outTradeNO;
    }

    public void setOutTradeNO(String outTradeNO) {
        this.outTradeNO = outTradeNO;
    }
}
