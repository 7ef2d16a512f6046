// Stands in for AMap's class com.amap.api.location.AMapLocationClient (com.amap.api:location 5.5.0).
// Only this class is replaced; AMapLocation, AMapLocationClientOption and AMapLocationListener stay
// the served ones (this class comes first on the class path). The served client locates through
// the device's GPS, Wi-Fi and cell radios and AMap's servers, none of which exist here.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The location client. The device's position is a setting: the system property "amap.fix" as
 * "province,city,district" (e.g. "福建省,厦门市,思明区"). startLocation answers once, on the main
 * thread, with that fix, or without the setting with the error a device with no radios gets
 * (ERROR_CODE_FAILURE_NOWIFIANDAP).
 */
public class AMapLocationClient {

    /** The setting that holds the fix. */
    public static final String FIX_PROPERTY = "amap.fix";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        AMapLocation location = new AMapLocation("lbs");
        String fix = System.getProperty(FIX_PROPERTY);
        String[] parts = fix == null ? new String[0] : fix.split(",");
        if (parts.length == 3) {
            location.setProvince(parts[0].trim());
            location.setCity(parts[1].trim());
            location.setDistrict(parts[2].trim());
            location.setCountry("中国");
            if (mOption.isNeedAddress()) {
                location.setAddress(parts[0].trim() + parts[1].trim() + parts[2].trim());
            }
        } else {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
            location.setErrorInfo("定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用");
        }
        location.setTime(System.currentTimeMillis());
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        });
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }
}
