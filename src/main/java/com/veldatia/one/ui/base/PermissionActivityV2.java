/*
 * Same permission cleanup as PermissionActivity, but built on BaseActivity: on destroy, any
 * PermissionManager that was set is recycled and the field is nulled.
 */
package com.veldatia.one.ui.base;

import android.annotation.SuppressLint;

import com.veldatia.one.utils.permission.PermissionManager;
import com.veldatia.core.app.BaseActivity;

@SuppressLint("Registered")
public class PermissionActivityV2 extends BaseActivity {

    protected PermissionManager mPermissionManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPermissionManager) {
            mPermissionManager.recycle();
            mPermissionManager = null;
        }
    }

}
