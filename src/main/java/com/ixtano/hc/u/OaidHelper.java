/*
 * Reads the device OAID through MdidSdkHelper and stores it with HCUtils.setOaid. getDeviceOaid
 * starts the SDK with this object as the listener and only logs the returned code. The value
 * arrives in OnSupport, which stores the identifier when the device supports it and it passes
 * validation, and stores an empty string otherwise.
 */
package com.ixtano.hc.u;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper implements IIdentifierListener {


    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // A null supplier returns without calling setOaid, leaving any earlier stored value
        // unchanged.
        if (idSupplier == null) {
            Log.e("HCSDK >>>>", "idSupplier为null ");
            return;
        }
        String oaid =null;
        if (idSupplier.isSupported()) {
            oaid = idSupplier.getOAID();
            Log.d("HCSDK >>>>", "支持的oaid设备类型: " + oaid);
            // An empty value or either zero-filled form is rejected and stored as an empty string.
            if(TextUtils.isEmpty(oaid) || oaid.equals("00000000-0000-0000-0000-000000000000")
                    || oaid.equals("00000000000000000000000000000000")){
                Log.d("HCSDK >>>>","oaid 不合法");
                oaid ="";
            }
        }else {
            oaid="";
        }
        HCUtils.setOaid(oaid);
    }
    private int initOaidSDK(Context context) {
        // Passes this object as the listener, so results are delivered to OnSupport; the int
        // result is the status code that getDeviceOaid logs.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public void getDeviceOaid(Context context) {
        int errorCode = initOaidSDK(context);
        // Each listed code only produces a log line; any other code is not logged, and storing the
        // OAID is left to OnSupport.
        if (errorCode == 1008612) {
            Log.e("HCSDK >>>>", "getDeviceOaid:不支持的设备 ");
        } else if (errorCode == 1008613) {
            Log.e("HCSDK >>>>","getDeviceOaid:加载配置文件出错 ");
        } else if (errorCode == 1008611) {
            Log.e("HCSDK >>>>","getDeviceOaid: 不支持的设备厂商");
        } else if (errorCode == 1008614) {
            Log.e("HCSDK >>>>","getDeviceOaid: 获取接口是异步的，结果会在回调中返回");
        } else if (errorCode == 1008615) {
            Log.e("HCSDK >>>>","getDeviceOaid: 反射调用出错");
        }
    }
}
