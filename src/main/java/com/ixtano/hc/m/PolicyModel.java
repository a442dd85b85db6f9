/*
 * Plain bean filled by setters. is_show defaults to 0, so the policy screen stays hidden until the
 * config sets it to 1.
 */
package com.ixtano.hc.m;

/**
 * The privacy-policy config: is_show 1 means the policy screen is shown, with the page at url
 * under title.
 */
public class PolicyModel {

    private int is_show;
    private String url;
    private String title;

    public PolicyModel() {
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
