/*
 * Base gesture activity that, on destroy, recycles any PermissionManager a subclass has set and
 * then clears the field so it is not reused.
 */
package com.veldatia.one.ui.base;

import android.annotation.SuppressLint;

import com.veldatia.one.utils.permission.PermissionManager;
import com.belnofen.common_library.base.GestureActivity;

@SuppressLint("Registered")
public class PermissionActivity extends GestureActivity {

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
