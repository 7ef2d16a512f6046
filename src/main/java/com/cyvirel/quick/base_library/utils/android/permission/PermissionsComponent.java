package com.cyvirel.quick.base_library.utils.android.permission;

import java.util.List;

/**
 * Explain : 权限回调接口
 */

public interface PermissionsComponent {
    /**
     * 获取全部权限
     *
     * @param permissions 权限集合
     */
    void onAccessAllPermissions(List<String> permissions);

    /**
     * 获取部分权限
     *
     * @param grantedPermissions       被允许的权限列表
     * @param deniedPermissions        被拒绝的权限列表, 仍可再次请求该权限
     *                                 ({@link androidx.core.app.ActivityCompat#shouldShowRequestPermissionRationale} 为 true)
     * @param foreverDeniedPermissions 被永久拒绝的权限列表
     */
    void onLosedPermissions(List<String> grantedPermissions, List<String> deniedPermissions, List<String> foreverDeniedPermissions);
}
