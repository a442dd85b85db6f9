/*
 * Serializable container for third-party settings; ttad stays null until it is set.
 */
package com.ixtano.hc.m;

/**
 * The "third_config" part of the server config: settings of third-party modules.
 */
public class ThirdConfigModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    private TTAdBaseModel ttad;// 穿山甲广告配置

    public TTAdBaseModel getTtad() {
        return ttad;
    }

    public void setTtad(TTAdBaseModel ttad) {
        this.ttad = ttad;
    }
}
