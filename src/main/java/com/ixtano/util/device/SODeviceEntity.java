/*
 * Holds one snapshot of device, OS, display, network and app facts. The getters are public but the
 * setters are package-private, so only code in this package fills an instance. acquireDeviceInfo
 * builds a new instance on every call and sets every field except the version code, which can stay
 * 0.
 */
package com.ixtano.util.device;

/**
 * What {@link SODeviceUtils#acquireDeviceInfo(android.app.Activity)} found out about the device and the app.
 */
public class SODeviceEntity {

    private String mManufacturer;
    private String mModel;
    /**
     * acquireDeviceInfo always sets this and the other three IMEI/MEID fields to empty strings.
     */
    private String mImei1;
    private String mImei2;
    private String mMeid1;
    private String mMeid2;
    private String mNetwork;
    private String mScreen;
    /**
     * Stays 0 when the package lookup in acquireDeviceInfo fails, because only the successful path
     * sets it. From API 28 it holds the full long version code.
     */
    private long mVersionCode;
    /**
     * acquireDeviceInfo sets this to "" before the lookup, so it is empty rather than null when
     * the lookup fails or the app has no version name.
     */
    private String mVersionName;
    private String mPackageName;
    /**
     * Holds "Android " followed by the release string, for example "Android 13". The next field
     * holds the SDK level as a decimal string, for example "33".
     */
    private String mOSVersionName;
    private String mOSVersionCode;
    private String mKid;

    public String getManufacturer() {
        return mManufacturer;
    }

    void setManufacturer(String manufacturer) {
        mManufacturer = manufacturer;
    }

    public String getModel() {
        return mModel;
    }

    void setModel(String model) {
        mModel = model;
    }

    public String getImei1() {
        return mImei1;
    }

    void setImei1(String imei1) {
        mImei1 = imei1;
    }

    public String getImei2() {
        return mImei2;
    }

    void setImei2(String imei2) {
        mImei2 = imei2;
    }

    public String getMeid1() {
        return mMeid1;
    }

    void setMeid1(String meid1) {
        mMeid1 = meid1;
    }

    public String getMeid2() {
        return mMeid2;
    }

    void setMeid2(String meid2) {
        mMeid2 = meid2;
    }

    /** "wifi", "mobile" or "none". */
    public String getNetwork() {
        return mNetwork;
    }

    void setNetwork(String network) {
        mNetwork = network;
    }

    /** "WxH" in pixels. */
    public String getScreen() {
        return mScreen;
    }

    void setScreen(String screen) {
        mScreen = screen;
    }

    public long getVersionCode() {
        return mVersionCode;
    }

    void setVersionCode(long versionCode) {
        mVersionCode = versionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getOSVersionName() {
        return mOSVersionName;
    }

    void setOSVersionName(String osVersionName) {
        mOSVersionName = osVersionName;
    }

    public String getOSVersionCode() {
        return mOSVersionCode;
    }

    void setOSVersionCode(String osVersionCode) {
        mOSVersionCode = osVersionCode;
    }

    /** The generated device id. */
    public String getKid() {
        return mKid;
    }

    void setKid(String kid) {
        mKid = kid;
    }
}
