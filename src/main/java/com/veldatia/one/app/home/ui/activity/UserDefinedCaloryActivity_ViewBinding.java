/*
 * Connects the activity's annotated view fields and its click handler to the views in its layout,
 * and unbind undoes the connection. The one-argument constructor uses the window's decor view as
 * the root to search. Each lookup is required, so a missing id or the wrong widget type fails at
 * once with the quoted field description. Both the confirm and the reset views route clicks
 * through a DebouncingOnClickListener into target.onClick, which tells the two apart by view id.
 */
package com.veldatia.one.app.home.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class UserDefinedCaloryActivity_ViewBinding implements Unbinder {
  private UserDefinedCaloryActivity target;

  /**
   * Kept so unbind can remove the click listener from the confirm view.
   */
  private View tvConfirmView;

  /**
   * The reset view has no field on the activity, so this reference is the only handle for
   * detaching its listener.
   */
  private View tvResetCaloryView;

  @UiThread
  public UserDefinedCaloryActivity_ViewBinding(UserDefinedCaloryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDefinedCaloryActivity_ViewBinding(final UserDefinedCaloryActivity target,
      View source) {
    this.target = target;

    target.tvSuggestCalory = Utils.findRequiredViewAsType(source, R.id.tv_suggest_calory, "field 'tvSuggestCalory'", TextView.class);
    target.ivUseSuggest = Utils.findRequiredViewAsType(source, R.id.iv_use_suggest, "field 'ivUseSuggest'", ImageView.class);
    target.llReset = Utils.findRequiredViewAsType(source, R.id.ll_reset, "field 'llReset'", LinearLayout.class);
    target.tvCustomize = Utils.findRequiredViewAsType(source, R.id.tv_customize, "field 'tvCustomize'", TextView.class);
    target.tvCustomizeCalory = Utils.findRequiredViewAsType(source, R.id.tv_customize_calory, "field 'tvCustomizeCalory'", TextView.class);
    target.ivUseCustomize = Utils.findRequiredViewAsType(source, R.id.iv_use_customize, "field 'ivUseCustomize'", ImageView.class);
    target.etBudgetCalory = Utils.findRequiredViewAsType(source, R.id.et_budget_calory, "field 'etBudgetCalory'", EditText.class);
    View view;
    // Confirm is both a bound field and a click target, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The reset view lives inside the bound reset row and is used only for clicks.
    view = Utils.findRequiredView(source, R.id.tv_reset_calory, "method 'onClick'");
    tvResetCaloryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDefinedCaloryActivity target = this.target;
    // Unbinding can happen only once; a second call throws because target was cleared on the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSuggestCalory = null;
    target.ivUseSuggest = null;
    target.llReset = null;
    target.tvCustomize = null;
    target.tvCustomizeCalory = null;
    target.ivUseCustomize = null;
    target.etBudgetCalory = null;
    target.tvConfirm = null;

    // Listeners are removed so the views stop holding callbacks into the activity.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvResetCaloryView.setOnClickListener(null);
    tvResetCaloryView = null;
  }
}
