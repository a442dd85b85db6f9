/*
 * Serves as the base for the SDK's activities. onCreate registers each one with ActivityUtils and
 * then calls the Base hooks in a fixed order (initExecute, initData, initView, initListener), so a
 * subclass's initView may use what its initData set. It also resets the resource configuration to
 * defaults, applies the configured screen orientation on request, destroys the toast on pause and
 * unregisters on destroy.
 */
package com.ixtano.hc.a;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

abstract class BaseActivity extends Activity implements Base {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.getInstance().addActivity(this);

        initExecute(); // 数据处理
        initData(savedInstanceState); // 数据准备
        initView(); // 视图初始化
        initListener(); // 监听事件处理
    }

    @Override
    public Resources getResources() {
        // This runs on every call, so the configuration is replaced with defaults each time
        // resources are fetched, not once.
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics()); // 使用默认配置，避免系统字体大小影响界面
        return resources;
    }

    /**
     * Finds a view by its id resource name, resolved at run time through SOCommonUtil.
     */
    protected View backViewByName(String idName) {
        return findViewById(SOCommonUtil.getRes4Id(this, idName));
    }

    //按SDK配置的屏幕类型设置界面方向
    protected void setRequestedOrientation() {
        Log.e("HCSDK >>>>", "setRequestedOrientation() in");
        try {
            //全透明、半透明activity会使用父activity的屏幕方向信息，若也是透明，则一直向上找，直到找到非透明的activity，然后使用该activity的方向信息。
            int type = HCUtils.getScreenType();
            // 如果API为26，且当前界面的的top activity主题为半透明或全透明
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && HCUtils.isTranslucentOrFloating()) {
                Log.e("HCSDK >>>>", "onCreate fullscreen activities" + type);
                type = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
            // Only these three are applied. Any other type leaves the orientation unchanged.
            if (type == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                setRequestedOrientation(type);
            } else if (type == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(type);
            } else if (type == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                setRequestedOrientation(type);
            }
        } catch (Exception e) {
            // Any failure, from HCUtils or the platform call, is logged and the orientation left
            // as it was.
            e.printStackTrace();
            Log.e("HCSDK >>>>", "fullscreen activities and setRequestedOrientation Exception" + e.getMessage());
        }
    }

    protected void onPause() {
        SOToastUtil.destoryToast();
        super.onPause();
    }

    protected void onDestroy() {
        ActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
