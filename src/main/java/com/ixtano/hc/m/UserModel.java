/*
 * Bean for the logged-in user, filled by setters from the login response and from the saved
 * account list. Only getters and setters are offered apart from toString, which logs three
 * identifying fields.
 */
package com.ixtano.hc.m;

/**
 * The logged-in user ("userentity"). The saved account list is written with these same
 * properties, so username, password, phone and account_type, which the SDK sets itself, survive
 * a restart.
 */
public class UserModel {

    /**
     * accesstoken, sign and times come from the login response; the SDK does not set them.
     */
    private String accesstoken;
    private String middle_user_id;
    private String openid;
    private String sign;
    private String times;
    /**
     * The saved list uses these property names, so renaming a field or its getter or setter
     * changes what is written and read back.
     */
    private String username;
    private String password;
    private String phone;
    private String account_type;

    public UserModel() {
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getMiddle_user_id() {
        return middle_user_id;
    }

    public void setMiddle_user_id(String middle_user_id) {
        this.middle_user_id = middle_user_id;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    /**
     * Names the user for the log; the password and tokens are left out.
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "openid='" + openid + '\'' +
                ", username='" + username + '\'' +
                ", account_type='" + account_type + '\'' +
                '}';
    }
}
