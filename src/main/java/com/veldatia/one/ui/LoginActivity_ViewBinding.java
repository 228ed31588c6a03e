/*
 * Binds LoginActivity's views: the cellphone and password EditTexts, two clear icons, the login
 * Button, the register TextView and a SettingItemView for switching environment. Taps on five
 * views all go to the single onViewClicked(View); the forgot-password text has a listener but no
 * activity field. Because every tap reaches the same handler with the tapped view, the activity
 * must branch on the view's id. unbind nulls the seven fields and removes all five listeners, and
 * may run only once.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.veldatia.one.R;
import com.belnofen.common_library.widgets.SettingItemView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These five references exist only to detach listeners in unbind. Their declaration order
   * differs from the order the constructor binds them, which does not matter because each is
   * cleared on its own.
   */
  private View viewImgClose;

  private View viewImgClose1;

  private View viewTvForgetPassword;

  private View viewBtnLogin;

  private View viewTvRegister;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.editCellphone = Utils.findRequiredViewAsType(source, R.id.edit_cellphone, "field 'editCellphone'", EditText.class);
    // This uses findRequiredView and then castView. A missing img_close throws from the first
    // call, and a view that is not an ImageView throws from the second.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    viewImgClose = view;
    // Debounced: a second tap arriving before the posted re-enable step runs is dropped, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_close1, "field 'imgClose1' and method 'onViewClicked'");
    target.imgClose1 = Utils.castView(view, R.id.img_close1, "field 'imgClose1'", ImageView.class);
    viewImgClose1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The environment item only gets its field bound here; no listener is attached to it.
    target.clvChangeEnvironment = Utils.findRequiredViewAsType(source, R.id.clv_change_environment, "field 'clvChangeEnvironment'", SettingItemView.class);
    // Bound last and without a field. If tv_forget_password is missing, every earlier binding has
    // already been written into the activity when the exception is thrown.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
    viewTvForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCellphone = null;
    target.imgClose = null;
    target.editPassword = null;
    target.imgClose1 = null;
    target.btnLogin = null;
    target.tvRegister = null;
    target.clvChangeEnvironment = null;

    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewImgClose1.setOnClickListener(null);
    viewImgClose1 = null;
    viewTvForgetPassword.setOnClickListener(null);
    viewTvForgetPassword = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
  }
}
