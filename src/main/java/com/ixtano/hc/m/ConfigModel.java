/*
 * Carries configuration values: mostly strings, several nested models and an int heartbeat
 * interval, each behind a plain getter and setter. Objects are either built empty by the public
 * constructor and filled through setters, or rebuilt by the protected constructor from a Parcel,
 * which restores only part of the fields in a fixed order. The class also implements Serializable.
 */
package com.ixtano.hc.m;

import android.os.Parcel;

import java.io.Serializable;

public class ConfigModel extends BaseModel implements Serializable {
    private String password_url;
    private String agreement_url;
    private String pay_url;
    private String use_randname;
    private String randname_prefix;
    private String service_url;
    private String broadcast;
    private String suggest_url;
    private String help_url;
    private String show_badge;// 是否显示 徽标
    /**
     * Restored from the Parcel; ball_config, policy and third_config are not, so they stay null on
     * objects built from a Parcel.
     */
    private QuitModel quitModel;
    private String switchThird;

    /**
     * A primitive, so it reads 0 when never set, and unlike the string fields it cannot be null.
     */
    private int status_interval;// 用户状态心跳间隔时间
    private String heartbeat_url;
    private String protocol_content;

    private String  community_url;//论坛
    private DynamicBallModel ball_config;
    private String policy;


    private ThirdConfigModel third_config;

    public DynamicBallModel getBall_config() {
        return ball_config;
    }

    public void setBall_config(DynamicBallModel ball_config) {
        this.ball_config = ball_config;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public ThirdConfigModel getThird_config() {
        return third_config;
    }

    public void setThird_config(ThirdConfigModel third_config) {
        this.third_config = third_config;
    }

    /**
     * Named in camel case while the other accessors keep the underscore field names, so bean-style
     * tools see a statusInterval property.
     */
    public int getStatusInterval() {
        return status_interval;
    }

    public void setStatusInterval(int status_interval) {
        this.status_interval = status_interval;
    }


    /**
     * Parcel data carries no names, so reads must follow the writer's exact order and types.
     * status_interval comes after heartbeat_url, and service_url after that, not in declaration
     * order. A mismatch shifts every later value into the wrong field.
     */
    protected ConfigModel(Parcel in) {
        password_url = in.readString();
        agreement_url = in.readString();
        pay_url = in.readString();
        use_randname = in.readString();
        randname_prefix = in.readString();
        broadcast = in.readString();
        suggest_url = in.readString();
        help_url = in.readString();
        show_badge = in.readString();
        // QuitModel's class loader is passed so the nested class can be resolved; a null written
        // to the Parcel comes back as null.
        quitModel = in.readParcelable(QuitModel.class.getClassLoader());
        switchThird = in.readString();
        heartbeat_url = in.readString();
        // The only int in the sequence; reading it with readString instead would misalign all
        // following reads.
        status_interval = in.readInt();
        service_url = in.readString();
        protocol_content = in.readString();
        community_url = in.readString();
    }

    /**
     * Leaves all references null and status_interval at 0 until setters run.
     */
    public ConfigModel() {

    }

    public String getPassword_url() {
        return password_url;
    }

    public void setPassword_url(String password_url) {
        this.password_url = password_url;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getUse_randname() {
        return use_randname;
    }

    public void setUse_randname(String use_randname) {
        this.use_randname = use_randname;
    }

    public String getRandname_prefix() {
        return randname_prefix;
    }

    public void setRandname_prefix(String randname_prefix) {
        this.randname_prefix = randname_prefix;
    }

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public String getSuggest_url() {
        return suggest_url;
    }

    public void setSuggest_url(String suggest_url) {
        this.suggest_url = suggest_url;
    }


    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getShow_badge() {
        return show_badge;
    }

    public void setShow_badge(String show_badge) {
        this.show_badge = show_badge;
    }

    public QuitModel getQuitModel() {
        return quitModel;
    }

    public void setQuitModel(QuitModel quitModel) {
        this.quitModel = quitModel;
    }

    public String getSwitchThird() {
        return switchThird;
    }

    public void setSwitchThird(String switchThird) {
        this.switchThird = switchThird;
    }

    public String getHeartbeat_url() {
        return heartbeat_url;
    }

    public void setHeartbeat_url(String heartbeat_url) {
        this.heartbeat_url = heartbeat_url;
    }


    public String getProtocol_content() {
        return protocol_content;
    }

    public void setProtocol_content(String protocol_content) {
        this.protocol_content = protocol_content;
    }

    public void setCommunity_url(String community_url) {
        this.community_url = community_url;
    }

    public String getCommunity_url() {
        return community_url;
    }
}
