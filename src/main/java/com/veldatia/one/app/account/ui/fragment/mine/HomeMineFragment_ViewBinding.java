/*
 * Connects a HomeMineFragment to the views under source. The constructor looks up each view the
 * fragment keeps in a field, cast to that field's type. For each clickable view it attaches a
 * debounced listener that forwards to target.onClick. Views that are clicked but not kept by the
 * fragment are held here instead, so unbind can find them again. unbind reverses all of this,
 * nulling the fragment's fields and detaching every listener, and it works only once per binding.
 */
package com.veldatia.one.app.account.ui.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.veldatia.one.R;
import com.veldatia.one.widgets.IdentityView;

public class HomeMineFragment_ViewBinding implements Unbinder {
  private HomeMineFragment target;

  /**
   * Each click-only view, named after the id it was found by, is held only so unbind can detach
   * its listener.
   */
  private View view2131298035;

  private View view2131297802;

  /**
   * This is the same view as target.flMsg. It is held separately because unbind nulls the
   * fragment's field before the listeners are cleared.
   */
  private View viewFlMsg;

  private View view2131301112;

  private View view2131301201;

  private View view2131301188;

  private View view2131301091;

  private View view2131301102;

  private View view2131301070;

  private View view2131298448;

  private View view2131298453;

  private View view2131298437;

  private View view2131298231;

  private View view2131298232;

  private View view2131298236;

  private View view2131298233;

  private View view2131298266;

  private View view2131298077;

  private View view2131298234;

  private View view2131298230;

  private View view2131299867;

  private View view2131298228;

  private View view2131298235;

  private View view2131296716;

  private View view2131298229;

  private View view2131297988;

  /**
   * Must run on the UI thread. Every lookup is required, so a view that is missing from source or
   * has another type than its field throws here; fields assigned before that point stay set.
   */
  @UiThread
  public HomeMineFragment_ViewBinding(final HomeMineFragment target, View source) {
    this.target = target;

    View view;
    // The string argument only names the field in the exception message if the lookup fails.
    target.ivEditor = Utils.findRequiredViewAsType(source, R.id.ivEditor, "field 'ivEditor'", ImageView.class);
    target.ivOrder = Utils.findRequiredViewAsType(source, R.id.iv_order, "field 'ivOrder'", ImageView.class);
    target.ivCoupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon, "field 'ivCoupon'", ImageView.class);
    target.bindPhoneLayout = Utils.findRequiredViewAsType(source, R.id.ll_bind_phone, "field 'bindPhoneLayout'", LinearLayout.class);
    target.mTvReport = Utils.findRequiredViewAsType(source, R.id.tv_account_report, "field 'mTvReport'", TextView.class);
    target.mViewProfile = Utils.findRequiredViewAsType(source, R.id.view_profile, "field 'mViewProfile'", View.class);
    // HomeMineVipTipView and HomeMineFamilyView are used without an import, so they must belong to
    // this package.
    target.mVipTipView = Utils.findRequiredViewAsType(source, R.id.mine_vip_tip, "field 'mVipTipView'", HomeMineVipTipView.class);
    target.mTvVipTip = Utils.findRequiredViewAsType(source, R.id.tv_personal_tip, "field 'mTvVipTip'", TextView.class);
    target.mLlVipCounselor = Utils.findRequiredViewAsType(source, R.id.ll_mine_vip_counselor, "field 'mLlVipCounselor'", LinearLayout.class);
    // This id comes from another module's R class, so the app bar must appear in source under that
    // module's id.
    target.appBarLayout = Utils.findRequiredViewAsType(source, com.belnofen.baby_library.R.id.appbar, "field 'appBarLayout'", LinearLayout.class);
    target.settingRedPoint = Utils.findRequiredViewAsType(source, R.id.view_setting_badge, "field 'settingRedPoint'", View.class);
    target.mLlVipCommon = Utils.findRequiredViewAsType(source, R.id.ll_vip_common, "field 'mLlVipCommon'", LinearLayout.class);
    target.mLlNotVipTop = Utils.findRequiredViewAsType(source, R.id.ll_mine_not_vip_health_top, "field 'mLlNotVipTop'", LinearLayout.class);
    target.line_circle = Utils.findRequiredViewAsType(source, R.id.line_circle, "field 'line_circle'", View.class);
    target.ivMedalIcon = Utils.findRequiredViewAsType(source, R.id.ivMedalIcon, "field 'ivMedalIcon'", ImageView.class);
    target.mFamilyView = Utils.findRequiredViewAsType(source, R.id.family_view, "field 'mFamilyView'", HomeMineFamilyView.class);
    target.tvMedal = Utils.findRequiredViewAsType(source, R.id.tvMedal, "field 'tvMedal'", TextView.class);
    target.ll_mine_partner = Utils.findRequiredViewAsType(source, R.id.ll_mine_partner, "field 'll_mine_partner'", LinearLayout.class);
    target.mLlOpenVip = Utils.findRequiredViewAsType(source, R.id.ll_open_vip, "field 'mLlOpenVip'", LinearLayout.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    // fl_msg is both a field and clickable. It is found once and cast for flMsg, and the uncast
    // view is kept in viewFlMsg for unbind.
    view = Utils.findRequiredView(source, R.id.fl_msg, "field 'flMsg' and method 'onClick'");
    target.flMsg = Utils.castView(view, R.id.fl_msg, "field 'flMsg'", FrameLayout.class);
    viewFlMsg = view;
    // DebouncingOnClickListener filters rapid repeated taps before doClick runs. The tapped view
    // is passed on, so target.onClick has to tell its many sources apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field lookups resume after fl_msg. Their order among themselves has no effect, since each is
    // an independent search of source.
    target.mLlVipEvaluation = Utils.findRequiredViewAsType(source, R.id.ll_vip_evaluation, "field 'mLlVipEvaluation'", LinearLayout.class);
    target.identityView = Utils.findRequiredViewAsType(source, R.id.identity_view, "field 'identityView'", IdentityView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llMedal = Utils.findRequiredViewAsType(source, R.id.llMedal, "field 'llMedal'", View.class);
    target.mLlConfirmGoods = Utils.findRequiredViewAsType(source, R.id.ll_confirm_goods, "field 'mLlConfirmGoods'", LinearLayout.class);
    target.mTvCouponInvalid = Utils.findRequiredViewAsType(source, R.id.tv_coupon_invalid, "field 'mTvCouponInvalid'", TextView.class);
    target.mClReport = Utils.findRequiredViewAsType(source, R.id.cl_account_report, "field 'mClReport'", ConstraintLayout.class);
    target.mImgReport = Utils.findRequiredViewAsType(source, R.id.img_account_report, "field 'mImgReport'", ImageView.class);
    target.mTvVipTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_vip_time_tip, "field 'mTvVipTimeTip'", TextView.class);
    // From here on, each view is found by the id given only to attach the click. The fragment gets
    // no field for it, and the reference kept here is what unbind later uses.
    view = Utils.findRequiredView(source, 2131298035, "method 'onClick'");
    view2131298035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297802, "method 'onClick'");
    view2131297802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131301112, "method 'onClick'");
    view2131301112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131301201, "method 'onClick'");
    view2131301201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131301188, "method 'onClick'");
    view2131301188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131301091, "method 'onClick'");
    view2131301091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131301102, "method 'onClick'");
    view2131301102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131301070, "method 'onClick'");
    view2131301070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298448, "method 'onClick'");
    view2131298448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298453, "method 'onClick'");
    view2131298453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298437, "method 'onClick'");
    view2131298437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298231, "method 'onClick'");
    view2131298231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298232, "method 'onClick'");
    view2131298232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298236, "method 'onClick'");
    view2131298236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298233, "method 'onClick'");
    view2131298233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298266, "method 'onClick'");
    view2131298266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298077, "method 'onClick'");
    view2131298077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298234, "method 'onClick'");
    view2131298234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298230, "method 'onClick'");
    view2131298230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131299867, "method 'onClick'");
    view2131299867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298228, "method 'onClick'");
    view2131298228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298235, "method 'onClick'");
    view2131298235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296716, "method 'onClick'");
    view2131296716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298229, "method 'onClick'");
    view2131298229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last binding. Adding a clickable view means three matching edits: a field above,
    // a block like this one, and a clear-then-null pair in unbind.
    view = Utils.findRequiredView(source, 2131297988, "method 'onClick'");
    view2131297988 = view;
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
    HomeMineFragment target = this.target;
    // target doubles as the bound flag: it is nulled first, so a second unbind throws here instead
    // of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor set is nulled, so the fragment keeps no view references after
    // unbind; code reading them afterwards gets null.
    target.ivEditor = null;
    target.ivOrder = null;
    target.ivCoupon = null;
    target.bindPhoneLayout = null;
    target.mTvReport = null;
    target.mViewProfile = null;
    target.mVipTipView = null;
    target.mTvVipTip = null;
    target.mLlVipCounselor = null;
    target.appBarLayout = null;
    target.settingRedPoint = null;
    target.mLlVipCommon = null;
    target.mLlNotVipTop = null;
    target.line_circle = null;
    target.ivMedalIcon = null;
    target.mFamilyView = null;
    target.tvMedal = null;
    target.ll_mine_partner = null;
    target.mLlOpenVip = null;
    target.tvUsername = null;
    target.flMsg = null;
    target.mLlVipEvaluation = null;
    target.identityView = null;
    target.recyclerView = null;
    target.llMedal = null;
    target.mLlConfirmGoods = null;
    target.mTvCouponInvalid = null;
    target.mClReport = null;
    target.mImgReport = null;
    target.mTvVipTimeTip = null;

    // Listeners are removed before the references are dropped, because each one captures target
    // and would otherwise keep the fragment reachable through its view.
    view2131298035.setOnClickListener(null);
    view2131298035 = null;
    view2131297802.setOnClickListener(null);
    view2131297802 = null;
    // target.flMsg, the same view, was already nulled above, so only this reference can still
    // reach its listener.
    viewFlMsg.setOnClickListener(null);
    viewFlMsg = null;
    view2131301112.setOnClickListener(null);
    view2131301112 = null;
    view2131301201.setOnClickListener(null);
    view2131301201 = null;
    view2131301188.setOnClickListener(null);
    view2131301188 = null;
    view2131301091.setOnClickListener(null);
    view2131301091 = null;
    view2131301102.setOnClickListener(null);
    view2131301102 = null;
    view2131301070.setOnClickListener(null);
    view2131301070 = null;
    view2131298448.setOnClickListener(null);
    view2131298448 = null;
    view2131298453.setOnClickListener(null);
    view2131298453 = null;
    view2131298437.setOnClickListener(null);
    view2131298437 = null;
    view2131298231.setOnClickListener(null);
    view2131298231 = null;
    view2131298232.setOnClickListener(null);
    view2131298232 = null;
    view2131298236.setOnClickListener(null);
    view2131298236 = null;
    view2131298233.setOnClickListener(null);
    view2131298233 = null;
    view2131298266.setOnClickListener(null);
    view2131298266 = null;
    view2131298077.setOnClickListener(null);
    view2131298077 = null;
    view2131298234.setOnClickListener(null);
    view2131298234 = null;
    view2131298230.setOnClickListener(null);
    view2131298230 = null;
    view2131299867.setOnClickListener(null);
    view2131299867 = null;
    view2131298228.setOnClickListener(null);
    view2131298228 = null;
    view2131298235.setOnClickListener(null);
    view2131298235 = null;
    view2131296716.setOnClickListener(null);
    view2131296716 = null;
    view2131298229.setOnClickListener(null);
    view2131298229 = null;
    view2131297988.setOnClickListener(null);
    view2131297988 = null;
  }
}
