// Stand-in for the vivo union SDK's VivoPayInfo: the order handed to payV2, as its Builder set it;
// the description, name and signature are taken and not kept.
package com.vivo.unionsdk.open;

/**
 * Holds one order, copied once from its Builder into final fields and read back through getters;
 * any field whose setter was never called stays null.
 */
public class VivoPayInfo {
    private final String cpOrderNo;
    private final String extUid;
    private final String orderAmount;
    private final String notifyUrl;
    private final String extInfo;
    private final String appId;

    private VivoPayInfo(Builder b) {
        cpOrderNo = b.cpOrderNo;
        extUid = b.extUid;
        orderAmount = b.orderAmount;
        notifyUrl = b.notifyUrl;
        extInfo = b.extInfo;
        appId = b.appId;
    }

    public String getCpOrderNo() { return cpOrderNo; }
    public String getExtUid() { return extUid; }
    public String getOrderAmount() { return orderAmount; }
    public String getNotifyUrl() { return notifyUrl; }
    public String getExtInfo() { return extInfo; }
    public String getAppId() { return appId; }

    public static class Builder {
        private String cpOrderNo;
        private String extUid;
        private String orderAmount;
        private String notifyUrl;
        private String extInfo;
        private String appId;

        public Builder setCpOrderNo(String v) { cpOrderNo = v; return this; }
        public Builder setExtUid(String v) { extUid = v; return this; }
        public Builder setOrderAmount(String v) { orderAmount = v; return this; }
        public Builder setProductDesc(String v) { return this; }
        public Builder setProductName(String v) { return this; }
        public Builder setNotifyUrl(String v) { notifyUrl = v; return this; }
        public Builder setExtInfo(String v) { extInfo = v; return this; }
        public Builder setVivoSignature(String v) { return this; }
        public Builder setAppId(String v) { appId = v; return this; }

        public VivoPayInfo build() {
            return new VivoPayInfo(this);
        }
    }
}
