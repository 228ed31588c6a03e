/*
 * Puts the views under a root into the course detail activity's fields and sends taps on the buy
 * button and the finish row to its onViewClicked. The one-argument constructor uses the activity's
 * window as the root. Each lookup throws, naming the field or method, when an id is absent or the
 * view has the wrong type. The buy button and finish row are kept in fields so that unbind can
 * detach their listeners. unbind is meant to run once: it nulls every field it set and removes
 * both listeners, and a second call throws.
 */
package com.veldatia.one.app.course.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.chaowen.commentlibrary.emoji.EmojiconEditText;
import com.veldatia.one.R;
import com.viewpagerindicator.CirclePageIndicator;

public class KnowledgeCourseDetailActivity_ViewBinding implements Unbinder {
  private KnowledgeCourseDetailActivity target;

  private View viewBtnBuy;

  private View viewRlFinish;

  @UiThread
  public KnowledgeCourseDetailActivity_ViewBinding(KnowledgeCourseDetailActivity target) {
    // The decor view is the root of the whole window, so every id is searched across the full
    // screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KnowledgeCourseDetailActivity_ViewBinding(final KnowledgeCourseDetailActivity target, View source) {
    this.target = target;

    View view;
    // btn_buy backs both a field and a click handler. The view is found once, then cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btBuy' and method 'onViewClicked'");
    target.btBuy = Utils.castView(view, R.id.btn_buy, "field 'btBuy'", Button.class);
    viewBtnBuy = view;
    // The debouncing listener ignores further taps until it re-enables itself on the main thread,
    // so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views only fill fields; no listener is set on them.
    target.cbFinish = Utils.findRequiredViewAsType(source, R.id.cb_finish, "field 'cbFinish'", CheckBox.class);
    target.llShareBuy = Utils.findRequiredViewAsType(source, R.id.ll_share_buy, "field 'llShareBuy'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.mViewPagerEmoji = Utils.findRequiredViewAsType(source, R.id.view_pager_emoji, "field 'mViewPagerEmoji'", ViewPagerFixed.class);
    target.mIndicatorEmoji = Utils.findRequiredViewAsType(source, R.id.indicator_emoji, "field 'mIndicatorEmoji'", CirclePageIndicator.class);
    target.mLyEmoji = Utils.findRequiredViewAsType(source, R.id.lyEmoji, "field 'mLyEmoji'", KPSwitchPanelLinearLayout.class);
    target.btnEmoji = Utils.findRequiredViewAsType(source, R.id.btn_emoji, "field 'btnEmoji'", ImageButton.class);
    target.btnAt = Utils.findRequiredViewAsType(source, R.id.btn_at, "field 'btnAt'", ImageButton.class);
    target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edt, "field 'mCommentEdit'", EmojiconEditText.class);
    target.btnComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'btnComment'", Button.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.rlPraise = Utils.findRequiredViewAsType(source, R.id.rl_praise, "field 'rlPraise'", ConstraintLayout.class);
    target.cbPraise = Utils.findRequiredViewAsType(source, R.id.cb_praise, "field 'cbPraise'", CheckBox.class);
    target.tvPraisePlus = Utils.findRequiredViewAsType(source, R.id.tv_praise_plus, "field 'tvPraisePlus'", TextView.class);
    target.ivArrowLeft = Utils.findRequiredViewAsType(source, R.id.iv_arrow_left, "field 'ivArrowLeft'", ImageView.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'layoutEdit'", LinearLayout.class);
    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_footer, "field 'layoutFooter'", ConstraintLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    // rl_finish has a click handler but no field, so viewRlFinish is the only reference kept to
    // it.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onViewClicked'");
    viewRlFinish = view;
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
    KnowledgeCourseDetailActivity target = this.target;
    // A null target means unbind already ran; failing here keeps the listener fields, already
    // null, from being touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these stops the activity from holding views after unbinding.
    target.btBuy = null;
    target.cbFinish = null;
    target.llShareBuy = null;
    target.rv = null;
    target.mViewPagerEmoji = null;
    target.mIndicatorEmoji = null;
    target.mLyEmoji = null;
    target.btnEmoji = null;
    target.btnAt = null;
    target.mCommentEdit = null;
    target.btnComment = null;
    target.llComment = null;
    target.rlPraise = null;
    target.cbPraise = null;
    target.tvPraisePlus = null;
    target.ivArrowLeft = null;
    target.layoutEdit = null;
    target.layoutFooter = null;
    target.tvComment = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, which reference
    // the activity.
    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
  }
}
