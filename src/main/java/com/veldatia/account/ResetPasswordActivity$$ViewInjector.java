/*
 * Binds and unbinds the two EditText fields of ResetPasswordActivity. inject finds each required
 * view by id in source and casts it, and ButterKnife fails with the quoted field name when a view
 * is absent. reset nulls both fields, dropping the activity's references to the views.
 */
package com.veldatia.account;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.veldatia.one.R;

public class ResetPasswordActivity$$ViewInjector<T extends ResetPasswordActivity> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.resetCodeEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.reset_code_edit, "field 'resetCodeEdit'"), R.id.reset_code_edit, "field 'resetCodeEdit'");
        target.resetPasswordEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.reset_password_edit, "field 'resetPasswordEdit'"), R.id.reset_password_edit, "field 'resetPasswordEdit'");
    }

    public void reset(T target) {
        target.resetCodeEdit = null;
        target.resetPasswordEdit = null;
    }
}
