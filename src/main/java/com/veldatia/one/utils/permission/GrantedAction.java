/*
 * Passes a granted result from an AndPermission request to the listener as PERMISSION_ALLOW,
 * together with the granted list; with a null listener it does nothing.
 */
package com.veldatia.one.utils.permission;

import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * 权限通过回调
 */

class GrantedAction implements Action<List<String>> {
    private PermissionUtil.OnPermissionListener mOnPermissionListener;

    GrantedAction(PermissionUtil.OnPermissionListener onPermissionListener) {
        mOnPermissionListener = onPermissionListener;
    }

    @Override
    public void onAction(List<String> permissions) {
        if (mOnPermissionListener != null) {
            mOnPermissionListener.onPermissionCallBack(PermissionManagerV2.PERMISSION_ALLOW, permissions);
        }
    }
}
