/*
 * Checks runtime permission state through ContextCompat against the application context. A
 * permission counts as lacking only when the check returns PERMISSION_DENIED. lacksPermissions
 * stops at the first missing one, lacksPermissionsList collects every missing one in input order,
 * and lackStoragePermission tests the read and write external storage pair.
 */
package com.ixtano.hc.u;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Keeps the application context so that holding a checker does not keep an Activity alive.
        this.mContext = context.getApplicationContext();
    }

    public boolean lacksPermissions(List<String> permissions) {
        // An empty list returns false, since nothing is lacking.
        for (String permission : permissions) {
            if(lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public List<String> lacksPermissionsList(List<String> permissions) {
        // Duplicates in the input stay duplicated in the result; an empty list yields an empty
        // list.
        List<String> permissionsList = new ArrayList();
        for (String permission : permissions) {
            if(lacksPermission(permission)) {
                permissionsList.add(permission);
            }
        }
        return permissionsList;
    }

    public boolean lackStoragePermission() {
        return lacksPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                || lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // 判断是否缺少权限
    // return true-表示没有该权限 false-表示权限已开启
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

}
