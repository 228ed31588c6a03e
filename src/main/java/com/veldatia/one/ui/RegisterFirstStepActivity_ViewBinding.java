/*
 * Connects RegisterFirstStepActivity's annotated fields to the views of its layout and routes
 * clicks on the code button, the voice link and the next button to onViewClicked. The constructor
 * looks up every view by id and fails on a view that is missing or has the wrong type. It keeps
 * the three clickable views in fields so unbind can detach their listeners. unbind may run only
 * once; it clears the activity's view fields and those listeners.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class RegisterFirstStepActivity_ViewBinding implements Unbinder {
  private RegisterFirstStepActivity target;

  private View view2131755686;

  private View view2131756111;

  private View view2131756150;

  @UiThread
  public RegisterFirstStepActivity_ViewBinding(RegisterFirstStepActivity target) {
    // Uses the window's decor view as the root, so it must be called after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterFirstStepActivity_ViewBinding(final RegisterFirstStepActivity target, View source) {
    this.target = target;

    View view;
    target.editCellphone = Utils.findRequiredViewAsType(source, R.id.edit_cellphone, "field 'editCellphone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_captcha, "field 'btCaptcha' and method 'onViewClicked'");
    target.btCaptcha = Utils.castView(view, R.id.bt_captcha, "field 'btCaptcha'", Button.class);
    view2131755686 = view;
    // A tap is forwarded to onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editCaptcha = Utils.findRequiredViewAsType(source, R.id.edit_captcha, "field 'editCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_voice_captcha, "field 'tvVoiceCaptcha' and method 'onViewClicked'");
    target.tvVoiceCaptcha = Utils.castView(view, R.id.tv_voice_captcha, "field 'tvVoiceCaptcha'", TextView.class);
    view2131756111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tipsText = Utils.findRequiredViewAsType(source, R.id.tipsText, "field 'tipsText'", TextView.class);
    target.dealLayout = Utils.findRequiredViewAsType(source, R.id.dealLayout, "field 'dealLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onViewClicked'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
    view2131756150 = view;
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
    RegisterFirstStepActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCellphone = null;
    target.btCaptcha = null;
    target.editCaptcha = null;
    target.tvVoiceCaptcha = null;
    target.tipsText = null;
    target.dealLayout = null;
    target.btnNextStep = null;

    // Detaching the listeners drops their references to the activity.
    view2131755686.setOnClickListener(null);
    view2131755686 = null;
    view2131756111.setOnClickListener(null);
    view2131756111 = null;
    view2131756150.setOnClickListener(null);
    view2131756150 = null;
  }
}
