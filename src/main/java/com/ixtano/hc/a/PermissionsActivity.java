/*
 * Runs the runtime-permission flow on every resume. It checks two lists from HCUtils, the required
 * set first and then the full set, asks the system for whichever is still missing, and finishes
 * once nothing is lacking. onRequestPermissionsResult either chains the full-set request after a
 * complete grant or, on any denial, records a skip through HCUtils and finishes. isRequireCheck is
 * shared between the result callback and onResume so that exactly one resume check can be skipped.
 * Two dialog builders offer either a help explanation with a retry or a route to the system app
 * settings, and dismissDialog keeps at most one of them on screen.
 */
package com.ixtano.hc.a;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.PermissionsChecker;
import com.ixtano.hc.u.permission.PermissionUtils;
import com.ixtano.util.common.SOCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionsActivity extends BaseActivity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    /**
     * Every prompt uses this one request code, and onRequestPermissionsResult ignores any other
     * code.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private PermissionsChecker mChecker;
    /**
     * When false, the next obtainPermissions call only sets it back to true, so exactly one check
     * is skipped.
     */
    private boolean isRequireCheck;
    private HCDialog.Builder mApplyPermissionBuilder;
    private HCDialog mApplyPermission;
    private HCDialog.Builder mOpenAppSettingBuilder;
    private HCDialog mOpenAppSettingDialog;

    @Override
    public void initExecute(){
        setRequestedOrientation();
    }

    @Override
    public void initData(Bundle savedInstanceState){
    }

    @Override
    public void initView(){
    }

    @Override
    public void initListener(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(SOCommonUtil.getRes4Lay(this,"hc_activity_permissions"));
        mChecker=new PermissionsChecker(this);
        // Starts true so the first onResume performs the check.
        isRequireCheck=true;
    }

    @Override
    protected void onResume(){
        super.onResume();
        obtainPermissions();
    }

    private void obtainPermissions(){
        // Required permissions are checked and requested before the wider list, and the activity
        // finishes only when both lists are fully held.
        if(isRequireCheck){
            // 缺少权限时, 进入权限配置页面
            if(mChecker.lacksPermissions(HCUtils.getNeedPermissionList())){
                requestPermissions(HCUtils.getNeedPermissionList());
            }else{
                if(mChecker.lacksPermissions(HCUtils.getPermissionList())){
                    requestPermissions(HCUtils.getPermissionList());
                }else{
                    allPermissionsGranted();
                }
            }
        }else{
            isRequireCheck=true;
        }
    }

    private void requestPermissions(List<String> permissionList){
        ActivityCompat.requestPermissions(this,permissionList.toArray(new String[permissionList.size()]),PERMISSION_REQUEST_CODE);
    }

    private void allPermissionsGranted(){
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults){
        switch(requestCode){
            case PERMISSION_REQUEST_CODE:{
                // An empty result array is ignored and isRequireCheck is left unchanged, so
                // whether the next resume checks again depends on how this request was started.
                if(grantResults.length>0){
                    List<String> deniedPermissions=new ArrayList<>();
                    // grantResults and permissions are parallel arrays, so index i pairs each
                    // result with its permission name.
                    for(int i=0;i<grantResults.length;i++){
                        if(grantResults[i]!=PackageManager.PERMISSION_GRANTED){
                            deniedPermissions.add(permissions[i]);
                        }
                    }
                    if(deniedPermissions.isEmpty()){
                        // After a full grant, which covers the required set first, the wider list
                        // is checked; if it is still lacking it is requested at once, and
                        // isRequireCheck is cleared so the resume that follows this callback
                        // doesn't start a second, overlapping request.
                        if(mChecker.lacksPermissions(HCUtils.getPermissionList())){
                            isRequireCheck=false;
                            requestPermissions(HCUtils.getPermissionList());
                        }else{
                            isRequireCheck=true;
                            allPermissionsGranted();
                        }
                    }else{
                        for(String deniedPermission : deniedPermissions){
                            // If shouldShowRequestPermissionRationale returns false for any denied
                            // permission, the skip is recorded and the activity finishes right
                            // away without touching isRequireCheck.
                            if(!ActivityCompat.shouldShowRequestPermissionRationale(this,deniedPermission)){
                                HCUtils.setJumpPermissions(this,true);
                                allPermissionsGranted();
                                return;
                            }
                        }
                        // When every denied permission could still be asked again, the outcome is
                        // the same skip-and-finish, but isRequireCheck is cleared first.
                        isRequireCheck=false;
                        HCUtils.setJumpPermissions(this,true);
                        allPermissionsGranted();
                    }
                }
            }
            break;
            default: break;
        }
    }

    /**
     * Builds a help dialog naming the missing permissions, whose fixed button retries
     * obtainPermissions. When PermissionUtils.isNeedPermission is true for the list, no confirm
     * button is set, so retrying is the only way forward; otherwise a second button sets
     * HCUtils.setCheckPermission(true) and finishes.
     */
    private void createMissingPermissionDialog(List<String> missingPermissions){
        dismissDialog();
        mApplyPermissionBuilder=new HCDialog.Builder(this);
        mApplyPermissionBuilder.setTitle(SOCommonUtil.getRes4LocaleStr(this,"hc_help"))
                .setMessage(SOCommonUtil.getRes4LocaleStr(this,"hc_permission_help_text1")+PermissionUtils.getInstance().getPermissionNames(missingPermissions)+SOCommonUtil.getRes4LocaleStr(this,"hc_permission_help_text2"))
                .setCancel(SOCommonUtil.getRes4LocaleStr(this,"hc_confirm"));
        mApplyPermissionBuilder.setCancelable(false);
        mApplyPermissionBuilder.setNegativeButton(new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog,int which){
                dialog.dismiss();
                isRequireCheck=true;
                obtainPermissions();
            }
        });
        if(PermissionUtils.getInstance().isNeedPermission(missingPermissions)){
            mApplyPermissionBuilder.setConfirm(null);
            mApplyPermissionBuilder.setPositiveButton(null);
        }else{
            mApplyPermissionBuilder.setConfirm(SOCommonUtil.getRes4LocaleStr(this,"hc_bind_jump"));
            mApplyPermissionBuilder.setPositiveButton(new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog,int which){
                    HCUtils.setCheckPermission(true);
                    dialog.dismiss();
                    allPermissionsGranted();
                }
            });
        }
        mApplyPermission=mApplyPermissionBuilder.create();
        // Skipped once the activity is finishing, and never shown twice.
        if(!this.isFinishing()&&!mApplyPermission.isShowing()){
            mApplyPermission.show();
        }
    }

    /**
     * Offers the same choices as the help dialog, but the main button opens this app's system
     * settings page instead of retrying; it sets isRequireCheck true so that onResume checks again
     * when the user returns.
     */
    public void openAppDetails(List<String> missingPermissions){
        dismissDialog();
        String denied=PermissionUtils.getInstance().getPermissionNames(missingPermissions);
        String permissionName=SOCommonUtil.getRes4LocaleStr(this,"hc_permission_help_text1")+SOCommonUtil.getRes4LocaleStr(this,"hc_permission_setting1");
        String setting=SOCommonUtil.getRes4LocaleStr(this,"hc_permission_setting2");
        mOpenAppSettingBuilder=new HCDialog.Builder(this);
        mOpenAppSettingBuilder.setTitle(SOCommonUtil.getRes4LocaleStr(this,"hc_help"))
                .setMessage(permissionName+denied+setting)
                .setCancel(SOCommonUtil.getRes4LocaleStr(this,"hc_permission_to_setting"));
        mOpenAppSettingBuilder.setCancelable(false);
        mOpenAppSettingBuilder.setNegativeButton(new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog,int which){
                dialog.dismiss();
                isRequireCheck=true;
                startAppPermissionsSettings();
            }
        });
        if(PermissionUtils.getInstance().isNeedPermission(missingPermissions)){
            mOpenAppSettingBuilder.setConfirm(null);
            mOpenAppSettingBuilder.setPositiveButton(null);
        }else{
            mOpenAppSettingBuilder.setConfirm(SOCommonUtil.getRes4LocaleStr(this,"hc_bind_jump"));
            mOpenAppSettingBuilder.setPositiveButton(new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog,int which){
                    HCUtils.setCheckPermission(true);
                    dialog.dismiss();
                    allPermissionsGranted();
                }
            });
        }
        mOpenAppSettingDialog=mOpenAppSettingBuilder.create();
        if(!this.isFinishing()&&!mOpenAppSettingDialog.isShowing()){
            mOpenAppSettingDialog.show();
        }
    }

    private void startAppPermissionsSettings(){//进应用设置问题权限页面。直接去开权限
        Intent intent=new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI targets this app's details screen, NEW_TASK starts it in its own task,
        // and NO_HISTORY keeps it out of the back stack once the user leaves it.
        intent.setData(Uri.parse("package:"+getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    private void dismissDialog(){
        if(null!=mApplyPermission&&mApplyPermission.isShowing()){
            mApplyPermission.dismiss();
        }
        if(null!=mOpenAppSettingDialog&&mOpenAppSettingDialog.isShowing()){
            mOpenAppSettingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy(){
        // Dialogs are dismissed before their references are dropped, so no dialog window stays
        // attached to the destroyed activity.
        dismissDialog();
        mApplyPermissionBuilder=null;
        mApplyPermission=null;
        mOpenAppSettingBuilder=null;
        mOpenAppSettingDialog=null;
        ActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
