/*
 * Detects a shake from the linear acceleration sensor, then either calls a registered
 * OnShakeListener or, for an Activity context, shows a dialog that opens the debug screen. The
 * constructor checks sensor support once; resume and pause register and unregister the listener
 * and do nothing when unsupported. onSensorChanged samples at most about once per second and
 * counts strong readings. On every second strong reading it calls onShake, if the last shake is
 * more than five seconds old. destory releases the dialog, handler and references.
 */
package com.cyvirel.quick.debug;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.ixlenia.app.R;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.TimeUtils;

public class ShakeListener implements SensorEventListener {
    public static String TAG = "ShakeListenerNew";
    /**
     * Compared with the truncated magnitude of the linear acceleration, which Android reports in
     * m/s².
     */
    private static int SHAKE_THRESHOLD = 20;

    private SensorManager mSensorMgr;

    /**
     * True only when both a sensor service and a default linear acceleration sensor exist.
     */
    boolean isSupport;
    private long mLastCheckTime;
    private long mLastShake;
    private long mLastForce;
    private int mShakeCount;
    private OnShakeListener mListener;
    private Context mContext;
    Handler mMainHandler;
    Dialog mTipsDilaog;
    private int type = Sensor.TYPE_LINEAR_ACCELERATION;
    /**
     * Posted by onShake; it checks the activity again because it runs 500 ms later.
     */
    Runnable showDialog = new Runnable() {

        @Override
        public void run() {
            if (CheckUtils.checkActivityIsDestory(((Activity) mContext))) {
                return;
            }
            mTipsDilaog.show();

        }
    };

    public ShakeListener(Context context) {
        mContext = context;
        mMainHandler = new Handler(Looper.getMainLooper());
        init();
    }

    public void setListener(OnShakeListener listener) {
        mListener = listener;
    }

    private void init() {
        mSensorMgr = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorMgr == null) {
            Log.w(TAG, "Sensors not supported");
            return;
        }

        if (null == mSensorMgr.getDefaultSensor(type)) {
            Log.w(TAG, "Linear Accelerometer not supported");
            return;
        }

        isSupport = true;
    }

    public void resume() {
        if (!isSupport) {
            return;
        }
        // SENSOR_DELAY_GAME delivers events much faster than the once-per-second sampling below
        // uses.
        mSensorMgr.registerListener(this, mSensorMgr.getDefaultSensor(type), SensorManager.SENSOR_DELAY_GAME);
    }

    public void pause() {
        if (!isSupport) {
            return;
        }
        mSensorMgr.unregisterListener(this);
    }

    /**
     * Cancels a pending prompt, dismisses a showing one and clears references; the sensor listener
     * is unregistered only by pause. After this, onShake returns early.
     */
    public void destory() {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(showDialog);
        }
        if (mTipsDilaog != null && mTipsDilaog.isShowing()) {
            mTipsDilaog.dismiss();
        }
        mTipsDilaog = null;
        mMainHandler = null;
        mSensorMgr = null;
        mContext = null;
        mListener = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != type) {
            return;
        }

        // Readings are dropped unless TimeUtils reports at least 1000 ms since the last sample.
        long delta = TimeUtils.getDurationMsec(mLastCheckTime);
        boolean isStep = delta >= 1000;
        if (!isStep) {
            return;
        }
        mLastCheckTime = SystemClock.elapsedRealtime();
        // Force is the vector length sqrt(x² + y² + z²), truncated to int: x 12, y 16 and z 15
        // give 20 for the xy part and 25 overall, which exceeds the threshold.
        float xy = Math.abs(event.values[0]) * Math.abs(event.values[0]) + Math.abs(event.values[1]) * Math.abs(event.values[1]);
        double xyLength = Math.sqrt(xy);
        int force = (int) Math.sqrt(xyLength * xyLength + Math.abs(event.values[2]) * Math.abs(event.values[2]));

        // The count restarts when the last strong reading is over 10 seconds old; mLastForce is
        // updated only after this check.
        long forceDelta = TimeUtils.getDurationSecond(mLastForce);
        if (forceDelta > 10) {
            mShakeCount = 0;
        }

        if (force > SHAKE_THRESHOLD) {
            mLastForce = SystemClock.elapsedRealtime();
            ++mShakeCount;
            // Only an even count, that is every second strong reading, can trigger; the 5 second
            // gap since the last shake stops a long shake from firing repeatedly.
            if (mShakeCount % 2 == 0) {
                long duration = TimeUtils.getDurationSecond(mLastShake);
                if (duration > 5) {
                    onShake();
                    mLastShake = SystemClock.elapsedRealtime();
                }
            }
        }
    }

    public void onShake() {
        // A registered listener replaces the dialog entirely.
        if (mListener != null) {
            mListener.onShake();
            return;
        }
        if (!(mContext instanceof Activity)) {
            return;
        }
        if (CheckUtils.checkActivityIsDestory((Activity) mContext)) {
            return;
        }
        // The dialog is created once and reused; while it is showing, a new request is ignored.
        if (mTipsDilaog == null) {
            mTipsDilaog = createDialog();
        }
        if (mTipsDilaog.isShowing()) {
            return;
        }
        // Removing the pending callback first collapses repeated shakes into one show, 500 ms
        // later.
        mMainHandler.removeCallbacks(showDialog);
        mMainHandler.postDelayed(showDialog, 500);

    }

    private Dialog createDialog() {
        // Not cancelable, so only the buttons react. OK opens DebugActivity with the stored
        // context, and both buttons first check that the activity is alive.
        return new AlertDialog.Builder(mContext, R.style.AppTheme_SystemDialog)//
                .setTitle("Open Debug Model")//
                .setMessage("You can see App storage info & log & uncatch crash.")//
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (CheckUtils.checkActivityIsDestory((Activity) mContext)) {
                            return;
                        }
                        dialog.dismiss();
                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (CheckUtils.checkActivityIsDestory((Activity) mContext)) {
                            return;
                        }
                        DebugActivity.open(mContext);
                    }
                }).setCancelable(false)//
                .create();
    }
}
