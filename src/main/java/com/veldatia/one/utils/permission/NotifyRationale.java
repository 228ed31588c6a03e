/*
 * Supplies the rationale step of the AndPermission request built in PermissionUtil. When the
 * library asks for a rationale, it shows a dialog that cannot be dismissed and lists the
 * permissions as text from PermissionTransform. Its only button opens the app's permission
 * settings under REQ_CODE_PERMISSION.
 */
package com.veldatia.one.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 权限开启询问弹框
 */

class NotifyRationale implements Rationale<List<String>> {
    private PermissionUtil.OnPermissionListener mOnPermissionListener;

    /**
     * 开启询问弹框
     */
    public NotifyRationale(PermissionUtil.OnPermissionListener onPermissionListener) {
        mOnPermissionListener = onPermissionListener;
    }

    @Override
    public void showRationale(final Context context, List<String> permissions,
                              final RequestExecutor executor) {
        // Nothing is shown for a null context or a finishing Activity; the context must be an
        // Activity for this check.
        if (context != null && !((Activity) context).isFinishing()) {
            showDialog(context, permissions);
        }
    }

    private void showDialog(final Context context, List<String> permissions) {
        List<String> transformText = PermissionTransform.transformText(context, permissions);
        // The list returned by PermissionTransform.transformText is appended through string
        // concatenation, so it appears in the list's own toString form.
        String message = "请在设置页面授权以下权限，方可使用\n" + transformText;
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // REQ_CODE_PERMISSION is the code the fragments' onActivityResult match
                        // when the user comes back from settings.
                        if (context != null) {
                            AndPermission.with(context)
                                    .runtime()
                                    .setting()
                                    .start(PermissionManagerV2.REQ_CODE_PERMISSION);
                        }
                        // Records the button click for analytics after the settings screen has
                        // been started.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }
}
