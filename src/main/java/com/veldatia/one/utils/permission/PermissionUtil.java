/*
 * Wraps one AndPermission runtime request and wires its rationale, granted and denied handlers to
 * the same OnPermissionListener, so every outcome arrives at one flag-based callback.
 */
package com.veldatia.one.utils.permission;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 权限申请相关的封装类
 */

class PermissionUtil {

    /**
     * 处理权限申请
     *
     * @param context             上下文
     * @param applyPermissions    待申请的权限
     * @param onPermissionListener 权限申请回调
     */
    static void requestPermission(Context context, String[] applyPermissions, OnPermissionListener onPermissionListener) {

        // A null context or a null permission array starts nothing and calls no listener.
        if (applyPermissions != null && context != null) {

            // Each call builds new handler objects that share only the listener, and DeniedAction
            // also keeps the context to show its dialog.
            AndPermission.with(context)
                    .runtime()
                    .permission(applyPermissions)
                    .rationale(new NotifyRationale(onPermissionListener))
                    .onGranted(new GrantedAction(onPermissionListener))
                    .onDenied(new DeniedAction(context, onPermissionListener))
                    .start();
        }
    }

    /**
     * 仅适用于权限管理器
     */
    interface OnPermissionListener {
        /**
         * 权限申请回调监听
         *
         * @param flag              回调标识
         * @param deniedPermissions 待申请/拒不开启的权限队列
         */
        void onPermissionCallBack(int flag, List<String> deniedPermissions);
    }

}
