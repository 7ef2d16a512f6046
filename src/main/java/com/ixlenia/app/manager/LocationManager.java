/*
 * Wraps an AMap location client as a process-wide singleton that runs one address-resolving fix
 * per request and reports it to a single caller-supplied LocationListener. startOnce stores the
 * listener, signals start, builds the client through init if needed and starts locating. The SDK
 * then calls onLocationChanged, which either delivers the result and then a stop, or reports an
 * error. isLocationCompleted is cleared on start and set on stop, error or destory, and
 * resetLocationListener swaps listeners only while that flag is false. Each listener callback runs
 * inside its own try, so a throwing listener is printed and does not escape.
 */
package com.ixlenia.app.manager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixlenia.app.exception.LocationException;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.Log;

public class LocationManager implements AMapLocationListener {
    private static LocationManager sInstance;
    /**
     * False while a request is running and true once it has ended by result, error or destory; it
     * starts false, so resetLocationListener works even before any request.
     */
    private boolean isLocationCompleted;
    AMapLocationClient mLocationClient;

    public interface LocationListener{

        void onLocationStart();
        void onLocationChange(AMapLocation aMapLocation);
        void onLocationError(Exception e);
        void onLocationStop();
    }

    /**
     * Only one listener is held at a time: a new startOnce replaces it, and stop or error clears
     * it, so each listener hears about at most one request.
     */
    LocationListener mLocationListener;

    /**
     * Builds the client only when none exists, so repeated calls change nothing; this manager is
     * the SDK listener, which routes every fix to onLocationChanged.
     */
    public void init() {
        if (mLocationClient == null) {

            mLocationClient = new AMapLocationClient(ContextHolder.getInstance().getContext());

            //设置定位监听
            mLocationClient.setLocationListener(this);

            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);

            locationOption.setNeedAddress(true);
            mLocationClient.setLocationOption(locationOption);
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Error code 0 is the success case; onResult must run before onStop because onStop drops
        // the listener.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            Log.i("lintest","定位结果：%s",aMapLocation.toStr());
            onResult(aMapLocation);
            onStop();

        } else {
            // A failed fix becomes a LocationException carrying the SDK's code and info; a null
            // fix becomes a NullPointerException, so the listener still gets onLocationError
            // either way.
            if (aMapLocation != null) {
                onError(new LocationException(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo()));
            } else {
                onError(new NullPointerException("Location Result aMapLocation is null."));
            }
        }

    }

    /**
     * 执行一次
     */
    public void startOnce(LocationListener listener) {

        // The listener is stored before onStart so that it receives onLocationStart.
        this.mLocationListener=listener;

        onStart();
        //创建参数
        if(mLocationClient==null){
            // init runs after onStart, so the start callback fires even when the client is still
            // being created, for example after destory.
            init();
        }

        mLocationClient.startLocation();
    }

    /**
     * Also marks the request complete, so later resetLocationListener calls are ignored; the next
     * startOnce creates a fresh client through init.
     */
    public void destory(){
        isLocationCompleted = true;
        if(mLocationClient != null){
            mLocationClient.onDestroy();
            mLocationClient=null;
        }
    }
    /**
     * Lets a new caller take over a request still in flight: it gets onLocationStart now and the
     * pending result or error later. After completion this does nothing.
     */
    public void resetLocationListener(LocationListener listener){
        if(isLocationCompleted==false){
            this.mLocationListener=listener;
            onStart();
        }

    }


    private void onStart(){
        isLocationCompleted = false;
        try {
            if (mLocationListener != null) {
                mLocationListener.onLocationStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onResult(AMapLocation aMapLocation){
        try {
            if (mLocationListener != null) {
                mLocationListener.onLocationChange(aMapLocation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onStop(){
        isLocationCompleted = true;
        try {
            if (mLocationListener != null) {
                mLocationListener.onLocationStop();
            }
            // If onLocationStop throws, the catch skips this line and the listener stays set.
            mLocationListener=null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void onError(Exception e){
        isLocationCompleted = true;
        try{
            if (mLocationListener != null) {
                mLocationListener.onLocationError(e);
            }
            // Same rule as onStop: a throwing onLocationError leaves the listener in place.
            mLocationListener=null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The request keeps running; its outcome reaches no listener, but isLocationCompleted still
     * becomes true.
     */
    public void clearListener() {
        if (mLocationListener != null) {
            mLocationListener = null;
        }
    }


    private LocationManager(){

    }

    /**
     * The lock is taken on every call, not only when the instance is first created.
     */
    public static LocationManager getInstance() {
        synchronized (SessionManager.class) {
            if (sInstance == null) {
                sInstance = new LocationManager();
            }
        }
        return sInstance;
    }

}
