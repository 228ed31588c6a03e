/*
 * Binds the views of KnowledgeCourseDetailActivity to its fields, wires click handling, and later
 * undoes both. The one-argument constructor uses the window's decor view as the root. The
 * two-argument constructor looks up each view by id, casts it to the field's type and assigns it.
 * The buy button and the finish row send their clicks to target.onViewClicked. unbind must be
 * called only once; afterwards the target's fields are null and both listeners are removed.
 */
package com.veldatia.one.app.community.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.viewpagerindicator.CirclePageIndicator;

public class KnowledgeCourseDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind, so a second unbind can detect it.
     */
    private KnowledgeCourseDetailActivity target;

    /**
     * Views that received click listeners are kept here so unbind can remove those listeners.
     */
    private View rlFinishView;
    private View btBuyView;

    @UiThread
    public KnowledgeCourseDetailActivity_ViewBinding(KnowledgeCourseDetailActivity target) {
        // Searches the whole window, so the activity's content view must already be set.
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public KnowledgeCourseDetailActivity_ViewBinding(final KnowledgeCourseDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        View view;
        // btBuy is fetched as a plain View first because the same view both fills a field and
        // receives a click listener.
        view = Utils.findRequiredView(source, R.id.bt_buy, "field 'btBuy' and method 'onViewClicked'");
        target.btBuy = Utils.castView(view, R.id.bt_buy, "field 'btBuy'", Button.class);
        btBuyView = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both click listeners call the same onViewClicked and pass the clicked view, so
                // that method can branch on its id.
                target.onViewClicked(p0);
            }
        });
        target.llShareBuy = Utils.findRequiredViewAsType(source, R.id.ll_share_buy, "field 'llShareBuy'",
                LinearLayout.class);
        target.cbPraise = Utils.findRequiredViewAsType(source, R.id.cb_praise, "field 'cbPraise'", CheckBox.class);
        target.tvPraisePlus = Utils.findRequiredViewAsType(source, R.id.tv_praise_plus, "field 'tvPraisePlus'",
                TextView.class);
        target.rlPraise = Utils.findRequiredViewAsType(source, R.id.rl_praise, "field 'rlPraise'",
                ConstraintLayout.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'",
                TextView.class);
        target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'",
                LinearLayout.class);
        target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_footer, "field 'layoutFooter'",
                ConstraintLayout.class);
        target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mCommentEdit'",
                EmojiconEditText.class);
        target.btnEmoji = Utils.findRequiredViewAsType(source, R.id.status_post_text_emojiBtn, "field 'btnEmoji'",
                ImageButton.class);
        target.btnAt = Utils.findRequiredViewAsType(source, R.id.status_post_text_atBtn, "field 'btnAt'",
                ImageButton.class);
        target.btnComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'btnComment'",
                Button.class);
        target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'",
                LinearLayout.class);
        target.mViewPagerEmoji = Utils.findRequiredViewAsType(source, R.id.view_pager_emoji,
                "field 'mViewPagerEmoji'", ViewPagerFixed.class);
        target.mIndicatorEmoji = Utils.findRequiredViewAsType(source, R.id.indicator_emoji, "field " +
                "'mIndicatorEmoji'", CirclePageIndicator.class);
        target.mLyEmoji = Utils.findRequiredViewAsType(source, R.id.ly_emoji, "field 'mLyEmoji'",
                KPSwitchPanelLinearLayout.class);
        target.cbFinish = Utils.findRequiredViewAsType(source, R.id.cb_finish, "field 'cbFinish'",
                CheckBox.class);
        target.ivArrowLeft = Utils.findRequiredViewAsType(source, R.id.iv_arrow_left, "field 'ivArrowLeft'",
                ImageView.class);

        // rl_finish has no field; it is looked up only to attach the click listener.
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onViewClicked'");
        rlFinishView = view;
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
        // A second unbind throws IllegalStateException, because the first one already nulled
        // target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the field resets, so the binding no longer holds the activity.
        this.target = null;

        target.rv = null;
        target.btBuy = null;
        target.llShareBuy = null;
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

        // Removing the listeners drops each view's reference to a listener that captured target.
        btBuyView.setOnClickListener(null);
        btBuyView = null;
        rlFinishView.setOnClickListener(null);
        rlFinishView = null;
    }
}
