/*
 * A headless platform Fragment that runs a permission request for its host Activity and reports
 * success to a PermissionFragmentListener. PermissionManagerV2 creates it through build, and
 * attaching starts the request through PermissionUtil with this fragment as the
 * OnPermissionListener. Plain refusals and unknown flags restart the same request, and a permanent
 * refusal stores the denied list. The return from the settings screen then reports success if
 * every stored permission is held, and asks again otherwise.
 */
package com.veldatia.one.utils.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 权限申请页面
 */

public class PermissionManagerFragment extends Fragment implements PermissionUtil.OnPermissionListener {
    /**
     * Set only by build and cleared in onDetach; it is not stored in the arguments.
     */
    private PermissionManagerV2.PermissionFragmentListener mPermissionFragmentListener;
    private String[] mApplyPermissions;
    /**
     * Set only on PERMISSION_ALWAYS_REFUSE; while it is null, onActivityResult asks again instead
     * of reporting success.
     */
    private List<String> mDenyPermissions;

    /**
     * @param applyPermisssions  待申请的权限
     * @param permissionListener 授权队列回调
     */
    public static PermissionManagerFragment build(String[] applyPermisssions,
                                                  PermissionManagerV2.PermissionFragmentListener permissionListener) {
        // The permissions go into the arguments so onAttach can read them back; the listener is
        // assigned straight onto the instance.
        PermissionManagerFragment fragment = new PermissionManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray(PermissionManagerV2.FRAGMENT_KEY, applyPermisssions);
        fragment.setArguments(bundle);
        fragment.mPermissionFragmentListener = permissionListener;
        return fragment;
    }

    /**
     * 获取状态，立刻申请
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mApplyPermissions = arguments.getStringArray(PermissionManagerV2.FRAGMENT_KEY);
            // Every attach starts a request, so replacing the fragment under the same tag starts a
            // fresh one.
            PermissionUtil.requestPermission(getActivity(), mApplyPermissions, this);
        }
    }

    /**
     * 重新获取权限
     */
    public void request(Context context) {
        // Does nothing before onAttach has read the arguments, because mApplyPermissions is null
        // until then.
        if (mApplyPermissions != null) {
            PermissionUtil.requestPermission(getActivity(), mApplyPermissions, this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPermissionFragmentListener = null;
    }

    /**
     * 从应用权限页面返回时会回调此方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case PermissionManagerV2.REQ_CODE_PERMISSION:
                Activity context = getActivity();

                // getActivity() is null once the fragment is detached, and the return is then
                // ignored.
                if (context != null) {
                    // Success needs a stored list whose permissions are all held now. For example,
                    // a stored [WRITE_EXTERNAL_STORAGE] granted in settings calls requestSuccess,
                    // while a null list or any missing entry reruns the whole request.
                    if (mDenyPermissions != null
                            && AndPermission.hasPermissions(context, mDenyPermissions.toArray(new String[0]))) {
                        if (mPermissionFragmentListener != null) {
                            mPermissionFragmentListener.requestSuccess();
                        }
                    } else {
                        PermissionUtil.requestPermission(getActivity(), mApplyPermissions, this);
                    }
                }

            default:

        }


    }

    /**
     * 权限申请回调
     */
    @Override
    public void onPermissionCallBack(int flag, List<String> deniedPermissions) {
        switch (flag) {
            case PermissionManagerV2.PERMISSION_ALLOW:
                // 授权通过
                if (mPermissionFragmentListener != null) {
                    // The listener gets only this success call, and it may also come from
                    // DeniedAction on Android 10 when READ_PHONE_STATE was the only permanent
                    // refusal.
                    mPermissionFragmentListener.requestSuccess();
                }
                break;
            case PermissionManagerV2.PERMISSION_REFUSE:
                // 普通授权拒绝 授权之后立刻返回，再次申请权限
                PermissionUtil.requestPermission(getActivity(), mApplyPermissions, this);
                break;
            case PermissionManagerV2.PERMISSION_ALWAYS_REFUSE:
                // 权限设置中永久拒绝,弹框提示用户后并且跳转到应用权限设置页面
                mDenyPermissions = deniedPermissions;
                break;
            default:
                PermissionUtil.requestPermission(getActivity(), mApplyPermissions, this);
        }
    }

    /**
     * This override and the three after it only pass lifecycle events to the analytics helper
     * after calling the framework method.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
