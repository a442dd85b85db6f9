package com.ixtano.hc.u.permission;

import android.Manifest;

import com.ixtano.hc.u.HCUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Readable names of Android permissions for the permission dialogs, and whether a list holds one
 * the game cannot run without.
 */
public class PermissionUtils {

    private static final String SEPARATOR = ", ";

    private static volatile PermissionUtils mInstance;

    private final Map<String, String> mPermissionNames = new HashMap<>();

    private PermissionUtils() {
        String storage = "存储";
        mPermissionNames.put(Manifest.permission.READ_EXTERNAL_STORAGE, storage);
        mPermissionNames.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, storage);
        mPermissionNames.put(Manifest.permission.MANAGE_EXTERNAL_STORAGE, storage);
        mPermissionNames.put(Manifest.permission.READ_MEDIA_IMAGES, storage);
        mPermissionNames.put(Manifest.permission.READ_MEDIA_VIDEO, storage);
        mPermissionNames.put(Manifest.permission.READ_MEDIA_AUDIO, storage);

        String phone = "电话";
        mPermissionNames.put(Manifest.permission.READ_PHONE_STATE, phone);
        mPermissionNames.put(Manifest.permission.READ_PHONE_NUMBERS, phone);
        mPermissionNames.put(Manifest.permission.CALL_PHONE, phone);
        mPermissionNames.put(Manifest.permission.ANSWER_PHONE_CALLS, phone);
        mPermissionNames.put(Manifest.permission.READ_CALL_LOG, phone);
        mPermissionNames.put(Manifest.permission.WRITE_CALL_LOG, phone);
        mPermissionNames.put(Manifest.permission.ADD_VOICEMAIL, phone);
        mPermissionNames.put(Manifest.permission.USE_SIP, phone);

        String location = "位置";
        mPermissionNames.put(Manifest.permission.ACCESS_FINE_LOCATION, location);
        mPermissionNames.put(Manifest.permission.ACCESS_COARSE_LOCATION, location);
        mPermissionNames.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, location);

        mPermissionNames.put(Manifest.permission.CAMERA, "相机");
        mPermissionNames.put(Manifest.permission.RECORD_AUDIO, "麦克风");

        String contacts = "通讯录";
        mPermissionNames.put(Manifest.permission.READ_CONTACTS, contacts);
        mPermissionNames.put(Manifest.permission.WRITE_CONTACTS, contacts);
        mPermissionNames.put(Manifest.permission.GET_ACCOUNTS, contacts);

        String calendar = "日历";
        mPermissionNames.put(Manifest.permission.READ_CALENDAR, calendar);
        mPermissionNames.put(Manifest.permission.WRITE_CALENDAR, calendar);

        String sms = "短信";
        mPermissionNames.put(Manifest.permission.SEND_SMS, sms);
        mPermissionNames.put(Manifest.permission.RECEIVE_SMS, sms);
        mPermissionNames.put(Manifest.permission.READ_SMS, sms);
        mPermissionNames.put(Manifest.permission.RECEIVE_MMS, sms);
        mPermissionNames.put(Manifest.permission.RECEIVE_WAP_PUSH, sms);

        mPermissionNames.put(Manifest.permission.BODY_SENSORS, "身体传感器");
        mPermissionNames.put(Manifest.permission.POST_NOTIFICATIONS, "通知");
    }

    public static PermissionUtils getInstance() {
        if (mInstance == null) {
            synchronized (PermissionUtils.class) {
                if (mInstance == null) {
                    mInstance = new PermissionUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * The readable names of the permissions, each once, joined with ", ". A permission not known
     * here is named by the last segment of its name, e.g. "com.foo.permission.BAR" gives "BAR".
     */
    public String getPermissionNames(List<String> permissions) {
        Set<String> names = new LinkedHashSet<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission == null) {
                    continue;
                }
                String name = mPermissionNames.get(permission);
                if (name == null) {
                    name = permission.substring(permission.lastIndexOf('.') + 1);
                }
                names.add(name);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            if (builder.length() > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(name);
        }
        return builder.toString();
    }

    /**
     * True when the list holds a permission from HCUtils' required list, which the user may not
     * skip.
     */
    public boolean isNeedPermission(List<String> permissions) {
        if (permissions == null) {
            return false;
        }
        List<String> needPermissions = HCUtils.getNeedPermissionList();
        for (String permission : permissions) {
            if (needPermissions.contains(permission)) {
                return true;
            }
        }
        return false;
    }
}
