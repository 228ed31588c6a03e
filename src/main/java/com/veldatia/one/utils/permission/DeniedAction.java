/*
 * Handles the denied outcome of the AndPermission runtime request built in PermissionUtil. Each
 * denial goes to the listener as one of two flags. It is an ordinary refusal, or
 * PERMISSION_ALWAYS_REFUSE when AndPermission finds a permission the user refused for good. In the
 * second case it then shows a dialog that cannot be dismissed, and its button opens the app's
 * permission settings under REQ_CODE_PERMISSION. The context must be an Activity, because
 * getPermission casts it before building the dialog.
 */
package com.veldatia.one.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 权限拒绝回调
 */

class DeniedAction implements Action<List<String>> {
    private final String CALL_PHONE = "android.permission.CALL_PHONE";
    private final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    private Context mContext;
    private PermissionUtil.OnPermissionListener mOnPermissionListener;

    DeniedAction(Context context, PermissionUtil.OnPermissionListener onPermissionListener) {
        mContext = context;
        mOnPermissionListener = onPermissionListener;
    }

    /**
     * With a null listener nothing happens, not even the dialog, because both branches test the
     * listener.
     */
    @Override
    public void onAction(List<String> permissions) {
        // 授权队列中是否包含永久拒绝的权限
        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)
                && mOnPermissionListener != null) {
            // The fragments store this list on this flag and check it after the return from
            // settings, so the callback is sent before the dialog is opened.
            mOnPermissionListener.onPermissionCallBack(PermissionManagerV2.PERMISSION_ALWAYS_REFUSE, permissions);
            getPermission(permissions, mContext);
        } else if (mOnPermissionListener != null) {
            // 拒绝
            mOnPermissionListener.onPermissionCallBack(PermissionManagerV2.PERMISSION_REFUSE, permissions);
        }
    }

    private void getPermission(List<String> permissions, Context context) {
        // The always-refuse callback has already gone out, so skipping here only drops the dialog
        // for a gone or finishing Activity.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        // From Android 10 (Q), a permanent refusal of READ_PHONE_STATE alone does not block.
        // Denied [READ_PHONE_STATE] gives PERMISSION_ALLOW. Denied [READ_PHONE_STATE,
        // WRITE_EXTERNAL_STORAGE] opens a dialog for WRITE_EXTERNAL_STORAGE only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 被拒绝的只有 READ_PHONE_STATE 时，放行
            if (permissions.size() == 1 && permissions.contains(READ_PHONE_STATE)) {
                // The listener is non-null here, since onAction checked it before calling this
                // method.
                mOnPermissionListener.onPermissionCallBack(PermissionManagerV2.PERMISSION_ALLOW, permissions);
            } else {
                // 其余被永久拒绝的权限需要弹框引导授权
                permissions.remove(READ_PHONE_STATE);
                showDialog(permissions, context);
            }
        } else {
            // 不是android Q系统，需要弹框授权，包括 READ_PHONE_STATE
            showDialog(permissions, context);
        }
    }

    private void showDialog(List<String> permissions, final Context context) {
        List<String> transformText = PermissionTransform.transformText(context, permissions);
        String message = "请前往设置页面授权以下权限:\n" + transformText;

        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // REQ_CODE_PERMISSION is the code both fragments' onActivityResult match
                        // when the user comes back from settings.
                        if (context != null) {
                            AndPermission.with(context)
                                    .runtime()
                                    .setting()
                                    .start(PermissionManagerV2.REQ_CODE_PERMISSION);
                        }
                        // Records the click for analytics, whether or not settings were opened.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }

}
