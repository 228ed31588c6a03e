/*
 * Binds KnowledgeCourseDetailActivity's view fields and click handling in the style of Butter
 * Knife. The constructor looks up each id in the source view and assigns the result to the
 * activity's fields. fl_share, bt_buy, tv_share and rl_finish also get debounced click listeners
 * that forward to target.onViewClicked. unbind nulls every field and detaches the listeners, so
 * the binder is built once after the content view exists and unbound at most once.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.veldatia.one.R;
import com.chaowen.commentlibrary.emoji.EmojiconEditText;
import com.viewpagerindicator.CirclePageIndicator;

public class KnowledgeCourseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind also uses it to detect a second call.
   */
  private KnowledgeCourseDetailActivity target;

  /**
   * The clickable views are kept in their own fields so unbind can remove their listeners. This
   * matters for rl_finish, which has no field on the activity.
   */
  private View viewFlShare;

  private View viewBtBuy;

  private View viewTvShare;

  private View viewRlFinish;

  @UiThread
  public KnowledgeCourseDetailActivity_ViewBinding(KnowledgeCourseDetailActivity target) {
    // The decor view is used as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KnowledgeCourseDetailActivity_ViewBinding(final KnowledgeCourseDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type. The
    // message names the field so the failure points to it.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The view is fetched untyped first because it is needed twice: cast into the field, and kept
    // as the click source.
    view = Utils.findRequiredView(source, R.id.fl_share, "field 'flShare' and method 'onViewClicked'");
    target.flShare = Utils.castView(view, R.id.fl_share, "field 'flShare'", FrameLayout.class);
    viewFlShare = view;
    // The debouncing listener ignores a click that arrives before the previous click's posted
    // re-enable has run on the main thread. This stops a quick double tap from calling
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share this one handler, and each passes the clicked view so the
        // handler can tell them apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_buy, "field 'btBuy' and method 'onViewClicked'");
    target.btBuy = Utils.castView(view, R.id.bt_buy, "field 'btBuy'", Button.class);
    viewBtBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llShareBuy = Utils.findRequiredViewAsType(source, R.id.ll_share_buy, "field 'llShareBuy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbPraise = Utils.findRequiredViewAsType(source, R.id.cb_praise, "field 'cbPraise'", CheckBox.class);
    target.tvPraisePlus = Utils.findRequiredViewAsType(source, R.id.tv_praise_plus, "field 'tvPraisePlus'", TextView.class);
    target.rlPraise = Utils.findRequiredViewAsType(source, R.id.rl_praise, "field 'rlPraise'", ConstraintLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_footer, "field 'layoutFooter'", ConstraintLayout.class);
    target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mCommentEdit'", EmojiconEditText.class);
    target.btnEmoji = Utils.findRequiredViewAsType(source, R.id.status_post_text_emojiBtn, "field 'btnEmoji'", ImageButton.class);
    target.btnAt = Utils.findRequiredViewAsType(source, R.id.status_post_text_atBtn, "field 'btnAt'", ImageButton.class);
    target.btnComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'btnComment'", Button.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", LinearLayout.class);
    target.mViewPagerEmoji = Utils.findRequiredViewAsType(source, R.id.view_pager_emoji, "field 'mViewPagerEmoji'", ViewPager.class);
    target.mIndicatorEmoji = Utils.findRequiredViewAsType(source, R.id.indicator_emoji, "field 'mIndicatorEmoji'", CirclePageIndicator.class);
    target.mLyEmoji = Utils.findRequiredViewAsType(source, R.id.ly_emoji, "field 'mLyEmoji'", KPSwitchPanelLinearLayout.class);
    target.cbFinish = Utils.findRequiredViewAsType(source, R.id.cb_finish, "field 'cbFinish'", CheckBox.class);
    target.ivArrowLeft = Utils.findRequiredViewAsType(source, R.id.iv_arrow_left, "field 'ivArrowLeft'", ImageView.class);
    // rl_finish is bound only for its click, so no activity field is assigned or cleared for it.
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
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views once unbound.
    target.rv = null;
    target.flShare = null;
    target.btBuy = null;
    target.llShareBuy = null;
    target.tvShare = null;
    target.cbPraise = null;
    target.tvPraisePlus = null;
    target.rlPraise = null;
    target.tvComment = null;
    target.llComment = null;
    target.layoutFooter = null;
    target.mCommentEdit = null;
    target.btnEmoji = null;
    target.btnAt = null;
    target.btnComment = null;
    target.layoutEdit = null;
    target.mViewPagerEmoji = null;
    target.mIndicatorEmoji = null;
    target.mLyEmoji = null;
    target.cbFinish = null;
    target.ivArrowLeft = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which capture
    // target.
    viewFlShare.setOnClickListener(null);
    viewFlShare = null;
    viewBtBuy.setOnClickListener(null);
    viewBtBuy = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
  }
}
