/*
 * Maps Android permission strings to short display labels for permission dialogs, and checks a
 * requested list against the required list from HCUtils. The label table is filled once in the
 * singleton's private constructor and is only read afterwards.
 */
package com.ixtano.hc.u.permission;

import android.Manifest;
import android.text.TextUtils;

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
        // Both storage permissions share one label, so a request for both shows that label only
        // once after getPermissionNames removes duplicates.
        String storage = "存储";
        mPermissionNames.put(Manifest.permission.READ_EXTERNAL_STORAGE, storage);
        mPermissionNames.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, storage);
        mPermissionNames.put(Manifest.permission.READ_PHONE_STATE, "电话");
        mPermissionNames.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置");
        mPermissionNames.put(Manifest.permission.CAMERA, "相机");
        mPermissionNames.put(Manifest.permission.RECORD_AUDIO, "麦克风");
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
        // A LinkedHashSet drops repeated labels but keeps first-seen order; e.g. READ and WRITE
        // storage plus CAMERA yield two names: the storage label, then the camera label.
        Set<String> names = new LinkedHashSet<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission == null) {
                    continue;
                }
                String name = mPermissionNames.get(permission);
                if (name == null) {
                    // With no dot in the name, lastIndexOf gives -1 and the whole string is kept.
                    // A null or empty list yields an empty string from join.
                    name = permission.substring(permission.lastIndexOf('.') + 1);
                }
                names.add(name);
            }
        }
        return TextUtils.join(SEPARATOR, names);
    }

    /**
     * True when the list holds a permission from HCUtils' required list, which the user may not
     * skip.
     */
    public boolean isNeedPermission(List<String> permissions) {
        if (permissions == null) {
            return false;
        }
        // Returns at the first match, so the position of a required permission in the list does
        // not matter.
        List<String> needPermissions = HCUtils.getNeedPermissionList();
        for (String permission : permissions) {
            if (needPermissions.contains(permission)) {
                return true;
            }
        }
        return false;
    }
}
