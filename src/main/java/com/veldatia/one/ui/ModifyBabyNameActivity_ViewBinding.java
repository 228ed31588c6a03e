/*
 * Binds ModifyBabyNameActivity's etBabyName field to the EditText with id et_baby_name, found in
 * the window's decor view or a given root, and clears it on unbind. A missing or mistyped view
 * makes the lookup throw; unbind nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class ModifyBabyNameActivity_ViewBinding implements Unbinder {
    private ModifyBabyNameActivity target;

    @UiThread
    public ModifyBabyNameActivity_ViewBinding(ModifyBabyNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyBabyNameActivity_ViewBinding(ModifyBabyNameActivity target, View source) {
        this.target = target;

        target.etBabyName = Utils.findRequiredViewAsType(source, R.id.et_baby_name, "field 'etBabyName'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyBabyNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etBabyName = null;
    }
}
