/*
 * Wraps Android runtime permission checks and requests. checkAndReqPermission uses
 * getLackPermissions to find what is missing, requests only those through a Fragment or Activity,
 * and returns false so the caller waits. The host then passes its result callback to
 * onRequestPermissionsResult. That method sorts each permission into granted, denied or
 * forever-denied and notifies a PermissionsComponent. Checks use the ContextHolder context, and
 * isNeedCheck makes them report everything as held below API 23.
 */
package com.cyvirel.quick.base_library.utils.android.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cyvirel.quick.base_library.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限管理
 */
public final class PermissionsUtils {

    private PermissionsUtils() {
    }

    /**
     * 检查是否有权限
     * 如果没有权限, 则会进行权限申请
     */
    public static boolean checkAndReqPermission(int requestCode, Fragment fragment, String... permissions) {
        // Below API 23 permissions are granted at install, so true is returned without checking; a
        // null or empty list also counts as satisfied.
        if (!isNeedCheck() || permissions == null || permissions.length == 0) {
            return true;
        }
        // Only missing permissions are requested. For [CAMERA, RECORD_AUDIO] with camera already
        // granted, only RECORD_AUDIO is requested and the method returns false.
        String[] realReqPermission = getLackPermissions(permissions);
        if (realReqPermission.length == 0) {
            return true;
        } else {
            requestPermissions(requestCode, fragment, realReqPermission);
        }
        // false means a request is pending; its result comes back to the host's
        // onRequestPermissionsResult with the same requestCode.
        return false;
    }

    /**
     * 检查是否有权限
     * 如果没有权限, 则会进行权限申请
     */
    public static boolean checkAndReqPermission(int requestCode, Activity activity, String... permissions) {
        if (!isNeedCheck() || permissions == null || permissions.length == 0) {
            return true;
        }
        String[] realReqPermission = getLackPermissions(permissions);
        if (realReqPermission.length == 0) {
            return true;
        } else {
            requestPermissions(requestCode, activity, realReqPermission);
        }
        return false;
    }

    /**
     * 请求权限
     *
     * @param requestCode requestCode
     * @param fragment    Fragment
     * @param permissions 请求的权限
     */
    public static void requestPermissions(int requestCode, Fragment fragment, String... permissions) {
        if (permissions != null && permissions.length != 0) {
            // Fragment.requestPermissions sends the result to the fragment's own
            // onRequestPermissionsResult, not the activity's.
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 请求权限
     *
     * @param requestCode requestCode
     * @param activity    Activity
     * @param permissions 请求的权限
     */
    public static void requestPermissions(int requestCode, Activity activity, String... permissions) {
        if (permissions != null && permissions.length != 0) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * 权限请求回调
     *
     * @param activity     Activity
     * @param listener     PermissionsComponent
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    public static void onRequestPermissionsResult(Activity activity, PermissionsComponent listener,
                                                  String[] permissions, int[] grantResults) {
        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        List<String> foreverDeniedPermissions = new ArrayList<>();
        // grantResults is read index by index alongside permissions, so both arrays must line up.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // After a denial, a false rationale flag puts the permission in the forever-denied
                // list, and a true flag means it can be asked for again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    foreverDeniedPermissions.add(permissions[i]);
                } else {
                    deniedPermissions.add(permissions[i]);
                }
            } else {
                grantedPermissions.add(permissions[i]);
            }
        }
        // Any denial of either kind leads to onLosedPermissions. onAccessAllPermissions runs only
        // when nothing was denied, which also holds for empty arrays.
        if (deniedPermissions.size() > 0 || foreverDeniedPermissions.size() > 0) {
            // 有权限没有通过
            if (listener != null) {
                listener.onLosedPermissions(grantedPermissions, deniedPermissions, foreverDeniedPermissions);
            }
        } else {
            // 权限全部成功
            if (listener != null) {
                listener.onAccessAllPermissions(grantedPermissions);
            }
        }
    }

    /**
     * @param permissions 请求检测的权限
     * @return 当前尚未获得的列表
     */
    public static String[] getLackPermissions(String... permissions) {
        // Never returns null: no input or nothing missing gives an empty array. Unlike the other
        // checks, it does not consult isNeedCheck.
        String[] reqPermissions = new String[0];
        if (permissions == null || permissions.length == 0) {
            return reqPermissions;
        }
        Context context = ContextHolder.getInstance().getContext();
        List<String> needPermissions = new ArrayList<>();
        for (String requried : permissions) {
            int flag = ContextCompat.checkSelfPermission(context, requried);
            if (flag == PackageManager.PERMISSION_DENIED) {
                needPermissions.add(requried);
            }
        }
        if (needPermissions.size() > 0) {
            reqPermissions = new String[needPermissions.size()];
            needPermissions.toArray(reqPermissions);
        }
        return reqPermissions;
    }

    /**
     * @param permissions 需要检测的权限
     * @return 如果存在和未被允许 则返回true, 否则则false
     */
    public static boolean isLackPermission(String... permissions) {
        // Reports nothing missing below API 23 or for empty input; otherwise it stops at the first
        // denied permission.
        if (!isNeedCheck() || permissions == null || permissions.length == 0) {
            return false;
        }
        Context context = ContextHolder.getInstance().getContext();
        for (String requried : permissions) {
            int flag = ContextCompat.checkSelfPermission(context, requried);
            if (flag == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param permission 需要验证的权限
     * @return 如果存在和未被允许 则返回true, 否则则false
     */
    public static boolean isLackPermission(String permission) {
        // Single-permission form with the same API 23 gate; null counts as not missing.
        if (!isNeedCheck() || permission == null) {
            return false;
        }
        int flag = ContextCompat.checkSelfPermission(ContextHolder.getInstance().getContext(), permission);
        if (flag == PackageManager.PERMISSION_DENIED) {
            return true;
        }
        return false;
    }

    /**
     * @param activity   Activity
     * @param permission 需要验证的权限
     * @return 缺少该权限且 shouldShowRequestPermissionRationale 为 false 时返回true, 否则则false
     */
    public static boolean isLackForeverPermission(Activity activity, String permission) {
        // As in onRequestPermissionsResult, a missing permission without a rationale counts as
        // denied for good. It is false when the permission is granted or the API is below 23.
        if (isLackPermission(permission)) {
            return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        return false;
    }

    /**
     * Runtime permissions start at API 23 (M); earlier versions skip all checks.
     */
    private static boolean isNeedCheck() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


}
