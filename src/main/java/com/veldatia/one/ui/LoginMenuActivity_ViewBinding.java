/*
 * Binds LoginMenuActivity's login Button and three TextViews that show whether Weibo, WeChat and
 * QQ are logged in. Taps on that button and on the three social-login rows go to
 * onViewClicked(View). The rows are only click sources and get no activity field. unbind nulls the
 * four fields and detaches the four listeners, once.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.Button;
import android.widget.TextView;
import com.veldatia.one.R;

public class LoginMenuActivity_ViewBinding implements Unbinder {
  private LoginMenuActivity target;

  /**
   * Listener references for unbind. The constructor fills them in a different order, button first,
   * which unbind does not depend on.
   */
  private View viewLlWeiboSnsLogin;

  private View viewLlWechatSnsLogin;

  private View viewLlQqSnsLogin;

  private View viewBtnMenuLogin;

  @UiThread
  public LoginMenuActivity_ViewBinding(LoginMenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginMenuActivity_ViewBinding(final LoginMenuActivity target, View source) {
    this.target = target;

    View view;
    target.tvWeiboLogged = Utils.findRequiredViewAsType(source, R.id.tv_weibo_logged, "field 'tvWeiboLogged'", TextView.class);
    target.tvWechatLogged = Utils.findRequiredViewAsType(source, R.id.tv_wechat_logged, "field 'tvWechatLogged'", TextView.class);
    target.tvQqLogged = Utils.findRequiredViewAsType(source, R.id.tv_qq_logged, "field 'tvQqLogged'", TextView.class);
    // The field is named btnLogin but the id is btn_menu_login. The description uses the field
    // name, so a missing view is reported as 'btnLogin'.
    view = Utils.findRequiredView(source, R.id.btn_menu_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_menu_login, "field 'btnLogin'", Button.class);
    viewBtnMenuLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The Weibo, WeChat and QQ rows share the handler with the button, so onViewClicked must
    // switch on the passed view's id to tell them apart.
    view = Utils.findRequiredView(source, R.id.ll_weibo_sns_login, "method 'onViewClicked'");
    viewLlWeiboSnsLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat_sns_login, "method 'onViewClicked'");
    viewLlWechatSnsLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq_sns_login, "method 'onViewClicked'");
    viewLlQqSnsLogin = view;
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
    LoginMenuActivity target = this.target;
    // Throws if the binding was already released, so the activity must call unbind at most once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWeiboLogged = null;
    target.tvWechatLogged = null;
    target.tvQqLogged = null;
    target.btnLogin = null;

    viewLlWeiboSnsLogin.setOnClickListener(null);
    viewLlWeiboSnsLogin = null;
    viewLlWechatSnsLogin.setOnClickListener(null);
    viewLlWechatSnsLogin = null;
    viewLlQqSnsLogin.setOnClickListener(null);
    viewLlQqSnsLogin = null;
    viewBtnMenuLogin.setOnClickListener(null);
    viewBtnMenuLogin = null;
  }
}
