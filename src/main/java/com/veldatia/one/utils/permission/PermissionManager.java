/*
 * Requests a set of Android runtime permissions through RxPermissions and turns the results into a
 * callback or a prompt. A caller gets an instance from build, supplies the activity and permission
 * names with setData, then calls requestPermission. recycle drops both, after which requests fail
 * at once. Each refused permission is sorted by whether a rationale can still be shown. When the
 * stream completes, dealPermission either reports success or opens a dialog that re-requests or
 * opens the app settings.
 */
package com.veldatia.one.utils.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DetachableClickListener;
import com.veldatia.core.util.permission.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    private FragmentActivity mContext;

    private String[] mApplyPermissions;

    /**
     * Instances come only from build.
     */
    private PermissionManager() {
    }

    public static PermissionManager build() {
        return new PermissionManager();
    }

    public void setData(FragmentActivity context, String[] applyPermissions) {
        mContext = context;
        mApplyPermissions = applyPermissions;
    }

    public void recycle() {
        mContext = null;
        mApplyPermissions = null;
    }

    public void requestPermission(final PermissionListener listener, final boolean isCancel, final boolean isCloseActivity) {
        // A missing activity or an empty permission set is reported through requestFailed, so
        // listener must be non-null.
        if (mContext == null || mApplyPermissions == null || mApplyPermissions.length <= 0) {
            listener.requestFailed(new Throwable("error"));
            return;
        }
        // Fresh lists are made on each call, so a re-request from the dialog starts with empty
        // results.
        final ArrayList<String> rationaleList = new ArrayList<>();
        final ArrayList<String> deniedList = new ArrayList<>();
        new RxPermissions(mContext).requestEach(mApplyPermissions).subscribe(new Observer<Permission>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Permission permission) {
                // Refused permissions whose rationale may still be shown can be asked again; the
                // rest go to deniedList and can only be granted from the settings screen.
                if (!permission.granted) {
                    if (permission.shouldShowRequestPermissionRationale) {
                        rationaleList.add(permission.name);
                    } else {
                        deniedList.add(permission.name);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error ends the stream, so neither onComplete nor the dialog follows.
                listener.requestFailed(e);
            }

            @Override
            public void onComplete() {
                dealPermission(listener, rationaleList, deniedList, isCancel, isCloseActivity);
            }
        });
    }


    private void dealPermission(final PermissionListener listener, final ArrayList<String> rationaleList,
                                final ArrayList<String> deniedList, final boolean isCancel, final boolean isCloseActivity) {
        // If the activity is gone or finishing, neither a callback nor a dialog happens.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        // Rationale permissions take priority: when both lists are non-empty only they are
        // prompted, and any denied ones surface after the next request.
        if (rationaleList.size() > 0) {
            showPermissionDialog(false, rationaleList, isCancel, isCloseActivity, listener);
        } else if (deniedList.size() > 0) {
            showPermissionDialog(true, deniedList, isCancel, isCloseActivity, listener);
        } else {
            listener.requestSuccess();
        }
    }


    private void showPermissionDialog(final boolean isGoSetting, ArrayList<String> list, final boolean isCancel, final boolean isCloseActivity,
                                      final PermissionListener listener) {
        if (mContext == null) {
            return;
        }
        List<String> authorities = PermissionTransform.transformText(list);
        String message;
        if (isGoSetting) {
            message = "为更好为您提供服务，请前往设置页面授权以下权限：" + authorities;
        } else {
            message = "为更好为您提供服务，请授权以下权限：" + authorities;
        }
        DetachableClickListener mPermissionListener =
                DetachableClickListener.wrap(new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm either opens the app details settings, leaving the result
                        // unreported, or repeats the whole request with the same flags.
                        dialog.cancel();
                        if (isGoSetting) {
                            PermissionUtils.launchAppDetailsSettings();
                        } else {
                            requestPermission(listener, isCancel, isCloseActivity);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        DetachableClickListener mCancelListener =
                DetachableClickListener.wrap(new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Cancel closes the activity only when isCloseActivity is set, and the
                        // listener is not called on this path.
                        if (isCloseActivity) {
                            mContext.finish();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        AlertDialog alertDialog;
        // isCancel decides whether the dialog is built with the cancel listener as well.
        if (isCancel) {
            alertDialog = DialogUtils.showAlert(mContext, message, mPermissionListener, mCancelListener);
        } else {
            alertDialog = DialogUtils.showAlert(mContext, message, mPermissionListener);
        }
        if (alertDialog != null) {
            mPermissionListener.clearOnDetach(alertDialog);
            mCancelListener.clearOnDetach(alertDialog);
        } else {
            // With no dialog, the user sees only a toast and the listener gets no call.
            BHToastUtil.show("申请权限失败，请退出应用重试");
        }
    }


    /**
     * requestSuccess fires only when no requested permission was refused.
     */
    public interface PermissionListener {
        void requestSuccess();

        void requestFailed(Throwable e);
    }
}
