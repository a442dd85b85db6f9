/*
 * Plain bean filled by setters before a role report. Any field the game leaves unset stays null.
 */
package com.ixtano.hc.m;

/**
 * The game role reported on create, login, upgrade and pay. All values are strings as the game
 * passes them.
 */
public class RoleModel {

    /**
     * Nothing here validates or converts; each setter stores whatever the game passes, null
     * included.
     */
    private String serverid;// 服务器ID
    private String servername;// 服务器名字
    private String roleid;// 角色ID
    private String rolename;// 角色昵称
    /**
     * Levels and the currency amount stay strings, so whoever needs a number must parse them.
     */
    private String rolelevel;// 角色等级
    private String viplevel;// vip等级
    private String remainder;// 角色游戏内货币

    public RoleModel() {
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getRemainder() {
        return remainder;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }
}
