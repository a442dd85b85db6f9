/*
 * Plain bean, one object per menu entry, filled by setters.
 */
package com.ixtano.hc.m;

/**
 * One item of the floating-ball menu (the "center" list). is_show 1 shows the item, badge 1 puts
 * a red dot on it, and base_url is the page it opens.
 */
public class BallMenuModel {

    /**
     * Defaults to 0 when never set, which leaves the item hidden; badge likewise defaults to no
     * dot.
     */
    private int is_show;
    private int badge;
    private String menu_name;
    /**
     * Stored exactly as the setter receives it.
     */
    private String base_url;

    public BallMenuModel() {
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }
}
