/*
 * Entry point for asking runtime permissions from a screen. requestPermission finds the Activity
 * behind the given Context and places a headless permission fragment in its fragment manager under
 * a fixed tag, and the fragment runs the request as soon as it attaches. Support FragmentActivity
 * hosts get SupportPermissionManagerFragment, and plain Activities get PermissionManagerFragment.
 * The host Activity must pass its onActivityResult here so that the return from the app's settings
 * screen reaches the tagged fragment.
 */
package com.veldatia.one.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * 权限申请管理类(升级版)
 */

public class PermissionManagerV2 {

    /**
     * These three flags are the values onPermissionCallBack receives; both fragments treat any
     * other value like PERMISSION_REFUSE.
     */
    static final int PERMISSION_REFUSE = 1003;// 拒绝 未勾选 "不再询问"
    static final int PERMISSION_ALWAYS_REFUSE = 1004;// 拒绝 勾选 "不再询问"
    static final int PERMISSION_ALLOW = 1002;// 允许
    /**
     * Arguments key under which build stores the permission array and onAttach reads it back.
     */
    static final String FRAGMENT_KEY = "fragment_key";
    /**
     * Request code for the settings screen opened by DeniedAction and NotifyRationale; the
     * fragments act in onActivityResult only for this code.
     */
    public static final int REQ_CODE_PERMISSION = 1001;

    /**
     * 启动页申请的权限
     */
    public static final String[] SPLASH_APPLY_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Android Q 以上启动页申请的权限
     */
    public static final String[] SPLASH_APPLY_PERMISSIONS_Q = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 电话权限
     */
    public static final String[] APPLY_PERMISSION_CALL = new String[]{
            Manifest.permission.CALL_PHONE};

    /**
     * 录制语音
     */
    public static final String[] APPLY_PERMISSION_RECORD_AUDIO_ = new String[]{
            Manifest.permission.RECORD_AUDIO};
    /**
     * 日历
     */
    public static final String[] APPLY_PERMISSION_CALENDAR = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};

    /**
     * 读取通讯录
     */
    public static final String[] APPLY_PERMISSION_READ_CONTACTS = new String[]{
            Manifest.permission.READ_CONTACTS};

    /**
     * Instances come only from build; the class has no instance fields, so every instance behaves
     * the same.
     */
    private PermissionManagerV2() {

    }

    public static PermissionManagerV2 build() {
        return new PermissionManagerV2();
    }

    /**
     * 开启权限申请
     */
    public void requestPermission(Context context, String[] applyPermissions,
                                  PermissionFragmentListener permissionFragmentListener
    ) {
        // FragmentActivity is a subclass of Activity, so it must be tested first for the support
        // fragment manager to be chosen when one exists.
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            permissionRequestManagerFragment(fragmentManager, permissionFragmentListener, applyPermissions, context);
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            android.app.FragmentManager fragmentManager = activity.getFragmentManager();
            permissionRequestManagerFragment(fragmentManager, permissionFragmentListener, applyPermissions, context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            requestPermission(contextWrapper.getBaseContext(), applyPermissions, permissionFragmentListener);
        }
    }

    /**
     * 配合 permission 跳转系统的应用权限页面时使用
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // The context type decides which fragment class is looked up, so pass a context of the
        // same kind used for requestPermission.
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            // Both fragment kinds share the tag, but each manager only holds the kind added by its
            // matching branch of requestPermission.
            SupportPermissionManagerFragment permissionFragment = (SupportPermissionManagerFragment) fragmentActivity.getSupportFragmentManager()
                    .findFragmentByTag(FRAGMENT_TAG);
            if (permissionFragment != null) {
                permissionFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            PermissionManagerFragment permissionFragment = (PermissionManagerFragment) activity.getFragmentManager()
                    .findFragmentByTag(FRAGMENT_TAG);
            if (permissionFragment != null) {
                permissionFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            onActivityResult(contextWrapper.getBaseContext(), requestCode, resultCode, data);
        }
    }

    /**
     * Only success is reported. Refusals are handled inside the fragments by asking again or
     * through the settings screen, so the caller hears nothing until the permissions are granted.
     */
    public interface PermissionFragmentListener {
        void requestSuccess();
    }

    private void permissionRequestManagerFragment(FragmentManager fragmentManager, PermissionFragmentListener
            permissionFragmentListener, String[] applyPermissions, Context context) {
        // There is at most one fragment per manager under FRAGMENT_TAG. If one exists, it is
        // replaced by a new one holding the applyPermissions and listener passed here.
        SupportPermissionManagerFragment currentSupportFragment = (SupportPermissionManagerFragment)
                fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (currentSupportFragment == null) {
            currentSupportFragment = SupportPermissionManagerFragment
                    .build(applyPermissions, permissionFragmentListener);
            // commitAllowingStateLoss lets this run after the Activity has saved its state. The
            // commit runs later, so the request starts when the fragment attaches, not before this
            // method returns.
            fragmentManager.beginTransaction()
                    .add(currentSupportFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            // Removal and addition share one transaction. The old fragment's onDetach clears its
            // listener, and the new fragment starts its own request on attach.
            fragmentManager.beginTransaction().remove(currentSupportFragment)
                    .add(SupportPermissionManagerFragment.build(applyPermissions, permissionFragmentListener), FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Same tag handling as the support overload, using the platform FragmentManager and
     * PermissionManagerFragment.
     */
    private void permissionRequestManagerFragment(android.app.FragmentManager fragmentManager, PermissionFragmentListener
            permissionFragmentListener, String[] applyPermissions, Context context) {
        PermissionManagerFragment permissionFragment = (PermissionManagerFragment) fragmentManager
                .findFragmentByTag(FRAGMENT_TAG);
        if (permissionFragment == null) {
            permissionFragment = PermissionManagerFragment.build(applyPermissions, permissionFragmentListener);
            fragmentManager.beginTransaction()
                    .add(permissionFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().remove(permissionFragment)
                    .add(PermissionManagerFragment.build(applyPermissions, permissionFragmentListener), FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Shared by both overloads and by onActivityResult; a later call finds the fragment added
     * earlier through this tag.
     */
    private static final String FRAGMENT_TAG = "permission_fragment_tag";

}
